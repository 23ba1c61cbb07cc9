/*
 * Runs at catalog start: opens an analytics session and, unless startup sync is disabled in
 * preferences, may start an account sync whose result goes to the activity's startup callback
 * through an AccountsLoadListener. The sync starts only on the Google store, only when no sync is
 * already running, only when the current dictionary is absent or not owned, and only when the
 * account checks below allow it. On every path where sync is not disabled, an AccountsLoadTimeout
 * is scheduled after 500 ms with the same listener. When sync is disabled, the callback is invoked
 * at once with null.
 */
package app.catalog;

import android.accounts.Account;

import app.analytics.Analytics;
import app.catalog.model.DictionaryItem;
import app.catalog.model.Preferences;
import app.catalog.util.AccountHelper;
import app.config.Settings;
import app.store.StoreType;

import com.paragon.container.CatalogActivity;
import com.paragon.dictionary.LaunchApplication;

import java.util.Timer;

public class CatalogStartupTask implements Runnable {
    public final CatalogActivity activity;

    public CatalogStartupTask(CatalogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Analytics.instance.startSession();
        boolean needLoadAccounts = false;
        if (!Preferences.isStartupSyncDisabled()) {
            AccountsLoadListener loadListener = new AccountsLoadListener(CatalogActivity.getStartupCallback(this.activity));
            if (StoreType.current.equals(StoreType.GOOGLE) && !AccountSync.getInstance().isRunning()) {
                DictionaryItem currentEntry = LaunchApplication.getCurrentDictionary();
                if (currentEntry == null || !currentEntry.isOwned()) {

                    // Starts as an empty, not-granted result, so when accounts are not required
                    // the sync below gets an empty account array.
                    AccountHelper.AccountsResult result = new AccountHelper.AccountsResult(new Account[0], false);
                    // The assignment inside the condition runs only when accounts are required.
                    // The sync then goes ahead if permission was denied or at least one account
                    // was found, and is skipped only when permission was granted but the list is
                    // empty.
                    if (!Settings.getInstance().requiresAccounts() || !(result = AccountHelper.getAccounts(activity)).permissionGranted || result.accounts.length != 0) {
                        if (Settings.getInstance().isFeatureEnabled(103) || AccountHelper.canReadAccounts(activity)) {
                            AccountSync.getInstance().listeners.add(loadListener);
                            AccountSync.getInstance().start(this.activity, result.accounts);
                            needLoadAccounts = true;
                        }
                    }
                }
            }

            if (needLoadAccounts) {
                // Only a sync that was really started marks the listener pending; otherwise the
                // timeout meets the listener in its initial state.
                loadListener.markPending();
            }

            // The timeout fires after 500 ms whether or not a sync started, then ends its timer.
            Timer timer = new Timer();
            timer.schedule(new AccountsLoadTimeout(loadListener, timer), 500L);
        } else {
            CatalogActivity.getStartupCallback(this.activity).invoke(null);
        }
    }
}
