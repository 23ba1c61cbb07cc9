/*
 * Shared single instance that locates dictionary files and keeps a move of a misplaced file from
 * running twice. The static findFile searches by folder and name, storage before assets. The
 * instance findFile accepts the in-use copy only at its full size; otherwise it returns a copy
 * from another storage and starts one FileCopyTask per dictionary id to bring that copy over.
 */
package app.catalog;

import android.content.Context;

import app.catalog.DictionaryStorage.DictionaryFile;
import app.catalog.model.CatalogState;
import app.catalog.model.DictionaryInfo;
import app.catalog.model.DictionaryItem;

import com.paragon.dictionary.LaunchApplication;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Finds dictionary files in the assets and the storage folders, and moves a dictionary's file that
 * stands in another storage into the one in use.
 */
public class FileLocator {

    public enum FileSource { ASSETS, STORAGE }

    static FileLocator instance;

    /** Moves in progress, by dictionary id. */
    public final HashMap<String, FileCopyTask> activeTasks = new HashMap<>();

    public static synchronized FileLocator getInstance() {
        if (instance == null) {
            instance = new FileLocator();
        }
        return instance;
    }

    public static File getLocalFile(DictionaryInfo info, DictionaryFile file) {
        return new File(file.dir, info.getFileName());
    }

    public FileSource getSource(DictionaryItem item, DictionaryInfo info) {
        // Assets are used only for the predefined item, and only when its info names an asset
        // file; every other case reads from storage.
        return item.isPredefined() && info.getAssetFileName() != null ? FileSource.ASSETS : FileSource.STORAGE;
    }

    /**
     * Looks for dir/name in the storage folders, then in the assets.
     */
    public static FileInfo findFile(Context context, String dir, String name) {
        for (DictionaryFile storage : DictionaryStorage.getAll(context)) {
            File file = new File(new File(storage.dir, dir), name);
            // A stored file wins over an asset of the same name.
            if (file.exists()) return new FileInfo(file.getPath());
        }
        try {
            if (Arrays.asList(context.getAssets().list(dir)).contains(name)) return new FileInfo(new File(dir, name).getPath());
        } catch (IOException e) {
            // A failure to list the asset folder is treated as not found, so null is returned.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The dictionary's file in the storage in use. A file found only in another storage is given
     * as it is, and moved into the storage in use meanwhile; the catalog refreshes when the move
     * ends.
     */
    public FileInfo findFile(DictionaryInfo info) {
        DictionaryFile[] storages = DictionaryStorage.getAll(LaunchApplication.instance);
        File inUse = getLocalFile(info, storages[0]);
        // The length check rejects a file of any other length. Example: with size 1000 and 400
        // bytes on disk, the search goes on to the other storages.
        if (inUse.length() == info.size) {
            return new FileInfo(inUse.getPath());
        }
        List<DictionaryFile> others = new ArrayList<>();
        for (int i = 1; i < storages.length; i++) {
            if (getLocalFile(info, storages[i]).exists()) others.add(storages[i]);
        }
        if (others.isEmpty()) {
            return null;
        }
        // Keyed by dictionary id, so repeated lookups while a move runs start no second task; the
        // task gets every other storage that holds the file.
        if (!activeTasks.containsKey(info.id)) {
            FileCopyTask task = new FileCopyTask(info, others.toArray(new DictionaryFile[0]), storages[0], success -> {
                if (success != null) CatalogState.get().notifyChanged();
                return null;
            }) {
                @Override
                public void beforeCopy() {
                    // The dictionary manager is reloaded with false before the copy and with true
                    // when the task releases its resources.
                    LaunchApplication.instance.getDictionaryManager().reload(false);
                }

                @Override
                public void releaseResources() {
                    LaunchApplication.instance.getDictionaryManager().reload(true);
                }
            };
            activeTasks.put(info.id, task);
            task.execute();
        }
        // The first other storage in folder order supplies the path used until the move ends.
        return new FileInfo(getLocalFile(info, others.get(0)).getPath());
    }
}
