/*
 * AlertDialog built around a plain TextView that holds the given text.
 */
package app.catalog.dialogs.impl;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import de.pons.schule.woerterbuch.R;

/**
 * A message that may hold links, and an OK button; the listener hears the button.
 */
public class HtmlDialog extends AlertDialog {
    public final TextView messageView;
    public DialogInterface.OnClickListener listener;

    public HtmlDialog(Context context, CharSequence message) {
        super(context);
        messageView = new TextView(context);
        messageView.setText(message);
        // Padding is in raw pixels, not dp, with none at the bottom above the button.
        messageView.setPadding(48, 24, 48, 0);
        setView(messageView);
        // Forwards to listener, which must be set before the user can tap OK.
        setButton(BUTTON_POSITIVE, context.getString(R.string.ok), (dialog, which) -> listener.onClick(dialog, which));
    }
}
