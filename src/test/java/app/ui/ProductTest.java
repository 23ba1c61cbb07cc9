/*
 * Drives the dictionary catalog under Robolectric through buying, update offers, the license
 * dialog, the unreadable-account warning and opening a dictionary, and checks the titles, list
 * rows, dialogs, toasts, log lines and started activities each step leaves. Every catalog test
 * begins with launch, so later checks see only what the test itself caused. Billing outcomes are
 * chosen through the static PurchaseActivity.answer field before a buy. Steps share the
 * CatalogState items, the PurchaseManager singleton and LaunchApplication.instance, so what one
 * step changes carries into the next within a test.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Messenger;
import android.text.Spanned;
import android.text.style.URLSpan;

import app.RobolectricHost;
import app.billing.BillingResult;
import app.catalog.PurchaseManager;
import app.catalog.dialogs.impl.HtmlDialog;
import app.catalog.dialogs.impl.ListDialog;
import app.catalog.dialogs.impl.SingleChoiceDialog;
import app.catalog.model.CatalogState;
import app.catalog.model.DictionaryItem;
import app.config.Settings;

import com.paragon.ActionBarActivity;
import com.paragon.container.CatalogActivity;
import com.paragon.dictionary.LaunchApplication;
import com.paragon.dictionary.ShareActivity;
import com.paragon.vending.PurchaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The host, app, idle, started and answerPurchase members used below come from RobolectricHost,
 * not from this class.
 */
public class ProductTest extends RobolectricHost {

    static DictionaryItem item(int index) {
        // Reads from the shared CatalogState list on every call, so it reflects earlier steps; for
        // example, item(1).isOwned() turns true after a paid buy.
        return CatalogState.get().items.get(index);
    }

    /** The catalog, with what its start-up showed and started put by. */
    CatalogActivity launch() {
        CatalogActivity activity = Robolectric.buildActivity(CatalogActivity.class).setup().get();
        // All three records are cleared only after setup() has run create, start, resume and
        // visible, so the dialog, alerts and started activities that start-up left can't be taken
        // for the test's own.
        ActionBarActivity.setCurrentDialog(activity, null);
        ShadowAlertDialog.reset();
        host.clearNextStartedActivities();
        return activity;
    }

    /** Taps the catalog's item, and hands the purchase screen's answer back. */
    static void buy(CatalogActivity activity, int position) {
        // The row is chosen by position alone: no view is passed and the id is 0.
        activity.list.performItemClick(null, position, 0);
        answerPurchase(activity);
    }

