/*
 * Base screen class. A static, app-wide map gives every created screen an id and a weak reference,
 * so other code can find live screens without keeping them alive. onCreate first lets an
 * ActivityRefCleaner visit the map, then registers the new screen. The class also drops menu
 * selections while one is pending, runs a settable task on each user interaction and forwards
 * every activity result to the PurchaseManager. It also provides static steps used after start-up.
 */
package com.paragon;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentActivity;

import app.catalog.PurchaseManager;
import app.catalog.model.CatalogState;
import app.catalog.model.DictionaryItem;
import app.ui.ActivityRefCleaner;
import app.ui.ClearFlagTask;
import app.ui.DictionaryLaunchInfo;
import app.ui.ProductDialogHandler;

import com.paragon.dictionary.LaunchApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base of the app's screens: keeps weak references to them, the dialog on show, a task for the
 * next user interaction, and hands purchase results to the PurchaseManager.
 */
public class ActionBarActivity extends FragmentActivity {

    /**
     * When visit returns false, visitRefs stops at once and later ids are skipped.
     */
    public interface RefVisitor {
        /** Returns whether to visit the next reference. */
        boolean visit(int id, WeakReference<Activity> ref);
    }

    /**
     * Shared by all screens. Entries hold weak references, so a destroyed screen can still have an
     * entry whose get() returns null.
     */
    public static final HashMap<Integer, WeakReference<Activity>> activityRefs = new HashMap<>();
    /**
     * Grows on every creation and is never reused, so ids are distinct and start at 0.
     */
    static int nextId;
    /** A menu action is being handled; a second one meanwhile is dropped. */
    public static boolean actionPending;
    /**
     * Set and read only through the static helpers below.
     */
    public Dialog currentDialog;
    /**
     * Null means no task. Only one task is held at a time, and each setter call replaces the last.
     */
    public Runnable onUserInteraction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before this screen is added, so the cleaner never sees it.
        visitRefs(new ActivityRefCleaner(this));
        activityRefs.put(nextId++, new WeakReference<>(this));
    }

    public static void visitRefs(RefVisitor visitor) {
        // Iterating over a copied key list lets a visitor add or remove map entries without a
        // ConcurrentModificationException.
        for (Integer id : new ArrayList<>(activityRefs.keySet())) {
            // An id removed earlier in the walk yields a null reference here, which unwrap
            // handles.
            if (!visitor.visit(id, activityRefs.get(id))) return;
        }
    }

    public static Activity unwrap(WeakReference<Activity> ref) {
        // Returns null both for an absent id and for a screen already collected.
        return ref == null ? null : ref.get();
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // Returning true reports the item as handled, so the second selection goes nowhere.
        if (actionPending) return true;
        actionPending = true;
        // The flag is set before the task is posted to the window's view, so the task runs after
        // this selection is dispatched.
        getWindow().getDecorView().post(new ClearFlagTask(this));
        return super.onMenuItemSelected(featureId, item);
    }

    public void setOnUserInteraction(Runnable task) {
        onUserInteraction = task;
    }

    @Override
    public void onUserInteraction() {
        // Runs on every touch, key or trackball event the system reports for this screen.
        if (onUserInteraction != null) onUserInteraction.run();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result reaches the PurchaseManager after the framework's own handling, whatever
        // the request code.
        PurchaseManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    public static void setCurrentDialog(ActionBarActivity activity, Dialog dialog) {
        activity.currentDialog = dialog;
    }

    public static Dialog getCurrentDialog(ActionBarActivity activity) {
        return activity.currentDialog;
    }

    public boolean canShowDialogs() {
        // False once the screen is finishing or destroyed.
        return !isFinishing() && !isDestroyed();
    }

    public CatalogState getCatalogState() {
        return CatalogState.get();
    }

    /** No dialog was due after start-up: goes on with it. */
    public static void onNothingToShow(ActionBarActivity activity) {
        // A new handler is built on each call, so no state carries over from an earlier one.
        new ProductDialogHandler(activity).onLoadFinished();
    }

    /** The licence question is settled: opens the current dictionary. */
    public static void onLicenseChecked(ActionBarActivity activity) {
        // getCurrentItem falls back to the predefined item, so an item is always opened; its
        // predefined flag picks where the file is read from.
        DictionaryItem item = LaunchApplication.getCurrentItem();
        DictionaryLaunchInfo.openDictionary(item, item.isPredefined());
    }
}
