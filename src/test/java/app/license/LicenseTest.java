/*
 * Tests licensing under Robolectric through LicenseClient and its handler. The tests check that
 * the default bound service leaves the app restricted and opens the market screen, how reply codes
 * and query data map to LicenseResponse, and the errors for an unbindable or silent service. They
 * also check that the market button logs, opens the market page and finishes, and that
 * LibraryVersion equality goes by name and version.
 */
package app.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.ViewGroup;

import app.RobolectricHost;
import app.libraries.LibraryVersion;
import app.license.LicenseResponse.LicenseError;

import com.paragon.OpenMarketActivity;
import com.paragon.container.CatalogActivity;
import com.paragon.dictionary.LaunchApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class LicenseTest extends RobolectricHost {
    /**
     * Collects every response in arrival order; the tests index into it by position.
     */
    final List<LicenseResponse> responses = new ArrayList<>();

    @Test
    public void refusedLicenseRestrictsTheAppAndLeadsToTheMarket() {
        // A plain setup with the default bound service leaves the app restricted and starts
        // OpenMarketActivity.
        Robolectric.buildActivity(CatalogActivity.class).setup();
        assertTrue(LaunchApplication.instance.isRestricted());
        assertNotNull(started(OpenMarketActivity.class));
    }

    /**
     * Builds a message with the response code and a query URI, passes it to the handler, and
     * returns the response it added last.
     */
    LicenseResponse reply(String code, String data) {
        Message message = Message.obtain();
        message.getData().putString("extra_response_code", code);
        message.getData().putParcelable("extra_value", Uri.parse("response://drminfo?" + data));
        new LicenseClient.LicenseHandler(responses::add, new LicenseClient(app, "x")).handleMessage(message);
        return responses.get(responses.size() - 1);
    }

    @Test
    public void repliesAreReadByTheirCodes() {
        // licensed=true gives licensed, and no data gives unlicensed. Under result_error, error=1
        // gives TIMEOUT, while a non-number or an unlisted number gives
        // STANDALONE_LIC_SERVICE_ERROR. A null or unknown code gives INVALID_RESPONSE_FORMAT
        // whatever the data holds.
        assertTrue(reply("result_ok", "licensed=true").licensed);
        assertFalse(reply("result_ok", "").licensed);
        assertEquals(LicenseError.TIMEOUT, reply("result_error", "error=1").error);
        assertEquals(LicenseError.STANDALONE_LIC_SERVICE_ERROR, reply("result_error", "error=abc").error);
        assertEquals(LicenseError.STANDALONE_LIC_SERVICE_ERROR, reply("result_error", "error=99").error);
        assertEquals(LicenseError.INVALID_RESPONSE_FORMAT, reply(null, "error=3").error);
        assertEquals(LicenseError.INVALID_RESPONSE_FORMAT, reply("result_maybe", "").error);
    }

    @Test
    public void unboundServiceAndSilentServiceGiveErrors() {
        host.declareActionUnbindable("unbindable.ADrmInformerService");
        // bind still returns true; the IPC_ERROR arrives only after the main loop runs.
        assertTrue(new LicenseClient(app, "unbindable").bind(responses::add));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LicenseError.IPC_ERROR, responses.get(0).error);

        // A Messenger over a bare Handler receives the request but never replies, so only the
        // timeout can answer.
        host.setComponentNameAndServiceForBindServiceForIntent(new Intent("silent.ADrmInformerService").setPackage("silent"),
                new ComponentName("silent", "Silent"), new Messenger(new Handler()).getBinder());
        LicenseClient client = new LicenseClient(app, "silent");
        client.timeoutMillis = 100;
        assertTrue(client.bind(responses::add));
        // A second bind while the first is pending is refused and adds no response, as the final
        // count of 2 confirms.
        assertFalse(client.bind(responses::add));
        // Advancing the main looper clock 200 ms passes the 100 ms timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(LicenseError.TIMEOUT, responses.get(1).error);
        assertEquals(2, responses.size());
    }

    @Test
    public void marketButtonTracksOpensTheMarketPageAndFinishes() {
        OpenMarketActivity activity = Robolectric.buildActivity(OpenMarketActivity.class).setup().get();
        host.clearNextStartedActivities();
        ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(log -> log.msg.equals("VERIFY_PACKAGE GO_TO_MARKET")));
        assertEquals("market://details?id=de.pons.schule.woerterbuch", host.getNextStartedActivity().getDataString());
        // The activity finishes itself after starting the market page.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void libraryVersionsAreEqualByNameAndVersion() {
        LibraryVersion version = new LibraryVersion("engine", "1.2");
        assertEquals(version, new LibraryVersion("engine", "1.2"));
        // Equal objects must give equal hashes, which keeps them usable as keys in hash maps and
        // sets.
        assertEquals(version.hashCode(), new LibraryVersion("engine", "1.2").hashCode());
        assertNotEquals(version, new LibraryVersion("engine", "1.3"));
        assertNotEquals(version, "engine");
        // An object of another type, here a String, is never equal.
        assertEquals("LibraryVersion{libraryName=engine, version=1.2}", version.toString());
    }
}
