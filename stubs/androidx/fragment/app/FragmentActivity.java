package androidx.fragment.app;

import android.app.Activity;

/**
 * Stand-in for androidx.fragment's FragmentActivity, which no registry here serves: a plain
 * Activity, since the app uses nothing of it beyond that.
 */
public class FragmentActivity extends Activity {
}
