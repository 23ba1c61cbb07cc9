/*
 * Visits ActionBarActivity's tracked activity references and removes each entry whose weak
 * reference no longer yields an activity; visit returns true for every entry.
 */
package app.ui;

import android.app.Activity;

import com.paragon.ActionBarActivity;

import java.lang.ref.WeakReference;

public class ActivityRefCleaner implements ActionBarActivity.RefVisitor {
    
    public ActivityRefCleaner(ActionBarActivity caller) { }
    
    @Override
    public boolean visit(int id, WeakReference<Activity> ref) {
        if (ActionBarActivity.unwrap(ref) == null) {
            ActionBarActivity.activityRefs.remove(id);
        }
        return true;
    }
}