    static String latestMessage() {
        // Precondition: an alert must have been shown since the last ShadowAlertDialog.reset();
        // otherwise getLatestAlertDialog gives null and this line throws instead of failing an
        // assertion.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void paidPurchaseActivatesTheItemAndShowsItAmongMine() {
        CatalogActivity activity = launch();
        List<DictionaryItem> heard = new ArrayList<>();
        // Collects every item PurchaseManager reports to its listeners, so the test can check that
        // exactly one report, for item 1, arrives.
        PurchaseManager.getInstance().listeners.add(heard::add);
        // Null makes PurchaseActivity answer RESULT_OK with purchase data for the requested
        // product and an order id of "order-" plus the current time in milliseconds.
        PurchaseActivity.answer = null;
        buy(activity, 1);
        assertTrue(item(1).isOwned());
        // After a paid purchase the catalog switches to the owned list, whose first row is item 1
        // with its owned suffix.
        assertEquals("My dictionaries", activity.getTitle().toString());
        assertEquals(Collections.singletonList("Englisch-Deutsch (owned)"), Collections.singletonList(activity.list.getAdapter().getItem(0)));
        assertEquals(Collections.singletonList(item(1)), heard);
        assertEquals("Thank you for buying Englisch-Deutsch.", ShadowToast.getTextOfLatestToast());
        // Only the prefix is matched, because the logged line goes on with the time-based order
        // suffix and the source/medium part.
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(log -> log.msg.startsWith("purchase de.pons.schule.woerterbuch.en_de order-")));
        // The listener lives on the shared singleton, so it is removed here; clear() drops every
        // registered listener, not only the one added above.
        PurchaseManager.getInstance().listeners.clear();
    }

    @Test
    public void eachBillingResultEndsAsTheCodeSays() {
        CatalogActivity activity = launch();
        // Relies on PurchaseActivity.answer holding USER_CANCELED at this point: a user cancel
        // leaves the item unowned and shows no alert.
        buy(activity, 1);
        assertFalse(item(1).isOwned());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Each remaining billing code maps to its own alert text, read back through the latest
        // alert dialog.
        PurchaseActivity.answer = BillingResult.ITEM_UNAVAILABLE;
        buy(activity, 1);
        assertEquals("This dictionary can't be bought now.", latestMessage());
        PurchaseActivity.answer = BillingResult.ERROR;
        buy(activity, 1);
        assertEquals("The purchase failed.", latestMessage());
        // A failure without a billing result, and a result for another request code.
        ShadowAlertDialog.reset();
        // Taps row 1 but, unlike buy, does not feed an answer back; the two results below are
        // delivered by hand.
        activity.list.performItemClick(null, 1, 0);
        // The return value differs by request code: false for 1 with a cancel and no data intent,
        // true for 666; after both, the alert shows the generic failure text.
        assertFalse(PurchaseManager.getInstance().onActivityResult(activity, 1, Activity.RESULT_CANCELED, null));
        assertTrue(PurchaseManager.getInstance().onActivityResult(activity, 666, Activity.RESULT_CANCELED, null));
        assertEquals("The purchase failed.", latestMessage());
        // ITEM_ALREADY_OWNED ends like a paid purchase: the item becomes owned and the catalog
        // moves to the owned list.
        PurchaseActivity.answer = BillingResult.ITEM_ALREADY_OWNED;
        buy(activity, 1);
        assertTrue(item(1).isOwned());
        assertEquals("My dictionaries", activity.getTitle().toString());
    }

    @Test
    public void oneUpdateIsOfferedAloneAndPuttingItOffOpensTheDictionary() throws Exception {
        CatalogActivity activity = launch();
        // One update and no new products: the offer is a SingleChoiceDialog for that single item,
        // not a list.
        new ProductDialogHandler(activity).onProductsLoaded(Collections.emptyList(), Arrays.asList(item(1)));
        SingleChoiceDialog dialog = (SingleChoiceDialog) ActionBarActivity.getCurrentDialog(activity);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        // Confirming the offer starts PurchaseActivity for a result instead of opening the
        // dictionary.
        assertEquals(PurchaseActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // A fresh handler shows the same offer again; this time it is put off with the negative
        // button, which starts ShareActivity.
        new ProductDialogHandler(activity).onProductsLoaded(Collections.emptyList(), Arrays.asList(item(1)));
        ((AlertDialog) ActionBarActivity.getCurrentDialog(activity)).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertNotNull(started(ShareActivity.class));
    }

    @Test
    public void severalUpdatesAreListedAndNoneGoesOn() {
        CatalogActivity activity = launch();
        // Two updates give a ListDialog instead of a single-choice offer.
        new ProductDialogHandler(activity).onProductsLoaded(Collections.emptyList(), Arrays.asList(item(0), item(1)));
        ListDialog dialog = (ListDialog) ActionBarActivity.getCurrentDialog(activity);
        assertTrue(dialog.isShowing());
        new ProductListListener(new ProductDialogHandler(activity)).onClick(dialog, 0);
        // Picking row 0 starts the purchase screen for item 0; its product id travels as the first
        // entry of the PURCHASE_INFO string list, the extra PurchaseActivity reads.
        assertEquals(item(0).productId, shadowOf(activity).getNextStartedActivityForResult().intent.getStringArrayListExtra("PURCHASE_INFO").get(0));
        // Both records are cleared so that the empty load below is judged on its own.
        host.clearNextStartedActivities();
        ActionBarActivity.setCurrentDialog(activity, null);
        // No new products and no updates: no dialog is shown and the dictionary opens directly.
        new ProductDialogHandler(activity).onProductsLoaded(Collections.emptyList(), Collections.emptyList());
        assertNull(ActionBarActivity.getCurrentDialog(activity));
        assertNotNull(started(ShareActivity.class));
    }

    @Test
    public void licenseDialogIsShownOnlyWhileTheLicenseIsNotRefused() throws Exception {
        // A licensing service that has not answered yet.
        String licensePackage = Settings.getInstance().licenseServicePackage;
        // The bound Messenger wraps a plain Handler with no handleMessage override, so requests
        // get no reply and the license stays undecided.
        host.setComponentNameAndServiceForBindServiceForIntent(new Intent(licensePackage + ".ADrmInformerService").setPackage(licensePackage),
                new ComponentName(licensePackage, "ADrmInformerService"), new Messenger(new Handler()).getBinder());
        CatalogActivity activity = launch();
        // Item 0 is opened before the load finishes; the dialog that follows is checked to carry
        // that same item.
        DictionaryLaunchInfo.openDictionary(item(0), true);
        new ProductDialogHandler(activity).onLoadFinished();
        SingleChoiceDialog dialog = (SingleChoiceDialog) ActionBarActivity.getCurrentDialog(activity);
        assertSame(item(0), dialog.item);
        host.clearNextStartedActivities();
        // Declining the license dialog still opens the dictionary.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertNotNull(started(ShareActivity.class));
        // Refused: the dialog is skipped and the dictionary opens.
        LaunchApplication.instance.restricted = true;
        // Cleared first, so a null current dialog after the load shows that none was opened.
        ActionBarActivity.setCurrentDialog(activity, null);
        new ProductDialogHandler(activity).onLoadFinished();
        assertNull(ActionBarActivity.getCurrentDialog(activity));
        assertNotNull(started(ShareActivity.class));
    }

    @Test
    public void unreadableAccountIsReportedWithTheSupportAddress() throws Exception {
        // The account named pupil is the name the warning text shows.
        AccountManager.get(app).addAccountExplicitly(new Account("pupil", "school"), null, null);
        CatalogActivity activity = launch();
        // Passing false to the start-up callback leads to an HtmlDialog naming that account.
        CatalogActivity.getStartupCallback(activity).invoke(false);
        HtmlDialog dialog = (HtmlDialog) ActionBarActivity.getCurrentDialog(activity);
        assertEquals("The account pupil can't be read. Please write to support@example.com.", dialog.messageView.getText().toString());
        // The link is the first URLSpan in the message; 99 only serves as an end past the text's
        // length. In the subject, spaces are encoded as %20 while the apostrophe stays as it is.
        assertEquals("mailto:support@example.com?subject=Account%20pupil%20can't%20be%20read",
                ((Spanned) dialog.messageView.getText()).getSpans(0, 99, URLSpan.class)[0].getURL());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertNotNull(started(ShareActivity.class));
    }

    @Test
    public void dictionaryOpensFromTheAssetsOrStorage() throws Exception {
        // The boolean selects where the dictionary comes from: with true, item 0 opens with no
        // file written, and its language code reads de.
        DictionaryLaunchInfo.openDictionary(item(0), true);
        assertNotNull(started(ShareActivity.class));
        assertEquals("de", LaunchApplication.instance.getDictionaryManager().getDictionary().getInfo().language.code);
        DictionaryLaunchInfo.openDictionary(item(1), false);
        // With false, item 1 needs en_de.dat in the files directory; it doesn't exist yet, so
        // nothing starts.
        assertNull(started(ShareActivity.class));
        // Creates en_de.dat in the app's files directory as 4096 zero bytes; try-with-resources
        // closes it before the next open.
        try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "en_de.dat"))) {
            out.write(new byte[4096]);
        }
        DictionaryLaunchInfo.openDictionary(item(1), false);
        assertNotNull(started(ShareActivity.class));
        // The open dictionary is now item 1's, checked by language name rather than code.
        assertEquals("English", LaunchApplication.instance.getDictionaryManager().getDictionary().getInfo().language.name);
    }
}
