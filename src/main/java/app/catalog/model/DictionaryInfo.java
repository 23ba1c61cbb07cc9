/*
 * Parses one entry of an item's infos array. Every field is final and set once by the constructor,
 * and missing optional keys stay null.
 */
package app.catalog.model;

import org.json.JSONObject;

/**
 * One component of a catalog item: the dictionary file itself, or an add-on such as the PenReader
 * data, told apart by its kind.
 */
public class DictionaryInfo {

    public enum Kind { DICTIONARY, PENREADER }

    public final Kind kind;
    public final String id;
    /** Expected byte size of the file. */
    public final long size;
    /** Relative to the download server of app.config.Settings. */
    public final String downloadUrl;
    public final String languageName;
    private final String fileName;
    private final String assetFileName;
    private final String languageCode;
    private final String localPath;

    public DictionaryInfo(JSONObject json) {
        // A missing kind means DICTIONARY. An unknown value throws IllegalArgumentException, which
        // fails the whole catalog load.
        this.kind = Kind.valueOf(json.optString("kind", "DICTIONARY"));
        this.id = json.optString("id");
        // Defaults to 0 when missing; FileLocator compares the in-use file's length against it.
        this.size = json.optLong("size");
        this.downloadUrl = json.optString("url", null);
        this.languageName = json.optString("languageName", null);
        this.fileName = json.optString("file");
        this.assetFileName = json.optString("asset", null);
        this.languageCode = json.optString("language", null);
        this.localPath = json.optString("localPath", null);
    }

    public String getFileName() {
        return fileName;
    }

    public String getAssetFileName() {
        return assetFileName;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getLocalPath() {
        return localPath;
    }
}
