/*
 * AlertDialog for one item, kept in a public field for whoever handles the buttons.
 */
package app.catalog.dialogs.impl;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import app.catalog.model.DictionaryItem;

import de.pons.schule.woerterbuch.R;

/**
 * A message about one item with a buy and a later button; the listener hears the button.
 */
public class SingleChoiceDialog extends AlertDialog {
    public final DictionaryItem item;
    public DialogInterface.OnClickListener listener;

    public SingleChoiceDialog(Context context, DictionaryItem item, CharSequence message) {
        super(context);
        this.item = item;
        setMessage(message);
        setButton(BUTTON_POSITIVE, context.getString(R.string.buy), (dialog, which) -> listener.onClick(dialog, which));
        // Both buttons share one listener and are told apart by which: BUTTON_POSITIVE (-1) for
        // buy, BUTTON_NEGATIVE (-2) for later. Set listener before showing.
        setButton(BUTTON_NEGATIVE, context.getString(R.string.later), (dialog, which) -> listener.onClick(dialog, which));
    }
}
