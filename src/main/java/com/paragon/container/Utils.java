/*
 * Static helpers: a generic one-argument callback type, a close that swallows errors, and the
 * common way to start buying an item through the PurchaseManager.
 */
package com.paragon.container;

import app.catalog.InAppPurchaseFlow;
import app.catalog.PurchaseManager;
import app.catalog.model.DictionaryItem;

import com.paragon.ActionBarActivity;

import java.io.Closeable;

/**
 * Small helpers shared by the app.
 */
public class Utils {

    /**
     * The start-up callback uses it as Callback<Object, Void> and returns null.
     */
    public interface Callback<P, R> {
        R invoke(P param);
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            // A null closeable is skipped, and any exception from close is only printed, never
            // thrown.
            if (closeable != null) closeable.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts buying the item; a purchase still pending is cancelled first.
     */
    public static void openPurchase(ActionBarActivity activity, DictionaryItem item) {
        PurchaseManager manager = PurchaseManager.getInstance();
        // Cancelling first keeps at most one purchase flow pending at a time.
        manager.cancelPending();
        // Assigned before start, so the manager already holds the flow when it starts.
        manager.pendingFlow = new InAppPurchaseFlow(activity, item);
        manager.pendingFlow.start();
    }
}
