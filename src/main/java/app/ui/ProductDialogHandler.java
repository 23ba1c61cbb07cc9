/*
 * Decides which dialog, if any, the host activity shows after products or licenses load. New
 * updates raise a notification. Not-owned updates lead to a single-product dialog or a list
 * dialog, stored as the activity's current dialog with a listener attached; with nothing to offer,
 * onNothingToShow runs instead. When loading finishes, the handler routes to a catalog screen if
 * no dictionary is active, or else checks the license and shows a product dialog only when the
 * license dialog applies. Each path that shows UI checks canShowDialogs first.
 */
package app.ui;

import android.net.Uri;
import android.text.Html;
import android.text.method.LinkMovementMethod;

import app.catalog.Navigator;
import app.catalog.ProductUpdateNotifier;
import app.catalog.dialogs.DialogCallback;
import app.catalog.dialogs.DialogFactory;
import app.catalog.dialogs.impl.HtmlDialog;
import app.catalog.dialogs.impl.ListDialog;
import app.catalog.dialogs.impl.SingleChoiceDialog;
import app.catalog.model.DictionaryItem;
import app.catalog.model.LicenseState;
import app.catalog.navigation.Screen;
import app.config.Settings;

import com.paragon.ActionBarActivity;
import com.paragon.dictionary.LaunchApplication;

import de.pons.schule.woerterbuch.R;

import java.util.LinkedList;
import java.util.List;

public class ProductDialogHandler implements DialogCallback {
    
    public final ActionBarActivity activity;
    
    public ProductDialogHandler(ActionBarActivity host) {
        this.activity = host;
    }
    
    @Override
    public void onProductsLoaded(List<DictionaryItem> installed, List<DictionaryItem> updates) {
        if (this.activity.isFinishing()) {
            return;
        }

        // The notification covers every update, owned or not; only not-owned ones are offered in a
        // dialog.
        if (!updates.isEmpty()) {
            new ProductUpdateNotifier().notifyUpdates();
        }

        List<DictionaryItem> displayList = new LinkedList<>();
        for (DictionaryItem item : updates) {
            if (!item.isOwned()) {
                displayList.add(item);
            }
        }

        // Exactly one item gives a single-choice dialog. If the factory returns null, nothing is
        // shown and no other branch runs.
        if (displayList.size() == 1 && this.activity.canShowDialogs()) {
            ActionBarActivity.setCurrentDialog(this.activity, DialogFactory.instance.createProductDialog(this.activity, displayList.get(0)));
            if (ActionBarActivity.getCurrentDialog(this.activity) == null) {
                return;
            }
            ((SingleChoiceDialog) ActionBarActivity.getCurrentDialog(this.activity)).listener = new SingleProductListener(this);
        } else if (displayList.size() > 1 && this.activity.canShowDialogs()) {
            // Two or more items give a list dialog, with the same null check.
            ActionBarActivity.setCurrentDialog(this.activity, DialogFactory.instance.createProductListDialog(this.activity, displayList));
            if (ActionBarActivity.getCurrentDialog(this.activity) == null) {
                return;
            }
            ((ListDialog) ActionBarActivity.getCurrentDialog(this.activity)).listener = new ProductListListener(this);
        } else {
            // Reached when there are no not-owned updates or when dialogs cannot be shown.
            ActionBarActivity.onNothingToShow(this.activity);
            return;
        }

        // Reached only after one of the dialog branches has set a non-null current dialog.
        ActionBarActivity.getCurrentDialog(this.activity).show();
    }
    
    @Override
    public void onAccountInaccessible() {
        if (this.activity.isFinishing()) {
            return;
        }
        if (this.activity.canShowDialogs()) {
            // %ivs_my% becomes the account name, and %email% becomes a mailto link whose own
            // %email% placeholders are filled with the support address; the link's %subject% is
            // left for the next step.
            String message = this.activity.getString(R.string.ivs_account_inaccessible).replace("%ivs_my%", Settings.getInstance().getAccountName(this.activity)).replace("%email%", "<a href=\"mailto:%email%?subject=%subject%\">%email%</a>".replace("%email%", Settings.getInstance().getSupportEmail()));
            // %subject% is filled with the URL-encoded subject string, which itself has %ivs_my%
            // replaced, before the whole text is parsed as HTML.
            ActionBarActivity.setCurrentDialog(this.activity, DialogFactory.instance.createMessageDialog(this.activity, Html.fromHtml(message.replace("%subject%", Uri.encode(this.activity.getString(R.string.ivs_account_inaccessible_email_subject).replace("%ivs_my%", Settings.getInstance().getAccountName(this.activity)))))));

            HtmlDialog dialog = (HtmlDialog) ActionBarActivity.getCurrentDialog(this.activity);
            // LinkMovementMethod makes the mailto link in the message clickable.
            dialog.messageView.setMovementMethod(new LinkMovementMethod());
            dialog.listener = new AccountMessageListener(this);

            ActionBarActivity.getCurrentDialog(this.activity).show();
        }
    }
    
    @Override
    public boolean isSilent() {
        return false;
    }
    
    @Override
    public boolean onLoadFinished() {
        // Returns true on every path, including when dialogs cannot be shown.
        if (!this.activity.canShowDialogs()) {
            return true;
        }
        
        // Without an active dictionary, the user goes to the manage screen if the status compares
        // equal to BOUGHT_OR_HAS_ANY_DOWNLOADED_COMPONENTS, and otherwise to the find-dictionary
        // screen with the status.
        if (!this.activity.getCatalogState().hasActiveDictionary()) {
            final LicenseState.LicenseStatus state = LicenseState.getStatus();
            
            if (state.compareTo(LicenseState.LicenseStatus.BOUGHT_OR_HAS_ANY_DOWNLOADED_COMPONENTS) == 0) {
                Navigator.open(null, this.activity, Screen.MY_DICTIONARIES_MANAGE, null);
            } else {
                Navigator.open(null, this.activity, Screen.FIND_DICTIONARY_STATE, state);
            }
            
            return true;
        } else {
            // The license counts as checked when the license dialog is disabled, there is no
            // current dictionary, the app is restricted, or the current dictionary is registered;
            // otherwise a product dialog for the current dictionary is offered.
            if (!Settings.getInstance().isLicenseDialogEnabled() || LaunchApplication.getCurrentDictionary() == null || LaunchApplication.instance.isRestricted()
                    || LaunchApplication.getCurrentDictionary().isRegistered()) {
                ActionBarActivity.onLicenseChecked(this.activity);
            } else {
                ActionBarActivity activityRef = this.activity;
                ActionBarActivity.setCurrentDialog(activityRef, DialogFactory.instance.createProductDialog(activityRef, LaunchApplication.getCurrentDictionary()));
                // If the factory returns null, nothing is shown and onLicenseChecked is not
                // called.
                if (ActionBarActivity.getCurrentDialog(this.activity) != null) {
                    ((SingleChoiceDialog) ActionBarActivity.getCurrentDialog(this.activity)).listener = new LicenseDialogListener(this);

                    ActionBarActivity.getCurrentDialog(this.activity).show();
                }
            }
        }
        
        return true;
    }
    
}
