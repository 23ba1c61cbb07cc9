/*
 * Shared single instance that reads each account's comma-separated owned ids on a background
 * thread and marks every id not yet owned in Preferences. The catalog is told of a change once,
 * after all accounts are read, and only if some id was new. The outcome is then posted to the main
 * thread, where running is cleared and the listeners registered so far are called and dropped.
 */
package app.catalog;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.catalog.model.CatalogState;
import app.catalog.model.Preferences;

import com.paragon.container.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Restores the items that the user's accounts own (the ids in each account's "owned" user data) on
 * a worker thread. When it ends, on the UI thread, each listener hears once whether every account
 * could be read.
 */
public class AccountSync {
    static AccountSync instance;
    public final List<Utils.Callback<Boolean, Void>> listeners = new ArrayList<>();
    /**
     * Set before the thread starts and cleared on the main thread just before the listeners run;
     * volatile, so other threads see the current value.
     */
    volatile boolean running;

    public static synchronized AccountSync getInstance() {
        if (instance == null) {
            instance = new AccountSync();
        }
        return instance;
    }

    public boolean isRunning() {
        return running;
    }

    public void start(Context context, Account[] accounts) {
        running = true;
        new Thread(() -> {
            boolean readable = true;
            boolean changed = false;
            for (Account account : accounts) {
                try {
                    String owned = AccountManager.get(context).getUserData(account, "owned");
                    // A missing value counts as no ids. A duplicate id is already owned on its
                    // second pass, so it changes nothing.
                    for (String id : owned == null ? new String[0] : owned.split(",")) {
                        if (!Preferences.isOwned(id)) {
                            Preferences.setOwned(id);
                            changed = true;
                        }
                    }
                } catch (SecurityException e) {
                    // Only this account is skipped: the loop goes on, and the final result reports
                    // false.
                    readable = false;
                }
            }
            if (changed) CatalogState.get().notifyChanged();
            final boolean result = readable;
            new Handler(Looper.getMainLooper()).post(() -> {
                running = false;
                // Copied and then cleared, so a listener that registers again during its own call
                // waits for the next run instead of hearing this one.
                List<Utils.Callback<Boolean, Void>> heard = new ArrayList<>(listeners);
                listeners.clear();
                for (Utils.Callback<Boolean, Void> listener : heard) listener.invoke(result);
            });
        }).start();
    }
}
