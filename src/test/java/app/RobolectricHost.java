/*
 * Base for the Robolectric tests, set up before each one runs. It takes the application and its
 * shadow and makes unbinding skip onServiceDisconnected. It turns the catalog start-up sync off
 * and routes binds of the license package's service intent to a LicenseServiceStub binder. After
 * each test it resets the purchase answer to a cancel. Helpers write the sync flag, pass a started
 * purchase through PurchaseActivity, pick started intents by class and run the main loop after a
 * real-time wait.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import app.billing.BillingResult;
import app.config.Settings;
import app.license.LicenseServiceStub;

import com.paragon.vending.PurchaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

/**
 * The app's host under Robolectric, set up as on a device before the app's main loop runs: the
 * licensing service stand-in is bound in place of the real one, and unbinding does not call
 * onServiceDisconnected. The catalog's start-up runs at once, so that no start-up timer outlives a
 * test; tests of its timing turn the start-up sync on.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RobolectricHost {
    protected Application app;
    protected ShadowApplication host;

    @Before
    public void setUpHost() {
        app = RuntimeEnvironment.getApplication();
        host = shadowOf(app);
        host.setUnbindServiceCallsOnServiceDisconnected(false);
        // With the sync off by default, start-up goes on at once; only tests that need the timed
        // path call startupSync(true).
        startupSync(false);
        String licensePackage = Settings.getInstance().licenseServicePackage;
        // Made without a service controller, which would run the main loop before the hook is set.
        host.setComponentNameAndServiceForBindServiceForIntent(
                new Intent(licensePackage + ".ADrmInformerService").setPackage(licensePackage),
                new ComponentName(licensePackage, "ADrmInformerService"),
                new LicenseServiceStub().onBind(null));
    }

    protected void startupSync(boolean on) {
        // Stores the inverse of the argument: on=true writes startup_sync_disabled=false. commit()
        // writes synchronously, so the flag is in place before the next activity is built.
        app.getSharedPreferences("catalog", 0).edit().putBoolean("startup_sync_disabled", !on).commit();
    }

    /** Hands the purchase request that the activity started to the billing stand-in, and its answer back. */
    protected static void answerPurchase(Activity activity) {
        // Consumes the activity's next start-for-result; receiveResult later matches this same
        // intent to route the answer back.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The result code and result intent are whatever PurchaseActivity set while it was being
        // set up, which depends on PurchaseActivity.answer.
        ShadowActivity purchase = shadowOf(Robolectric.buildActivity(PurchaseActivity.class, request).setup().get());
        shadowOf(activity).receiveResult(request, purchase.getResultCode(), purchase.getResultIntent());
    }

    @After
    public void answerUnpaid() {
        // The answer is static, so this reset stops a test that changed it from carrying a
        // purchase into the next test.
        PurchaseActivity.answer = BillingResult.USER_CANCELED;
    }

    /** The next started activity of that class, passing over others; null when none. */
    protected Intent started(Class<?> activity) {
        // Intents passed over are consumed and lost to later calls. Intents without a component,
        // such as a bare market link, are skipped.
        for (Intent intent; (intent = host.getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(activity.getName())) return intent;
        }
        return null;
    }

    /** Runs what the main loop holds, after the given wait for worker threads and timers. */
    protected static void idle(long waitMillis) throws InterruptedException {
        // The sleep lets worker threads and java.util.Timer tasks run in real time, and idle()
        // then runs what they posted to the main looper. idle(0) only runs what is already queued.
        Thread.sleep(waitMillis);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
