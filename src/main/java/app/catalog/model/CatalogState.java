/*
 * Lazily built single instance holding every catalog item in file order. Queries filter that list,
 * and notifyChanged pings one listener.
 */
package app.catalog.model;

import app.ui.DictionaryLaunchInfo;

import com.paragon.container.Utils;
import com.paragon.dictionary.LaunchApplication;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The catalog's items, read from the data file assets/catalog.json; the listener hears each
 * change of the items.
 */
public class CatalogState {
    static CatalogState instance;
    public final List<DictionaryItem> items = new ArrayList<>();
    public Utils.Callback<Object, Object> listener;

    /**
     * Loads only once; the file must be a JSON object with an items array, and DictionaryItem
     * parses each entry.
     */
    public static synchronized CatalogState get() {
        if (instance == null) {
            CatalogState state = new CatalogState();
            try (InputStream in = LaunchApplication.instance.getAssets().open("catalog.json")) {
                JSONArray array = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("items");
                for (int i = 0; i < array.length(); i++) {
                    state.items.add(new DictionaryItem(array.getJSONObject(i)));
                }
            } catch (Exception e) {
                // Any read or parse failure ends here, such as a missing required key or an
                // unknown kind. instance stays null, so the next call tries again.
                throw new IllegalStateException("The catalog data can't be read", e);
            }
            instance = state;
        }
        return instance;
    }

    public DictionaryItem getPredefined() {
        for (DictionaryItem item : items) {
            // The first predefined item in file order, or null when no item is marked.
            if (item.isPredefined()) return item;
        }
        return null;
    }

    /** The current item's dictionary file is at hand. */
    public boolean hasActiveDictionary() {
        return DictionaryLaunchInfo.fromEntry(LaunchApplication.getCurrentItem()).fileName != null;
    }

    public List<DictionaryItem> getItems(boolean owned, boolean updates) {
        List<DictionaryItem> result = new ArrayList<>();
        for (DictionaryItem item : items) {
            // A false flag filters nothing. Example: owned and updates both true keep only owned
            // items that have an update; both false return every item.
            if ((!owned || item.isOwned()) && (!updates || item.update)) result.add(item);
        }
        return result;
    }

    public void notifyChanged() {
        // Only one listener exists, and assigning a new one replaces it; with none set, the change
        // is dropped. The listener gets null as its argument.
        if (listener != null) listener.invoke(null);
    }
}
