/*
 * Null-safe wrapper: a null provider gives null, and any other provider gives whatever its
 * getDictionary returns.
 */
package app.catalog.util;

import app.store.DictionaryInfoProvider;

import com.slovoed.core.Dictionary;

/**
 * The dictionary that a provider has loaded, or null.
 */
public class DictionaryLoader {

    public static Dictionary load(DictionaryInfoProvider provider) {
        return provider == null ? null : provider.getDictionary();
    }
}
