/*
 * The Application object holds the process-wide instance, the single DictionaryManager and the
 * restricted flag. At start it binds a LicenseClient to the configured licensing service. Through
 * deliverResult, it marks the app restricted and shows the market screen when the answer does not
 * confirm a licence. Static helpers give the open item or a fallback, and openDictionary opens a
 * file and then starts the dictionary screen.
 */
package com.paragon.dictionary;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import app.analytics.Analytics;
import app.catalog.model.CatalogState;
import app.catalog.model.DictionaryItem;
import app.config.Settings;
import app.license.LicenseClient;
import app.license.LicenseResponse;
import app.ui.DictionaryLaunchInfo;

import com.paragon.OpenMarketActivity;

import java.io.IOException;

/**
 * The application: checks the licence at start, and opens dictionaries on the dictionary screen.
 */
public class LaunchApplication extends Application implements LicenseClient.LicenseCallback {
    /**
     * Set in onCreate; the static helpers here and other classes read through it and need it set.
     */
    public static LaunchApplication instance;
    /**
     * One manager for the whole process, so every screen shares its open dictionary.
     */
    public final DictionaryManager dictionaryManager = new DictionaryManager();
    /**
     * Stays false until a licence response arrives.
     */
    public boolean restricted;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Bound once the main loop runs, as the first screen comes up.
        new Handler(Looper.getMainLooper()).post(() -> new LicenseClient(this, Settings.getInstance().licenseServicePackage).bind(this));
    }

    /** A response that does not confirm a licence restricts the app and leads to the market. */
    @Override
    public void deliverResult(LicenseResponse response) {
        // Error responses built by fromError are never licensed, so they restrict the app too.
        restricted = !response.licensed;
        if (restricted) {
            // An Application is not an activity, so starting a screen from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            startActivity(new Intent(this, OpenMarketActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** Restricted mode: the licence check did not confirm a licence. */
    @Override
    public boolean isRestricted() {
        return restricted;
    }

    /** The item whose dictionary is open, or null. */
    public static DictionaryItem getCurrentDictionary() {
        // May be non-null while no dictionary is open, since an open that fails does not clear the
        // manager's item.
        return instance.dictionaryManager.item;
    }

    /** The item whose dictionary is open, else the app's own. */
    public static DictionaryItem getCurrentItem() {
        DictionaryItem item = getCurrentDictionary();
        // Falls back to the catalog's predefined item when none is open.
        return item != null ? item : CatalogState.get().getPredefined();
    }

    /** Until the current item is bought. */
    public static boolean isLimitedVersion() {
        // Checks the open item, or the predefined item when none is open.
        return !getCurrentItem().isOwned();
    }

    public String getProcessId() {
        // Returns the process id as a decimal string.
        return String.valueOf(Process.myPid());
    }

    public DictionaryManager getDictionaryManager() {
        return dictionaryManager;
    }

    public Analytics getAnalytics() {
        return Analytics.instance;
    }

    public Analytics getTracker() {
        // Returns the same object as getAnalytics().
        return Analytics.instance;
    }

    /** Opens the located file and shows it on the dictionary screen. */
    public void openDictionary(DictionaryItem entry, DictionaryLaunchInfo info, boolean isPredefined) {
        try {
            // isPredefined selects reading from the assets.
            dictionaryManager.open(entry, info, isPredefined);
        } catch (IOException e) {
            Log.w("LaunchApplication", "Can't open " + entry.name, e);
            // On failure, the dictionary screen is not started.
            return;
        }
        // Needs NEW_TASK for the same reason as in deliverResult.
        startActivity(new Intent(this, ShareActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * The language of an item's dictionary, from the catalog data.
     */
    public static class DictionaryApp {
        public final String languageCode;
        public final String languageName;

        DictionaryApp(String languageCode, String languageName) {
            this.languageCode = languageCode;
            this.languageName = languageName;
        }

        public static DictionaryApp from(DictionaryItem entry) {
            // Both values come from the item's info.
            return new DictionaryApp(entry.getInfo().getLanguageCode(), entry.getInfo().languageName);
        }
    }
}
