/*
 * Receives ordered dictionary-change broadcasts. A notice sent by this same process is aborted. A
 * notice from another process reloads the dictionary manager, but only when a current dictionary
 * is set.
 */
package app.catalog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.paragon.container.CatalogActivity;
import com.paragon.dictionary.LaunchApplication;

public class ProcessIdReceiver extends BroadcastReceiver {
    /** Sent, ordered, when the dictionaries changed, with the sender's process id in PROCESS_ID. */
    public static final String ACTION = "de.pons.schule.woerterbuch.DICTIONARY_CHANGED";

    /**
     * The activity is accepted but not stored.
     */
    public ProcessIdReceiver(CatalogActivity activity) {}
    
    @Override
    public void onReceive(Context context, Intent intent) {
        String processId = LaunchApplication.instance.getProcessId();
        boolean sentByThisProcess = TextUtils.equals(processId, intent.getStringExtra("PROCESS_ID"));
        if (sentByThisProcess) {
            // Aborting an ordered broadcast keeps lower-priority receivers from getting the
            // sender's own notice.
            this.abortBroadcast();
        } else if (LaunchApplication.getCurrentDictionary() != null) {
            LaunchApplication.instance.getDictionaryManager().reload(true);
        }
    }
}
