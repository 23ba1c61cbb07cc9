/*
 * Static method that needs only a Context; the broadcast goes out ordered, with no receiver
 * permission, and carries the sender's process id.
 */
package app.catalog;

import android.content.Context;
import android.content.Intent;

import app.catalog.model.CatalogState;
import app.catalog.model.DictionaryItem;
import app.catalog.model.Preferences;

import com.paragon.dictionary.LaunchApplication;

/**
 * Activates a bought item: stores it as owned, tells the app's processes that the dictionaries
 * changed and refreshes the catalog.
 */
public class ProductActivator {

    public static void activate(Context context, DictionaryItem item) {
        // Stored first, so the refresh that ends activate already lists the item as owned.
        Preferences.setOwned(item.id);
        context.sendOrderedBroadcast(new Intent(ProcessIdReceiver.ACTION)
                .putExtra("PROCESS_ID", LaunchApplication.instance.getProcessId()), null);
        CatalogState.get().notifyChanged();
    }
}
