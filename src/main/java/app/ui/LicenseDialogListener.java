package app.ui;

import android.content.DialogInterface;

import app.catalog.dialogs.impl.SingleChoiceDialog;

import com.paragon.ActionBarActivity;
import com.paragon.container.Utils;

/**
 * Buys the current dictionary, or goes on to open it when the offer is put off.
 */
public class LicenseDialogListener implements DialogInterface.OnClickListener {
    public final ProductDialogHandler owner;

    public LicenseDialogListener(ProductDialogHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            Utils.openPurchase(owner.activity, ((SingleChoiceDialog) dialog).item);
        } else {
            ActionBarActivity.onLicenseChecked(owner.activity);
        }
    }
}
