/*
 * Static helpers around AccountManager and PackageManager. getAccounts reports the accounts
 * together with whether GET_ACCOUNTS is granted, and the launch helpers fall back from the app to
 * the market app to the web page.
 */
package app.catalog.util;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * The device's accounts, and opening other apps or their market page.
 */
public class AccountHelper {

    public static class AccountsResult {
        public final Account[] accounts;
        public final boolean permissionGranted;

        public AccountsResult(Account[] accounts, boolean permissionGranted) {
            this.accounts = accounts;
            this.permissionGranted = permissionGranted;
        }
    }

    public static AccountsResult getAccounts(Context context) {
        // Reads the accounts and the permission separately, so callers judge an empty array by
        // permissionGranted.
        return new AccountsResult(AccountManager.get(context).getAccounts(), canReadAccounts(context));
    }

    public static boolean canReadAccounts(Context context) {
        // checkSelfPermission needs API 23 or later.
        return context.checkSelfPermission(Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED;
    }

    /** Starts the app, or opens its market page when it is not installed. */
    public static void launchApp(Activity activity, String packageName) {
        // Null when the package is missing or has no launcher activity; both cases go to the
        // market page.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            activity.startActivity(intent);
        } else {
            openMarketPage(activity, packageName);
        }
    }

    /** The market app's page, or the market's web page when no market app is there. */
    public static void openMarketPage(Activity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            // Used only when no app handles market links; the same package id goes into the web
            // URL.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
