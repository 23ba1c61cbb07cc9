/*
 * Decides the licence status by scanning the catalog items in order and stopping at the first
 * match.
 */
package app.catalog.model;

import app.catalog.FileLocator;

/**
 * What the user has of the catalog: anything bought, or any dictionary file in storage.
 */
public class LicenseState {

    public enum LicenseStatus { NOTHING_BOUGHT, BOUGHT_OR_HAS_ANY_DOWNLOADED_COMPONENTS }

    public static LicenseStatus getStatus() {
        for (DictionaryItem item : CatalogState.get().items) {
            // findFile may start moving a file from another storage as a side effect, so this
            // check is not read-only.
            if (item.isOwned() || FileLocator.getInstance().findFile(item.getInfo()) != null) {
                return LicenseStatus.BOUGHT_OR_HAS_ANY_DOWNLOADED_COMPONENTS;
            }
        }
        return LicenseStatus.NOTHING_BOUGHT;
    }
}
