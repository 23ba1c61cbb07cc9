/*
 * Tests the inputs of the dictionary screen that ShareActivity hosts: which input buttons show and
 * their help toasts, clipboard search behind a purchase, the bar shown for a blank clipboard, and
 * the handwriting data download with a retry against a local HTTP server. It also covers voice
 * input, from the recogniser's language list to the answer filling the search, the prompt when
 * there is no recogniser, and the search mode keys. Each test starts from the predefined
 * dictionary, opened through the intent that opening started.
 */
package app.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.RobolectricHost;
import app.catalog.model.CatalogState;
import app.config.Settings;
import app.search.InputEvent;
import app.search.SearchMode;
import app.ui.DictionaryLaunchInfo;
import app.ui.widget.Snackbar;

import com.paragon.dictionary.LaunchApplication;
import com.paragon.dictionary.ShareActivity;
import com.paragon.vending.PurchaseActivity;
import com.sun.net.httpserver.HttpServer;

import de.pons.schule.woerterbuch.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class InputTest extends RobolectricHost {
    ShareActivity activity;

    @Before
    public void openDictionaryScreen() {
        // languageMap is static, so it is cleared to keep languages from an earlier test out of
        // this one.
        VoiceInput.languageMap.clear();
        DictionaryLaunchInfo.openDictionary(CatalogState.get().getPredefined(), true);
        // Builds the activity from the very intent that openDictionary started, found with
        // started().
        activity = Robolectric.buildActivity(ShareActivity.class, started(ShareActivity.class)).setup().get();
    }

    /**
     * Button titles in child order; click() depends on this order matching the children.
     */
    List<String> buttons() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < activity.fragment.inputButtons.getChildCount(); i++) {
            titles.add(((TextView) activity.fragment.inputButtons.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    /**
     * The title must be among buttons(); the first match is the one clicked.
     */
    void click(String title) {
        activity.fragment.inputButtons.getChildAt(buttons().indexOf(title)).performClick();
    }

    /** Waits for a dialog with the message, and presses its button. */
    static void answer(String message, int button) throws Exception {
        // Polls up to 50 × 100 ms for the latest alert to carry the message, because some dialogs
        // appear only after background work.
        for (int i = 0; i < 50 && !message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()); i++) idle(100);
        assertEquals(message, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        // The idle lets whatever the button posted run before the next step.
        idle(0);
    }

    void copy(String text) {
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", text));
    }

    @Test
    public void dictionaryScreenShowsEachEnabledInputWithItsHelp() {
        // The shared "Haus" fills the search field. Voice is missing because no recogniser is
        // registered in this test.
        activity = Robolectric.buildActivity(ShareActivity.class, new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "Haus")).setup().get();
        assertEquals("Haus", activity.fragment.searchView.getText().toString());
        assertEquals(Arrays.asList("Clipboard", "Handwriting"), buttons());
        activity.fragment.inputButtons.getChildAt(0).performLongClick();
        assertEquals("Searches for the text on the clipboard.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clipboardSearchComesWithThePurchase() throws Exception {
        copy("Baum");
        click("Clipboard");
        // Set before the purchase runs; the host's @After puts the cancel answer back.
        PurchaseActivity.answer = null;
        answer("Searching the clipboard comes with the full version. Buy it?", DialogInterface.BUTTON_POSITIVE);
        answerPurchase(activity);
        // Clears earlier starts so that started() finds the search that the next click begins.
        host.clearNextStartedActivities();
        click("Clipboard");
        // Once bought, a clipboard click starts ShareActivity with the clipboard text as
        // EXTRA_TEXT.
        assertEquals("Baum", started(ShareActivity.class).getStringExtra(Intent.EXTRA_TEXT));
        // Text of only blanks shows the bar, which the next interaction dismisses.
        copy("  ");
        click("Clipboard");
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The bar is added as the second child of the content view, after the fragment's view.
        assertEquals("The clipboard holds no text.", ((TextView) ((ViewGroup) content.getChildAt(1)).getChildAt(0)).getText().toString());
        activity.onUserInteraction();
        // After a user interaction only the fragment's view remains.
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void tapOnABarReportsItsDismissal() {
        Snackbar bar = Snackbar.make(new FrameLayout(activity), R.string.ok, 0);
        List<Integer> events = new ArrayList<>();
        bar.callback = events::add;
        // The click on the bar's view reaches the callback exactly once.
        bar.view.performClick();
        assertEquals(Arrays.asList(3), events);
    }

    @Test
    public void handwritingDataDownloadsAfterARetry() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        // Port 0 takes a free port. The first request gets 100 bytes and every later one 2048, so
        // the first download counts as incomplete and the retry succeeds.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/penreader/penreader_de.dat", exchange -> {
            byte[] body = new byte[requests.incrementAndGet() == 1 ? 100 : 2048];
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // downloadServer is shared Settings state, so finally stops the server and restores the
        // default.
        Settings.getInstance().downloadServer = "http://localhost:" + server.getAddress().getPort() + "/";
        try {
            click("Handwriting");
            answer("Handwriting needs its data. Download it?", DialogInterface.BUTTON_POSITIVE);
            answer("The downloaded file is incomplete.", DialogInterface.BUTTON_POSITIVE);
            answer("The handwriting data is installed.", DialogInterface.BUTTON_POSITIVE);
            // Only the full 2048-byte answer is kept on disk.
            assertEquals(2048, new File(app.getFilesDir(), "penreader_de.dat").length());
            // Reset so that a null latest dialog after the next click proves that no download
            // prompt appeared.
            ShadowAlertDialog.reset();
            click("Handwriting");
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            // One analytics entry per Handwriting click: two clicks, two entries.
            assertEquals(2, ShadowLog.getLogsForTag("Analytics").stream().filter(log -> log.msg.equals("INPUT_METHOD_PENREADER: Deutsch")).count());
        } finally {
            server.stop(0);
            Settings.getInstance().downloadServer = "http://localhost:8080/";
        }
    }

    @Test
    public void voiceAnswerFillsTheSearchText() throws Exception {
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.activityInfo = new ActivityInfo();
        recognizer.activityInfo.packageName = "speech";
        recognizer.activityInfo.name = "Recognizer";
        // Makes a recognizer activity resolvable, and adds a receiver that answers the
        // language-details broadcast with three tags.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                getResultExtras(true).putStringArrayList(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES, new ArrayList<>(Arrays.asList("de-DE", "fr-FR", "de-AT")));
            }
        }, new IntentFilter(RecognizerIntent.ACTION_GET_LANGUAGE_DETAILS), Context.RECEIVER_EXPORTED);
        // Built after the registration so that the recogniser is found; the idle lets the ordered
        // broadcast's answer arrive.
        activity = Robolectric.buildActivity(ShareActivity.class).setup().get();
        idle(0);
        // de-DE, listed before de-AT, is the tag kept for "de".
        assertEquals("de-DE", VoiceInput.languageMap.get("de"));
        assertTrue(buttons().contains("Voice"));
        click("Voice");
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("de-DE", request.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // Of the answers ["Baum", "Raum"], only the first reaches the search field.
        shadowOf(activity).receiveResult(request, ShareActivity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("Baum", "Raum"))));
        assertEquals("Baum", activity.fragment.searchView.getText().toString());
        // Only the seed: every language is allowed and passed as it is.
        VoiceInput.languageMap.clear();
        // A map holding only "en" leaves "de" passed on as it is.
        VoiceInput.languageMap.put("en", "en-AU");
        new VoiceInput(activity, LaunchApplication.instance.getDictionaryManager()).activate(new InputEvent());
        assertEquals("de", shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
    }

    @Test
    public void withoutRecognizerVoiceLeadsToTheGoogleApp() throws Exception {
        VoiceInput voice = new VoiceInput(activity, LaunchApplication.instance.getDictionaryManager());
        // The @Before activity has no recogniser, so voice is disabled and activating it offers to
        // install an app.
        assertFalse(voice.isEnabled());
        voice.activate(new InputEvent());
        answer("Voice search needs the Google app. Install it?", DialogInterface.BUTTON_POSITIVE);
        // Answering yes starts a market link with no component, read here from the raw queue.
        assertEquals("market://details?id=com.google.android.googlequicksearchbox", host.getNextStartedActivity().getDataString());
    }

    @Test
    public void searchModesMapKeysAndHelpTexts() {
        assertEquals(SearchMode.FULLTEXT, SearchMode.fromKey("fulltext", SearchMode.HEADWORD));
        // A null key gives back the default that was passed in.
        assertEquals(SearchMode.HEADWORD, SearchMode.fromKey(null, SearchMode.HEADWORD));
        assertEquals("Use \uFEFF?\uFEFF for one letter and * for any letters.", SearchMode.WILDCARD.getHelpText().toString());
        assertEquals("Finds words spelt like the text.", SearchMode.SIMILAR.getHelpText().toString());
    }
}
