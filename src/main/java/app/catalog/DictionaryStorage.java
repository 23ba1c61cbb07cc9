/*
 * Lists the two candidate dictionary folders in a fixed order.
 */
package app.catalog;

import android.content.Context;

import java.io.File;

/**
 * The folders that hold dictionary files: the app's files folder, which is the one in use, and
 * its external files folder.
 */
public class DictionaryStorage {

    public static DictionaryFile[] getAll(Context context) {
        // Index 0 is the internal files folder, which FileLocator treats as the storage in use,
        // and index 1 is the external one; each call builds new objects.
        return new DictionaryFile[] {new DictionaryFile(context.getFilesDir()), new DictionaryFile(context.getExternalFilesDir(null))};
    }

    /**
     * One file of a dictionary in one storage folder; FileLocator.getLocalFile gives its path.
     */
    public static class DictionaryFile {
        public final File dir;

        public DictionaryFile(File dir) {
            this.dir = dir;
        }
    }
}
