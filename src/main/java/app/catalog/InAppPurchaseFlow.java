/*
 * Buys one item by starting PurchaseActivity for a result with the item's product id. It then
 * turns the returned Intent into an outcome and a message and passes them, with any purchase data,
 * to PurchaseFlow.onResult. cancel does nothing here, so a stopped flow is silenced only by the
 * cancelled flag that PurchaseManager sets.
 */
package app.catalog;

import android.app.Activity;
import android.content.Intent;
import android.util.Pair;

import app.billing.BillingResult;
import app.billing.PurchaseData;
import app.catalog.model.DictionaryItem;
import app.config.Settings;

import com.paragon.ActionBarActivity;
import com.paragon.vending.PurchaseActivity;

import de.pons.schule.woerterbuch.R;

import java.util.ArrayList;

public class InAppPurchaseFlow extends PurchaseManager.PurchaseFlow {

    public InAppPurchaseFlow(ActionBarActivity activity, DictionaryItem item) {
        super(activity, item);
    }

    @Override
    public void start() {
        // PurchaseActivity takes a list of SKUs; this flow always sends exactly one.
        ArrayList<String> skus = new ArrayList<>(1);
        skus.add(this.item.productId);
        // The same value serves as the request code and as the BILLING_ACTION extra, and
        // handleActivityResult claims only results carrying it.
        this.activity.startActivityForResult(new Intent(this.activity.getApplicationContext(), PurchaseActivity.class)
                .putStringArrayListExtra("PURCHASE_INFO", skus)
                .putExtra("BILLING_ACTION", 666),
                666);
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 666) {
            return false;
        }
        PurchaseData dplData = null;
        // Purchase data is optional; when the extra is missing, onResult gets null and no tracking
        // follows.
        if (data != null && data.hasExtra("INAPP_PURCHASE_DATA")) {
            dplData = (PurchaseData) data.getSerializableExtra("INAPP_PURCHASE_DATA");
        }

        final Activity activity = this.activity;
        Pair<PurchaseOutcome, Object> pair;
        // -1 is Activity.RESULT_OK. The pending-dictionaries setting becomes the second value,
        // which onResult hands on as the list for the manage screen.
        if (resultCode == -1) {
            pair = new Pair<>(PurchaseOutcome.SUCCESS, Settings.getInstance().getPendingDictionaries());
        } else if (data != null && data.hasExtra("BILLING_RESULT")) {
            // Maps specific billing-result ordinals to an outcome plus a localized message,
            // counting the already-owned case as a success; any other ordinal gives the generic
            // error.
            switch (((BillingResult) data.getSerializableExtra("BILLING_RESULT")).ordinal()) {
                case 0:
                    pair = new Pair<>(PurchaseOutcome.CANCELED, PurchaseOutcome.CANCELED);
                    break;
                case 6:
                    pair = new Pair<>(PurchaseOutcome.SUCCESS, activity.getString(R.string.in_app_buy_allready_owned));
                    break;
                case 3:
                    pair = new Pair<>(PurchaseOutcome.ERROR, activity.getString(R.string.in_app_buy_item_unavailable));
                    break;
                default:
                    pair = new Pair<>(PurchaseOutcome.ERROR, activity.getString(R.string.in_app_buy_error));
                    break;
            }
        } else {
            // A result that is neither OK nor carries a billing result, such as one with no data
            // at all, is a generic error.
            pair = new Pair<>(PurchaseOutcome.ERROR, activity.getString(R.string.in_app_buy_error));
        }
        this.onResult(pair, dplData);
        // Returns true for every result with this request code, whatever its outcome.
        return true;
    }

    @Override
    public void cancel() {

    }
}
