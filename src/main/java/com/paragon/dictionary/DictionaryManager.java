/*
 * Owns the single open Dictionary and the item it came from. open always closes the previous
 * dictionary first, then builds a new one from an asset or a file path. reload closes it and, when
 * asked, locates the same item's file again and reopens it. As the DictionaryInfoProvider, it
 * hands out the open dictionary, or null when none is open.
 */
package com.paragon.dictionary;

import android.util.Log;

import app.catalog.model.DictionaryItem;
import app.store.DictionaryInfoProvider;
import app.ui.DictionaryLaunchInfo;

import com.paragon.container.Utils;
import com.slovoed.core.Dictionary;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Keeps the dictionary of the dictionary screen open, and reopens it from where its file is now.
 */
public class DictionaryManager implements DictionaryInfoProvider {
    /**
     * May be non-null while no dictionary is open, because an open that fails does not clear it.
     */
    public DictionaryItem item;
    /**
     * Null when nothing is open or the last open failed.
     */
    public Dictionary dictionary;

    /** Opens the located file: an asset's name, or a path in storage. */
    public void open(DictionaryItem item, DictionaryLaunchInfo info, boolean fromAssets) throws IOException {
        // reload(false) only closes the dictionary, so this call cannot recurse back into open.
        reload(false);
        // The old dictionary is already closed here, so a null file name leaves nothing open.
        if (info.fileName == null) throw new FileNotFoundException(item.name);
        // With fromAssets, the name is read from the app's assets; otherwise the name is a file
        // path.
        InputStream file = fromAssets ? LaunchApplication.instance.getAssets().open(info.fileName) : new FileInputStream(info.fileName);
        this.item = item;
        // The language code and name come from the launch info's app data.
        this.dictionary = new Dictionary(file, info.app.languageCode, info.app.languageName);
    }

    /** Closes the open dictionary and, with reopen, locates and opens it again. */
    public void reload(boolean reopen) {
        // closeQuietly skips a null dictionary and only prints an error from close.
        Utils.closeQuietly(dictionary);
        dictionary = null;
        // There is nothing to reopen before the first successful open sets item.
        if (reopen && item != null) {
            try {
                // The file is located again from the item, so a file that has moved is found at
                // its new place; predefined items come from the assets.
                open(item, DictionaryLaunchInfo.fromEntry(item), item.isPredefined());
            } catch (IOException e) {
                // A failure is only logged, and the dictionary stays null.
                Log.w("DictionaryManager", "Can't reopen " + item.name, e);
            }
        }
    }

    @Override
    public Dictionary getDictionary() {
        return dictionary;
    }
}
