/*
 * Process-wide singleton that coordinates dictionary purchases. A PurchaseFlow subclass runs the
 * store interaction, the manager forwards activity results to the flow held in pendingFlow, and
 * the flow reports back through onResult. A successful result ends in purchaseAndNotify, which
 * activates the item, opens the manage-dictionaries screen and notifies every registered
 * PurchaseListener; when purchase data came along, it also tracks the purchase and informs the
 * dialog factory. cancelPending marks the flow cancelled before calling its cancel, so later
 * results are ignored in both onActivityResult and onResult.
 */
package app.catalog;

import android.content.Intent;
import android.util.Pair;

import app.billing.PurchaseData;
import app.catalog.dialogs.DialogFactory;
import app.catalog.model.DictionaryItem;
import app.catalog.model.Preferences;
import app.catalog.navigation.Screen;
import app.common.EventParams;
import app.config.Settings;

import com.paragon.ActionBarActivity;
import com.paragon.dictionary.LaunchApplication;

import java.util.HashSet;

public class PurchaseManager {

    public abstract static class PurchaseFlow {
        public final ActionBarActivity activity;
        public final DictionaryItem item;
        /**
         * Set by cancelPending; once true, the flow's results are dropped.
         */
        public boolean cancelled;

        public PurchaseFlow(ActionBarActivity activity, DictionaryItem item) {
            this.activity = activity;
            this.item = item;
        }

        public abstract void start();

        public abstract boolean handleActivityResult(int requestCode, int resultCode, Intent data);

        public abstract void cancel();

        public final void onResult(Pair<PurchaseOutcome, Object> result, PurchaseData data) {
            PurchaseManager manager = PurchaseManager.getInstance();
            // The slot is released before the cancelled check, so even a cancelled flow stops
            // counting as pending.
            if (manager.pendingFlow == this) {
                manager.pendingFlow = null;
            }
            if (cancelled) return;

            // Ordinal 0 passes second as the deactivation list to purchaseAndNotify, 1 shows
            // second as a message, 2 does nothing, and any other ordinal throws.
            switch (result.first.ordinal()) {
                case 0:
                    PurchaseManager.getInstance().purchaseAndNotify(this.activity, this.item, (String) result.second, data);
                    break;
                case 1:
                    Navigator.showMessage(this.activity, (String) result.second);
                    break;
                case 2:
                    break;
                default:
                    throw new IllegalArgumentException();
            }
        }
    }

    public static PurchaseManager instance;

    /**
     * Created on the first call and reused afterwards.
     */
    public static PurchaseManager getInstance() {
        PurchaseManager manager = instance;
        if (manager == null) {
            manager = new PurchaseManager();
            instance = manager;
        }
        return manager;
    }

    /**
     * A HashSet, so a listener added twice is notified once, and the notification order is
     * unspecified.
     */
    public final HashSet<PurchaseListener> listeners = new HashSet<>(2);

    public PurchaseFlow pendingFlow;

    public void cancelPending() {
        PurchaseFlow flow = this.pendingFlow;
        if (flow == null) {
            return;
        }
        flow.cancelled = true;
        flow.cancel();
        this.pendingFlow = null;
    }

    public void purchase(ActionBarActivity activity, DictionaryItem item) {
        // A direct purchase with no store data, so neither tracking nor the completion dialog
        // follows.
        purchaseAndNotify(activity, item, Settings.getInstance().getPendingDictionaries(), null);
    }

    public final void purchaseAndNotify(ActionBarActivity activity, DictionaryItem item, String dictsToDeactivate, PurchaseData data) {
        ProductActivator.activate(activity, item);

        // With a deactivation list, the manage screen opens with that list; otherwise it gets the
        // item, or null for a predefined item.
        if (dictsToDeactivate != null) {
            Navigator.open(null, activity, Screen.MY_DICTIONARIES_MANAGE, dictsToDeactivate);
        } else {
            Navigator.open(null, activity, Screen.MY_DICTIONARIES_MANAGE, item.isPredefined() ? null : item);
        }

        // notify listeners
        for (PurchaseListener listener : PurchaseManager.getInstance().listeners) {
            listener.onPurchased(item);
        }

        if (data != null) {
            LaunchApplication.instance.getTracker().trackPurchase(item, data, EventParams.of(Preferences.getTrackingSource(), Preferences.getTrackingMedium()));
            DialogFactory.instance.onPurchaseCompleted(LaunchApplication.instance, item, data);
        }
    }

    public boolean onActivityResult(ActionBarActivity activity, int requestCode, int resultCode, Intent data) {
        PurchaseFlow flow = this.pendingFlow;
        // Short-circuits: with no pending flow, or a cancelled one, the result is not consumed and
        // false is returned.
        return flow != null && !flow.cancelled && flow.handleActivityResult(requestCode, resultCode, data);
    }

    public interface PurchaseListener {
        void onPurchased(DictionaryItem item);
    }

}
