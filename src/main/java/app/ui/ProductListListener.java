/*
 * Reacts to a product list dialog: a tapped row starts that product's purchase, and any button
 * continues the owner's loading flow.
 */
package app.ui;

import android.content.DialogInterface;

import app.catalog.dialogs.impl.ListDialog;

import com.paragon.container.Utils;

/**
 * Buys the tapped item of the list, or goes on when the list is put off.
 */
public class ProductListListener implements DialogInterface.OnClickListener {
    public final ProductDialogHandler owner;

    public ProductListListener(ProductDialogHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Row positions are 0 or more, while the DialogInterface button constants are negative, so
        // this test tells rows from buttons.
        if (which >= 0) {
            // Works only when attached to a ListDialog; which indexes its items directly, so the
            // row order must match items.
            Utils.openPurchase(owner.activity, ((ListDialog) dialog).items.get(which));
        } else {
            owner.onLoadFinished();
        }
    }
}
