/*
 * Lists the supported stores with the package name of each store's app. current names the store in
 * use, and isAvailable checks whether a store's app is installed.
 */
package app.store;

import android.content.pm.PackageManager;

import com.paragon.dictionary.LaunchApplication;

/**
 * The app stores, by the package of their app; the build sells through the current one.
 */
public enum StoreType {
    GOOGLE("com.android.vending");

    /**
     * Mutable and shared by all code; it starts as GOOGLE, the only constant.
     */
    public static StoreType current = GOOGLE;

    public final String packageName;

    StoreType(String packageName) {
        this.packageName = packageName;
    }

    /** The store's app is installed. */
    public static boolean isAvailable(StoreType store) {
        try {
            // Only the lookup matters: flags 0 ask for no extra details, and a package that is not
            // installed throws NameNotFoundException, which gives false.
            LaunchApplication.instance.getPackageManager().getPackageInfo(store.packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
