/*
 * Lets callers such as Settings reach the open dictionary without depending on DictionaryManager,
 * which implements this interface.
 */
package app.store;

import com.slovoed.core.Dictionary;

/**
 * Gives the dictionary that is open, or null.
 */
public interface DictionaryInfoProvider {

    Dictionary getDictionary();
}
