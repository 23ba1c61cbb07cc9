/*
 * Holds one licensing reply as immutable fields. fromError builds the reply for a failure, and the
 * enum turns the service's numeric error codes back into constants.
 */
package app.license;

import android.net.Uri;

/**
 * The licensing service's answer: an error, or whether the app is licensed, with the reply's data.
 */
public class LicenseResponse {

    /** The service sends its errors as the constants' ordinals. */
    public enum LicenseError {
        IPC_ERROR, TIMEOUT, STANDALONE_LIC_SERVICE_ERROR, INVALID_RESPONSE_FORMAT;

        public static LicenseError fromCode(int code) {
            // The code indexes the declared order, so 0 gives IPC_ERROR and 3 gives
            // INVALID_RESPONSE_FORMAT. A negative code or one above 3 throws
            // ArrayIndexOutOfBoundsException, and reordering the constants changes what every code
            // means.
            return values()[code];
        }
    }

    public final LicenseError error;
    public final Uri data;
    public final boolean licensed;

    public LicenseResponse(LicenseError error, Uri data, boolean licensed) {
        this.error = error;
        this.data = data;
        this.licensed = licensed;
    }

    /**
     * A failed check has no data and is never licensed, so LaunchApplication.deliverResult
     * restricts the app on any such response.
     */
    public static LicenseResponse fromError(LicenseError error) {
        return new LicenseResponse(error, null, false);
    }
}
