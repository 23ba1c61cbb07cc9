/*
 * Bundles a dictionary's app descriptor with the file name it should be opened from, and opens
 * dictionaries through LaunchApplication using that bundle.
 */
package app.ui;

import app.catalog.FileInfo;
import app.catalog.FileLocator;
import app.catalog.model.DictionaryInfo;
import app.catalog.model.DictionaryItem;

import com.paragon.dictionary.LaunchApplication;

public class DictionaryLaunchInfo {

    public final LaunchApplication.DictionaryApp app;
    public final String fileName;

    public DictionaryLaunchInfo(LaunchApplication.DictionaryApp application, String fileName) {
        this.app = application;
        this.fileName = fileName;
    }

    public static DictionaryLaunchInfo fromEntry(DictionaryItem entry) {
        LaunchApplication.DictionaryApp application = LaunchApplication.DictionaryApp.from(entry);

        DictionaryInfo part = entry.getInfo();
        FileLocator fileLocator = FileLocator.getInstance();
        String fileName = null;
        // An asset-backed dictionary uses its asset file name; otherwise the located file's path
        // is used. fileName stays null when FileLocator finds no file.
        if (fileLocator.getSource(entry, part) == FileLocator.FileSource.ASSETS) {
            fileName = part.getAssetFileName();
        } else {
            FileInfo info = fileLocator.findFile(part);
            if (info != null) {
                fileName = info.path;
            }
        }

        return new DictionaryLaunchInfo(application, fileName);
    }

    /**
     * Builds fresh launch info from the entry on each call.
     */
    public static void openDictionary(DictionaryItem entry, boolean isPredefined) {
        LaunchApplication.instance.openDictionary(entry, DictionaryLaunchInfo.fromEntry(entry), isPredefined);
    }

}
