/*
 * Launcher screen that lists the catalog items for the chosen screen; tapping an owned item opens
 * it, and tapping any other starts a purchase. onCreate builds the list, shows the requested
 * screen and installs a RunOnUiCallback as the catalog state's listener. It then registers a
 * ProcessIdReceiver for this activity's lifetime and runs the start-up task. The static pause and
 * pending-update flags are shared across instances, and getStartupCallback brings the start-up's
 * result to the product dialogs.
 */
package com.paragon.container;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.catalog.CatalogStartupTask;
import app.catalog.ProcessIdReceiver;
import app.catalog.RunOnUiCallback;
import app.catalog.model.CatalogState;
import app.catalog.model.DictionaryItem;
import app.catalog.navigation.Screen;
import app.ui.DictionaryLaunchInfo;
import app.ui.ProductDialogHandler;

import com.paragon.ActionBarActivity;

import de.pons.schule.woerterbuch.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: the catalog of dictionaries on one of its screens. A tap opens an owned
 * dictionary, or buys one; the menu leads to the font settings. The start-up runs when it is
 * created.
 */
public class CatalogActivity extends ActionBarActivity {
    /**
     * Static, so it reflects the last catalog screen to pause or resume rather than a particular
     * instance.
     */
    public static boolean isPaused;
    /**
     * Checked on resume; this class never sets or clears it.
     */
    public static boolean hasPendingUpdate;
    public Screen screen = Screen.FIND_DICTIONARY_STATE;
    public ListView list;
    public final List<DictionaryItem> shown = new ArrayList<>();
    /**
     * Kept so onDestroy can unregister the same instance.
     */
    ProcessIdReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new ListView(this);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // shown holds the items in row order, so the tapped position picks that row's item.
            DictionaryItem item = shown.get(position);
            if (item.isOwned()) {
                // Predefined items are opened from the app's assets, and the others from storage.
                DictionaryLaunchInfo.openDictionary(item, item.isPredefined());
            } else {
                Utils.openPurchase(this, item);
            }
        });
        setContentView(list);
        // Another screen can ask for a screen through the "SCREEN" extra; with no extra, the
        // default is kept.
        Screen requested = (Screen) getIntent().getSerializableExtra("SCREEN");
        show(requested != null ? requested : screen);
        // Replaces any listener installed by an earlier catalog screen.
        CatalogState.get().listener = new RunOnUiCallback(this);
        receiver = new ProcessIdReceiver(this);
        registerReceiver(receiver, new IntentFilter(ProcessIdReceiver.ACTION), RECEIVER_EXPORTED);
        // Runs last, once the list, the catalog listener and the receiver are in place.
        new CatalogStartupTask(this).run();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        // When the flag is set, a fresh RunOnUiCallback runs with a null argument; it is the same
        // kind of callback installed as the catalog listener.
        if (hasPendingUpdate) new RunOnUiCallback(this).invoke(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy(), matching the registration in onCreate.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    public void show(Screen screen) {
        this.screen = screen;
        setTitle(screen.titleRes);
        refresh();
    }

    /** Lists the screen's items: the owned ones to manage, or all to find one. */
    public void refresh() {
        // Cleared together with the rows, so the positions in both stay aligned.
        shown.clear();
        List<String> rows = new ArrayList<>();
        // The first argument is true only on the manage screen.
        for (DictionaryItem item : CatalogState.get().getItems(screen == Screen.MY_DICTIONARIES_MANAGE, false)) {
            shown.add(item);
            // Each row is a formatted string with the item's name, using the owned or the to-buy
            // wording.
            rows.add(getString(item.isOwned() ? R.string.item_owned : R.string.item_to_buy, item.name));
        }
        // A new adapter on each refresh replaces the old rows at once.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(R.string.font_settings);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item opens the font settings over the content, and the back stack lets Back
        // return to the list.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFontFragment()).addToBackStack(null).commit();
        return true;
    }

    /**
     * Hands the start-up's answer to the product dialogs on the UI thread: an account that could
     * not be read first, else the loaded products.
     */
    public static Utils.Callback<Object, Void> getStartupCallback(CatalogActivity activity) {
        // The callback may be invoked off the UI thread, so its work is posted with runOnUiThread.
        return result -> {
            activity.runOnUiThread(() -> {
                ProductDialogHandler handler = new ProductDialogHandler(activity);
                // Only an actual Boolean false counts as an inaccessible account; null or any
                // other value leads to loading products.
                if (Boolean.FALSE.equals(result)) {
                    handler.onAccountInaccessible();
                } else {
                    // The item lists are read when the posted task runs, not when the result
                    // arrives.
                    handler.onProductsLoaded(activity.getCatalogState().getItems(true, false), activity.getCatalogState().getItems(false, true));
                }
            });
            // The Void result is always null.
            return null;
        };
    }
}
