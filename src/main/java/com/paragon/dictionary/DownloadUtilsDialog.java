/*
 * A progress dialog that the user cannot cancel; once started, it downloads one URL to a file on a
 * new thread. The thread resolves the URL against the configured download server, copies the
 * stream and checks the file's length against the expected size. It deletes the file on any
 * failure. It then posts to the main thread to dismiss itself and call either onSuccess with the
 * base URL or onError.
 */
package com.paragon.dictionary;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import app.config.Settings;

import de.pons.schule.woerterbuch.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads a file over HTTP on a worker thread while it shows; the receiver hears the outcome on
 * the UI thread. The URL is relative to the download server of app.config.Settings.
 */
public class DownloadUtilsDialog extends ProgressDialog implements Runnable {

    public abstract static class Receiver {
        /**
         * Receives the base URL the file was resolved against.
         */
        public abstract void onSuccess(String baseUrl);

        /** A null message means the network failed. */
        public abstract void onError(String message);
    }

    public final String url;
    public final File file;
    public final long size;
    public final Receiver receiver;

    public DownloadUtilsDialog(Activity activity, String url, File file, long size, Receiver receiver) {
        super(activity);
        this.url = url;
        this.file = file;
        this.size = size;
        this.receiver = receiver;
        setMessage(activity.getString(R.string.downloading));
        // Back and outside taps cannot close the dialog while the thread runs.
        setCancelable(false);
    }

    public void start() {
        // The dialog is shown before the worker starts, so it stays up for the whole transfer.
        show();
        new Thread(this).start();
    }

    @Override
    public void run() {
        // Read on the worker thread when it runs, and passed to onSuccess exactly as it was used.
        String baseUrl = Settings.getInstance().downloadServer;
        String error = null;
        boolean done = false;
        // A relative url is resolved by the URL rules: against a base ending in "/files/", "a.zip"
        // gives ".../files/a.zip", while without the trailing slash the base's last segment is
        // replaced. Both streams close before the size check.
        try (InputStream in = new URL(new URL(baseUrl), url).openStream(); OutputStream out = new FileOutputStream(file)) {
            in.transferTo(out);
            done = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // With a size of 1000 and 998 bytes written, the download fails with the wrong-size
        // message.
        if (done && file.length() != size) {
            done = false;
            // An IOException leaves error null, which the receiver reads as a network failure.
            error = getContext().getString(R.string.download_wrong_size);
        }
        // No partial or wrongly sized file stays behind.
        if (!done) file.delete();
        final boolean success = done;
        final String message = error;
        // Dismissing and notifying on the main looper keeps UI work off the worker thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            dismiss();
            if (success) {
                receiver.onSuccess(baseUrl);
            } else {
                receiver.onError(message);
            }
        });
    }
}
