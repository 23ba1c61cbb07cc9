/*
 * Callback interface with start-up hooks: the loaded lists of installed and updatable items, and
 * an account that could not be read.
 */
package app.catalog.dialogs;

import app.catalog.model.DictionaryItem;

import java.util.List;

/**
 * What the catalog tells its dialogs after start-up.
 */
public interface DialogCallback {

    void onProductsLoaded(List<DictionaryItem> installed, List<DictionaryItem> updates);

    void onAccountInaccessible();

    boolean isSilent();

    boolean onLoadFinished();
}
