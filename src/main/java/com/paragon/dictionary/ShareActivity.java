/*
 * Hosts DictionaryFragment as the whole content view. It seeds the fragment with any shared text
 * from the launching intent, and later with the first voice recogniser answer that comes back as
 * an activity result.
 */
package com.paragon.dictionary;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;

import app.input.VoiceInput;
import app.ui.host.DictionaryFragment;

import com.paragon.ActionBarActivity;

/**
 * The dictionary screen: hosts DictionaryFragment, and takes shared text and the voice
 * recogniser's first answer as the search text.
 */
public class ShareActivity extends ActionBarActivity {
    /**
     * Public so that onActivityResult and the tests can reach the fragment. It is replaced by a
     * new fragment on every onCreate.
     */
    public DictionaryFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In InputTest, once the main loop has idled after this call, VoiceInput.languageMap holds
        // the recogniser's languages.
        VoiceInput.checkRecognizer(this);
        fragment = new DictionaryFragment();
        // Set before the transaction so that it is in place when the fragment builds its views. It
        // stays null without EXTRA_TEXT.
        fragment.searchText = getIntent().getStringExtra(Intent.EXTRA_TEXT);
        getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled; anything else goes only to super. Of the
        // recogniser results ["Baum", "Raum"], "Baum" becomes the search text.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            fragment.setSearchText(data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0));
        }
    }
}
