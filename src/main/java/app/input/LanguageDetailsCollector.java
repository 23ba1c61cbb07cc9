/*
 * Fills the shared language map from the recogniser's locale tags. Each tag is keyed by its part
 * before the first hyphen.
 */
package app.input;

import java.util.List;

/**
 * Adds the recogniser's languages to VoiceInput.languageMap: the first tag for each language code.
 */
public class LanguageDetailsCollector {

    public void collect(List<String> tags) {
        for (String tag : tags) {
            // With "de-DE" then "de-AT", the key "de" keeps "de-DE". A tag without a hyphen is its
            // own key.
            VoiceInput.languageMap.putIfAbsent(tag.split("-")[0], tag);
        }
    }
}
