/*
 * Static access to the private catalog SharedPreferences; each call fetches them from the
 * application instance by name.
 */
package app.catalog.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.paragon.dictionary.LaunchApplication;

/**
 * The catalog's SharedPreferences: the owned (activated) items, and the start-up and tracking
 * values.
 */
public class Preferences {

    static SharedPreferences get() {
        return LaunchApplication.instance.getSharedPreferences("catalog", Context.MODE_PRIVATE);
    }

    public static boolean isStartupSyncDisabled() {
        return get().getBoolean("startup_sync_disabled", false);
    }

    public static String getTrackingSource() {
        return get().getString("tracking_source", "direct");
    }

    public static String getTrackingMedium() {
        return get().getString("tracking_medium", "none");
    }

    public static boolean isOwned(String itemId) {
        // One key per item, owned_ followed by its id; an absent key means not owned.
        return get().getBoolean("owned_" + itemId, false);
    }

    public static void setOwned(String itemId) {
        get().edit().putBoolean("owned_" + itemId, true).apply();
    }
}
