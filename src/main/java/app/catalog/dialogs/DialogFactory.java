/*
 * Shared factory held in a public, non-final static field, so another factory can take its place.
 * It only builds dialogs; the caller sets each listener and shows the dialog.
 */
package app.catalog.dialogs;

import android.app.Activity;
import android.content.Context;
import android.text.Spanned;
import android.widget.Toast;

import app.billing.PurchaseData;
import app.catalog.dialogs.impl.HtmlDialog;
import app.catalog.dialogs.impl.ListDialog;
import app.catalog.dialogs.impl.SingleChoiceDialog;
import app.catalog.model.DictionaryItem;

import de.pons.schule.woerterbuch.R;

import java.util.List;

/**
 * Makes the catalog's dialogs.
 */
public class DialogFactory {
    public static DialogFactory instance = new DialogFactory();

    /** Offers one item to buy. */
    public SingleChoiceDialog createProductDialog(Activity activity, DictionaryItem item) {
        // The offer text is the product_offer string formatted with the item's name.
        return new SingleChoiceDialog(activity, item, activity.getString(R.string.product_offer, item.name));
    }

    /** Offers several items; a tap buys one. */
    public ListDialog createProductListDialog(Activity activity, List<DictionaryItem> items) {
        return new ListDialog(activity, items);
    }

    public HtmlDialog createMessageDialog(Activity activity, Spanned message) {
        return new HtmlDialog(activity, message);
    }

    public void onPurchaseCompleted(Context context, DictionaryItem item, PurchaseData data) {
        // Shows a long toast formatted with the item's name.
        Toast.makeText(context, context.getString(R.string.purchase_completed, item.name), Toast.LENGTH_LONG).show();
    }
}
