/*
 * Gives one shared Settings object whose getters read the app's private "settings" preferences on
 * each call, so a value written elsewhere is seen on the next call. It also supplies the snackbar
 * colour from resources and the language of an open dictionary.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import app.store.DictionaryInfoProvider;

import com.paragon.dictionary.LaunchApplication;

import de.pons.schule.woerterbuch.R;

/**
 * The user's settings, kept in SharedPreferences.
 */
public class Settings {
    /**
     * Created when the class loads; get() hands out this same object everywhere.
     */
    static final Settings instance = new Settings();

    public static Settings get() {
        return instance;
    }

    public SharedPreferences getPreferences() {
        // Needs LaunchApplication.instance, which the application's onCreate sets.
        return LaunchApplication.instance.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public boolean isThemedSnackbar() {
        // Themed snackbars stay on until the key is stored as false.
        return getPreferences().getBoolean("themed_snackbar", true);
    }

    public int getSnackbarColor(Resources resources) {
        // The colour comes from resources with no theme and does not depend on the stored
        // preferences.
        return resources.getColor(R.color.snackbar, null);
    }

    /** The language of the provider's dictionary. */
    public String getVoiceLanguage(DictionaryInfoProvider provider) {
        // Reads through the provider's open dictionary to its info's language code.
        return provider.getDictionary().getInfo().language.code;
    }
}
