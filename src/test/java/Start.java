/*
 * Prints under Robolectric what an app start shows. It turns the start-up sync on and launches
 * CatalogActivity, then prints the launcher's visible texts and list items. After a 700 ms wait
 * and a run of the main loop, it prints any dialog that is showing, then the short class name of
 * each activity the start-up began.
 */
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import app.RobolectricHost;

import com.paragon.ActionBarActivity;
import com.paragon.container.CatalogActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's start under Robolectric: the Application from the manifest, then the launcher
 * activity. Prints what the launcher screen shows, then what the start-up leads to. Run it with
 * mvn -q -Dtest=Start test.
 */
public class Start extends RobolectricHost {

    @Test
    public void start() throws Exception {
        // The host turns the sync off before each test, so it is turned back on here to let the
        // timed start-up path run.
        startupSync(true);
        CatalogActivity activity = Robolectric.buildActivity(CatalogActivity.class).setup().get();
        System.out.println("== launcher");
        print(activity.getWindow().getDecorView());
        // 700 ms covers the start-up timeout: in CatalogTest no dialog shows after 100 ms, but one
        // does after a further 600 ms.
        idle(700);
        Dialog dialog = ActionBarActivity.getCurrentDialog(activity);
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView());
        }
        // Drains the application shadow's queue of started intents. Each intent is consumed as it
        // is printed.
        for (Intent started; (started = host.getNextStartedActivity()) != null; ) {
            System.out.println("== started " + started.getComponent().getShortClassName());
        }
    }

    /**
     * Walks the view tree depth first and skips any view that is not VISIBLE, together with its
     * whole subtree. A TextView with text prints that text, and an empty one prints nothing. An
     * AdapterView prints each adapter item indented by two spaces instead of its child views. Any
     * other ViewGroup recurses into its children in order.
     */
    static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getCount(); i++) System.out.println("  " + list.getItemAtPosition(i));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
