/*
 * Continues the owner's loading flow after the account message closes, whichever button closed it.
 */
package app.ui;

import android.content.DialogInterface;

/**
 * Goes on when the account message is closed.
 */
public class AccountMessageListener implements DialogInterface.OnClickListener {
    public final ProductDialogHandler owner;

    public AccountMessageListener(ProductDialogHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is ignored, so every button leads to onLoadFinished.
        owner.onLoadFinished();
    }
}
