/*
 * Built from one catalog entry. Ownership is not stored here: it is read from Preferences on each
 * call, so an item activated elsewhere shows as owned at once.
 */
package app.catalog.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A dictionary of the catalog with its components; owned once activated.
 */
public class DictionaryItem {
    public final String id;
    public final String productId;
    public final String name;
    /** The catalog data offers an update of this item. */
    public final boolean update;
    public final boolean predefined;
    public final List<DictionaryInfo> infos = new ArrayList<>();

    public DictionaryItem(JSONObject json) throws JSONException {
        // id, productId, name and infos are required, so getString and getJSONArray throw
        // JSONException when one is missing; update and predefined default to false.
        this.id = json.getString("id");
        this.productId = json.getString("productId");
        this.name = json.getString("name");
        this.update = json.optBoolean("update");
        this.predefined = json.optBoolean("predefined");
        JSONArray array = json.getJSONArray("infos");
        for (int i = 0; i < array.length(); i++) {
            infos.add(new DictionaryInfo(array.getJSONObject(i)));
        }
    }

    public boolean isOwned() {
        return Preferences.isOwned(id);
    }

    /**
     * Gives the same answer as isOwned.
     */
    public boolean isRegistered() {
        return isOwned();
    }

    /** The app's own item, whose dictionary ships in the assets. */
    public boolean isPredefined() {
        return predefined;
    }

    /** The dictionary file. */
    public DictionaryInfo getInfo() {
        // The first DICTIONARY info in catalog order; an item without one throws
        // IndexOutOfBoundsException.
        return getInfos(DictionaryInfo.Kind.DICTIONARY).get(0);
    }

    public List<DictionaryInfo> getInfos(DictionaryInfo.Kind kind) {
        // Returns a fresh list on each call, in catalog order; it is empty when no info has the
        // kind.
        List<DictionaryInfo> result = new ArrayList<>();
        for (DictionaryInfo info : infos) {
            if (info.kind == kind) result.add(info);
        }
        return result;
    }

    @Override
    public String toString() {
        // Returns the name, which list adapters show as the row text.
        return name;
    }
}
