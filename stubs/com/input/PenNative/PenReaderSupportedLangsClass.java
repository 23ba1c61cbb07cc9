package com.input.PenNative;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the native handwriting recogniser's language check, which is not rebuilt: the
 * languages that the recogniser reads.
 */
public class PenReaderSupportedLangsClass {
    static final List<String> LANGUAGES = Arrays.asList("de", "en", "es", "fr", "it", "nl", "pl", "pt", "ru");

    public static boolean isLanguageSupported(String language) {
        return LANGUAGES.contains(language);
    }
}
