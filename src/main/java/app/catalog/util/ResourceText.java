/*
 * Looks strings up through the application instance, so no activity Context is needed.
 */
package app.catalog.util;

import com.paragon.dictionary.LaunchApplication;

/**
 * The app's string resources.
 */
public class ResourceText {

    public static String get(int resId) {
        return LaunchApplication.instance.getString(resId);
    }
}
