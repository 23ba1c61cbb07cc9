/*
 * AlertDialog with a ListView of the given items; each row shows its item's toString, which is the
 * name.
 */
package app.catalog.dialogs.impl;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.catalog.model.DictionaryItem;

import de.pons.schule.woerterbuch.R;

import java.util.List;

/**
 * A list of items and a later button; the listener hears the tapped item's position, or the button.
 */
public class ListDialog extends AlertDialog {
    public final List<DictionaryItem> items;
    public DialogInterface.OnClickListener listener;

    public ListDialog(Context context, List<DictionaryItem> items) {
        super(context);
        this.items = items;
        setTitle(R.string.updates_available);
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            // The dialog is dismissed first, then the listener gets the row position as which, for
            // example 0 for the first item.
            listener.onClick(this, position);
        });
        setView(list);
        // The Later button passes BUTTON_NEGATIVE, which is -2, so a negative value means Later
        // and zero or more means an item. The listener must be set before the dialog is shown.
        setButton(BUTTON_NEGATIVE, context.getString(R.string.later), (dialog, which) -> listener.onClick(dialog, which));
    }
}
