/*
 * Speech search input based on Android's RecognizerIntent. checkRecognizer must run first. It sets
 * the static recognitionAvailable flag from whether any activity handles ACTION_RECOGNIZE_SPEECH.
 * If one does, it seeds languageMap and asks the recognizer for its language details through an
 * ordered broadcast. isEnabled and activate then read these statics. Without a recognizer,
 * activating shows a dialog whose action launches the Google search app.
 */
package app.input;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;

import androidx.fragment.app.FragmentActivity;

import app.catalog.Navigator;
import app.catalog.util.AccountHelper;
import app.catalog.util.DictionaryLoader;
import app.catalog.util.ResourceText;
import app.search.InputEvent;
import app.search.SearchMode;
import app.settings.Settings;
import app.store.DictionaryInfoProvider;
import app.store.StoreType;

import com.paragon.dictionary.LaunchApplication;
import com.slovoed.core.Dictionary;

import de.pons.schule.woerterbuch.R;

import java.util.HashMap;
import java.util.List;

public class VoiceInput implements InputMethod {

    public static boolean recognitionAvailable;
    public final Activity activity;
    public final DictionaryInfoProvider dictionaryInfo;
    // Recognizer language tags keyed by language code
    public static HashMap<String, String> languageMap = new HashMap<String, String>();
    public static VoiceCallback callback;

    public VoiceInput(Activity activity, DictionaryInfoProvider dictionaryInfo) {
        this.activity = activity;
        this.dictionaryInfo = dictionaryInfo;
    }

    @Override
    public boolean isEnabled() {
        if (recognitionAvailable) {
            final Dictionary dictionary = DictionaryLoader.load(dictionaryInfo);
            if (dictionary == null) return false;
            // If the map holds only the seeded "en" entry, any language is accepted. Once it has
            // more entries, the dictionary's language code must be a key.
            if (languageMap.size() > 1) {
                String lang = dictionary.getInfo().language.code;
                return languageMap.containsKey(lang);
            }
            return true;
        }
        // With no recognizer, the mode is enabled only where the Google store is available;
        // activate then shows the dialog instead of recognizing.
        return StoreType.isAvailable(StoreType.GOOGLE);
    }

    @Override
    public SearchMode getType() {
        return SearchMode.VOICE;
    }

    public static void checkRecognizer(Context context) {
        final PackageManager pm = context.getPackageManager();
        List<ResolveInfo> activities = pm.queryIntentActivities(
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
        recognitionAvailable = !activities.isEmpty();

        if (!recognitionAvailable) {
            return;
        }

        // This seed alone gives the map size 1, which isEnabled and activate treat as having no
        // language list.
        languageMap.put("en", "en-AU");

        LanguageDetailsCollector langs = new LanguageDetailsCollector();
        context.sendOrderedBroadcast(
                new Intent(RecognizerIntent.ACTION_GET_LANGUAGE_DETAILS),
                null,
                new LanguageDetailsReceiver(langs), null, Activity.RESULT_OK, null, null);
    }

    @Override
    public void activate(InputEvent event) {
        if (recognitionAvailable) {
            Intent i = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            i.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
            i.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
            final String lang = Settings.get().getVoiceLanguage(dictionaryInfo);
            // With a filled map the setting's code is translated, and a code that isn't a key
            // gives null. With only the seed, the code is sent unchanged.
            String mappedLang = languageMap.size() > 1 ? languageMap.get(lang) : lang;
            // English is always requested as en-US, which overrides the en-AU seed.
            i.putExtra(RecognizerIntent.EXTRA_LANGUAGE, lang.equals("en") ? "en-US" : mappedLang);
            try {
                // The recognition result comes back to the activity under request code 1.
                activity.startActivityForResult(i, 1);
                LaunchApplication.instance.getAnalytics().logEvent("INPUT_METHOD_VOICE", lang);
            } catch (ActivityNotFoundException e) {
                // If no activity handles the intent at this point, the error is only printed and
                // no analytics event is logged.
                e.printStackTrace();
            }
        } else {
            Navigator.showDialog((FragmentActivity)activity, activity.getString(R.string.input_hint_voice), ResourceText.get(R.string.ok), new GoogleSearchRunnable(this));
        }
    }

    public static void launchGoogleSearch(VoiceInput voiceInput) {
        AccountHelper.launchApp(voiceInput.activity, "com.google.android.googlequicksearchbox");
    }

    /**
     * Declares no methods; the static callback field has this type.
     */
    public interface VoiceCallback {
    }

}
