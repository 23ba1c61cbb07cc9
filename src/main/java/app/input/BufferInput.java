/*
 * Implements the clipboard search input: activating it sends the trimmed text of the first
 * clipboard item to ShareActivity as an ACTION_SEND text/plain intent, tagged with the current
 * product id. In a limited version it shows a confirm dialog instead, and ShowUtilsRunnable opens
 * the purchase flow from there. When the clipboard has no usable text, it shows a snackbar and
 * keeps it in the public snackbar field. ClearBufferRunnable and DismissSnackbarListener later
 * read that field to dismiss it.
 */
package app.input;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.catalog.Navigator;
import app.search.InputEvent;
import app.search.SearchMode;
import app.settings.Settings;
import app.ui.widget.Snackbar;

import com.paragon.ActionBarActivity;
import com.paragon.dictionary.LaunchApplication;
import com.paragon.dictionary.ShareActivity;

import de.pons.schule.woerterbuch.R;

public class BufferInput implements InputMethod {

    public final ActionBarActivity activity;
    /**
     * Set only by activate when the clipboard is empty, and reset to null by ClearBufferRunnable
     * after it dismisses the snackbar.
     */
    public Snackbar snackbar;

    public BufferInput(ActionBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public SearchMode getType() {
        return SearchMode.BUFFER;
    }


    @Override
    public void activate(InputEvent event) {
        // In limited versions the method stops after the dialog, so the clipboard is never read.
        if (LaunchApplication.isLimitedVersion()) {
            Navigator.showConfirmDialog(activity, activity.getString(R.string.buffer_buy_to_use), new ShowUtilsRunnable(this));
            return;
        }

        CharSequence clipText = null;
        final ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        final ClipData clip = clipboard.getPrimaryClip();
        // Only the first clip item is used. A missing clip, zero items or an item without text all
        // leave clipText null.
        if (clip != null && clip.getItemCount() > 0) {
            clipText = clip.getItemAt(0).getText();
        }
        // Trimming makes whitespace-only text count as empty: "  " becomes "" and takes the
        // snackbar branch.
        String text = clipText != null ? clipText.toString().trim() : null;

        if (text != null && text.length() != 0) {
            activity.startActivity(new Intent(activity, ShareActivity.class)
                    .setAction(Intent.ACTION_SEND)
                    .putExtra(Intent.EXTRA_TEXT, text)
                    .putExtra("PRODUCT_ID", LaunchApplication.getCurrentItem().productId)
                    .setType("text/plain"));


        } else {
            View contentView = activity.findViewById(android.R.id.content);
            if (contentView != null) {
                // The themed snackbar is made with duration 0 and gets a dismiss action. The plain
                // one uses 5000 and has no action.
                if (Settings.get().isThemedSnackbar()) {
                    snackbar = Snackbar.make(contentView, R.string.buffer_empty_message, 0);
                    snackbar.setAction(snackbar.context.getText(R.string.buffer_dismiss_acton), new DismissSnackbarListener(this));
                    snackbar.setBackgroundColor(Settings.get().getSnackbarColor(activity.getResources()));
                } else {
                    snackbar = Snackbar.make(contentView, R.string.buffer_empty_message, 5000);
                }
                snackbar.show();
                // The next user interaction runs ClearBufferRunnable, which dismisses this
                // snackbar and unregisters itself.
                activity.setOnUserInteraction(new ClearBufferRunnable(this));
            }
        }
    }

}
