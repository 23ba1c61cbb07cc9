/*
 * Drives the catalog screen under Robolectric through CatalogActivity and the shared CatalogState.
 * The tests cover start-up with and without the sync, restoring owned items from an account, and
 * the listener that answers once. They also check the list refresh on resume and the reload of the
 * open dictionary after a broadcast from another process id. Further tests move a dictionary file
 * between storages only when its size matches, and check that collected activity references are
 * dropped.
 */
package app.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;

import app.RobolectricHost;
import app.catalog.dialogs.impl.SingleChoiceDialog;
import app.catalog.model.CatalogState;
import app.catalog.model.DictionaryItem;
import app.catalog.model.DictionaryInfo;
import app.config.Settings;
import app.ui.DictionaryLaunchInfo;

import com.paragon.ActionBarActivity;
import com.paragon.container.CatalogActivity;
import com.paragon.dictionary.LaunchApplication;
import com.paragon.dictionary.ShareActivity;
import com.slovoed.core.Dictionary;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;

public class CatalogTest extends RobolectricHost {

    /**
     * setup() runs create, start and resume, so the list is filled when this returns.
     */
    CatalogActivity launch() {
        return Robolectric.buildActivity(CatalogActivity.class).setup().get();
    }

    /**
     * The index is into the shared catalog: 0 is Deutsch-Englisch and 1 is Englisch-Deutsch, as
     * the first test shows.
     */
    static DictionaryItem item(int index) {
        return CatalogState.get().items.get(index);
    }

    @Test
    public void appStartsFromTheManifestAndShowsTheCatalog() {
        CatalogActivity activity = launch();
        assertEquals(LaunchApplication.class, app.getClass());
        assertEquals("Find a dictionary", activity.getTitle().toString());
        assertEquals(Arrays.asList("Deutsch-Englisch (buy)", "Englisch-Deutsch (buy)"),
                Arrays.asList(activity.list.getAdapter().getItem(0), activity.list.getAdapter().getItem(1)));
    }

    @Test
    public void startupTimeoutHandsNullToTheProductDialogs() throws Exception {
        // Sync on: no dialog after 100 ms, but one after 700 ms in all. This means the timeout
        // fell between the two waits and the product dialogs went on without account data.
        startupSync(true);
        CatalogActivity activity = launch();
        idle(100);
        assertNull(ActionBarActivity.getCurrentDialog(activity));
        idle(600);
        // The update of the unowned second item is offered.
        assertSame(item(1), ((SingleChoiceDialog) ActionBarActivity.getCurrentDialog(activity)).item);
    }

    @Test
    public void startupWithSyncDisabledGoesOnAtOnce() {
        startupSync(false);
        // Sync off: the dialog is already showing when launch returns, with no idle needed.
        assertTrue(ActionBarActivity.getCurrentDialog(launch()).isShowing());
    }

    @Test
    public void accountSyncRestoresOwnedItemsBeforeTheTimeout() throws Exception {
        startupSync(true);
        // The account carries owned=en_de, which is item 1's file stem. accountsRequired lives in
        // the shared Settings singleton, so it is reset in finally.
        host.grantPermissions(Manifest.permission.GET_ACCOUNTS);
        Bundle owned = new Bundle();
        owned.putString("owned", "en_de");
        AccountManager.get(app).addAccountExplicitly(new Account("pupil", "school"), null, owned);
        Settings.getInstance().accountsRequired = true;
        try {
            CatalogActivity activity = launch();
            // 300 ms is well under the 700 ms the timeout case needs, so the owned label comes
            // from the account, not from the timeout.
            idle(300);
            assertEquals("Englisch-Deutsch (owned)", activity.list.getAdapter().getItem(1));
            // Nothing left to offer: the start-up opens the app's own dictionary.
            assertNull(ActionBarActivity.getCurrentDialog(activity));
            assertNotNull(started(ShareActivity.class));
        } finally {
            Settings.getInstance().accountsRequired = false;
        }
    }

    @Test
    public void loadListenerAnswersOnce() {
        List<Object> heard = new ArrayList<>();
        AccountsLoadListener pending = new AccountsLoadListener(result -> heard.add(result));
        pending.markPending();
        pending.invoke(true);
        new AccountsLoadTimeout(pending, new Timer()).run();
        AccountsLoadListener notPending = new AccountsLoadListener(result -> heard.add(result));
        notPending.invoke(true);
        new AccountsLoadTimeout(notPending, new Timer()).run();
        // Each listener answered exactly once: the pending one with the invoked true, the other
        // one with null.
        assertEquals(Arrays.asList(true, null), heard);
    }

