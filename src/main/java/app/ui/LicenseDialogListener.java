/*
 * Reuses SingleProductListener's buying step, but declining opens the current dictionary instead
 * of finishing the owner's loading flow.
 */
package app.ui;

import com.paragon.ActionBarActivity;

/**
 * Buys the current dictionary, or goes on to open it when the offer is put off.
 */
public class LicenseDialogListener extends SingleProductListener {

    public LicenseDialogListener(ProductDialogHandler owner) {
        super(owner);
    }

    @Override
    public void goOn() {
        // Replaces owner.onLoadFinished() with the licence-settled step in ActionBarActivity,
        // which opens the current item.
        ActionBarActivity.onLicenseChecked(owner.activity);
    }
}
