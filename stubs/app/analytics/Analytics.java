/*
 * Each method only writes one info-level line under the Analytics tag through the shared instance;
 * nothing is sent, stored or returned.
 */
package app.analytics;

import android.util.Log;

import app.billing.PurchaseData;
import app.catalog.model.DictionaryItem;
import app.common.EventParams;

/**
 * Stand-in for the analytics and tracking services, which are not rebuilt: each event goes to
 * android.util.Log.
 */
public class Analytics {
    public static final Analytics instance = new Analytics();
    static final String TAG = "Analytics";

    public void startSession() {
        Log.i(TAG, "session started");
    }

    public void logEvent(String event, String value) {
        Log.i(TAG, event + ": " + value);
    }

    public void trackEvent(String category, String action) {
        Log.i(TAG, category + " " + action);
    }

    public void trackPurchase(DictionaryItem item, PurchaseData data, EventParams params) {
        Log.i(TAG, "purchase " + item.productId + " " + data.orderId + " from " + params.source + "/" + params.medium);
    }
}