    @Test
    public void pausedCatalogRefreshesOnResume() {
        ActivityController<CatalogActivity> controller = Robolectric.buildActivity(CatalogActivity.class).setup();
        controller.pause();
        // While paused, activation only sets hasPendingUpdate and leaves the label as "buy". The
        // relabel to "owned" and the clearing of the flag wait for resume.
        ProductActivator.activate(app, item(1));
        assertTrue(CatalogActivity.hasPendingUpdate);
        assertEquals("Englisch-Deutsch (buy)", controller.get().list.getAdapter().getItem(1));
        controller.resume();
        assertFalse(CatalogActivity.hasPendingUpdate);
        assertEquals("Englisch-Deutsch (owned)", controller.get().list.getAdapter().getItem(1));
    }

    @Test
    public void dictionaryChangedElsewhereReloadsTheOpenOne() throws Exception {
        launch();
        DictionaryLaunchInfo.openDictionary(item(0), true);
        Dictionary open = LaunchApplication.instance.getDictionaryManager().getDictionary();
        // An activation in this process leaves the open Dictionary object as it is.
        ProductActivator.activate(app, item(1));
        idle(0);
        assertSame(open, LaunchApplication.instance.getDictionaryManager().getDictionary());
        // The PROCESS_ID extra is a string of a pid other than this one, myPid()+1, which counts
        // as a change elsewhere and replaces the open dictionary.
        app.sendOrderedBroadcast(new Intent(ProcessIdReceiver.ACTION).putExtra("PROCESS_ID", "" + (Process.myPid() + 1)), null);
        idle(0);
        assertNotSame(open, LaunchApplication.instance.getDictionaryManager().getDictionary());
    }

    @Test
    public void dictionaryFileInTheOtherStorageIsMoved() throws Exception {
        DictionaryInfo info = item(1).getInfo();
        // Written at full size to external storage. findFile first answers with that path and then
        // starts a move.
        File origin = write(app.getExternalFilesDir(null), info, info.size);
        assertEquals(origin.getPath(), FileLocator.getInstance().findFile(info).path);
        // Polls the move for at most 50 × 100 ms = 5 s, until activeTasks no longer holds the id.
        for (int i = 0; i < 50 && FileLocator.getInstance().activeTasks.containsKey(info.id); i++) idle(100);
        assertFalse(origin.exists());
        assertEquals(new File(app.getFilesDir(), "en_de.dat").getPath(), FileLocator.getInstance().findFile(info).path);
    }

    @Test
    public void fileOfAnotherSizeIsNotMoved() throws Exception {
        DictionaryInfo info = item(1).getInfo();
        // 100 bytes instead of info.size, so no matching file is found, doInBackground returns
        // false and the origin stays in place with no copy made.
        File origin = write(app.getExternalFilesDir(null), info, 100);
        FileCopyTask task = new FileCopyTask(info, new DictionaryStorage.DictionaryFile[] {new DictionaryStorage.DictionaryFile(origin.getParentFile())},
                new DictionaryStorage.DictionaryFile(app.getFilesDir()), success -> null) {
            // The overrides leave beforeCopy and releaseResources empty, so doInBackground can be
            // called directly.
            public void beforeCopy() { }
            public void releaseResources() { }
        };
        assertNull(new MatchingFileFinder(task).call());
        assertFalse(task.doInBackground());
        assertTrue(origin.exists());
        assertFalse(new File(app.getFilesDir(), "en_de.dat").exists());
    }

    static File write(File dir, DictionaryInfo info, long size) throws Exception {
        File file = new File(dir, info.getFileName());
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes size zero bytes. The cast limits this helper to sizes that fit an int.
            out.write(new byte[(int) size]);
        }
        return file;
    }

    @Test
    public void collectedActivitiesAreDroppedAndThePendingActionCleared() throws Exception {
        // A reference holding null under key -1 models an activity that was already collected.
        // Launching prunes it and registers the new activity.
        ActionBarActivity.activityRefs.put(-1, new WeakReference<Activity>(null));
        CatalogActivity activity = launch();
        assertFalse(ActionBarActivity.activityRefs.containsKey(-1));
        assertTrue(ActionBarActivity.activityRefs.values().stream().anyMatch(ref -> ref.get() == activity));
        activity.onMenuItemSelected(0, new RoboMenuItem(0));
        // The pending-action flag is set by the menu selection and cleared only once the main loop
        // has run.
        assertTrue(ActionBarActivity.actionPending);
        idle(0);
        assertFalse(ActionBarActivity.actionPending);
    }
}
