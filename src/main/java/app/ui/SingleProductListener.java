/*
 * Reacts to a one-product offer dialog: the positive button starts buying its item, and any other
 * button calls goOn. Subclasses override goOn to choose what follows a refusal.
 */
package app.ui;

import android.content.DialogInterface;

import app.catalog.dialogs.impl.SingleChoiceDialog;

import com.paragon.container.Utils;

/**
 * Buys the offered item, or goes on when the offer is put off.
 */
public class SingleProductListener implements DialogInterface.OnClickListener {
    public final ProductDialogHandler owner;

    public SingleProductListener(ProductDialogHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Negative, neutral or any other value counts as a refusal.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // The dialog must be a SingleChoiceDialog; its item is what gets bought.
            Utils.openPurchase(owner.activity, ((SingleChoiceDialog) dialog).item);
        } else {
            goOn();
        }
    }

    /**
     * The default follow-up continues the owner's loading flow.
     */
    public void goOn() {
        owner.onLoadFinished();
    }
}
