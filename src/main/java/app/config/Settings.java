/*
 * Lazily created shared configuration with public mutable fields, so values can be changed on the
 * instance before the code that reads them runs; the getters just return those fields.
 */
package app.config;

import android.accounts.Account;
import android.content.Context;

import app.catalog.util.AccountHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * The build's configuration.
 */
public class Settings {
    static Settings instance;

    /** The server that the catalog's download URLs are relative to: one on this machine for runs. */
    public String downloadServer = "http://localhost:8080/";
    /** The package of the licensing service that LicenseClient binds. */
    public String licenseServicePackage = "license.service";
    /**
     * Defaults to false and is read through requiresAccounts.
     */
    public boolean accountsRequired;
    public boolean licenseDialogEnabled = true;
    public String supportEmail = "support@example.com";
    /** The dictionaries that a purchase replaces, for the manage screen; none when null. */
    public String pendingDictionaries;
    /**
     * Features are plain int ids; isFeatureEnabled only checks membership, and the set starts
     * empty.
     */
    public final Set<Integer> enabledFeatures = new HashSet<>();

    public static synchronized Settings getInstance() {
        if (instance == null) {
            instance = new Settings();
        }
        return instance;
    }

    public boolean requiresAccounts() {
        return accountsRequired;
    }

    public boolean isFeatureEnabled(int feature) {
        return enabledFeatures.contains(feature);
    }

    public String getPendingDictionaries() {
        return pendingDictionaries;
    }

    /** The first account's name, or an empty one. */
    public String getAccountName(Context context) {
        Account[] accounts = AccountHelper.getAccounts(context).accounts;
        // An empty name when the device reports no accounts; AccountHelper reads them whatever the
        // permission.
        return accounts.length > 0 ? accounts[0].name : "";
    }

    public String getSupportEmail() {
        return supportEmail;
    }

    public boolean isLicenseDialogEnabled() {
        return licenseDialogEnabled;
    }
}
