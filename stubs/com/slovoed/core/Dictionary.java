package com.slovoed.core;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the native dictionary engine, which is not rebuilt: it holds the dictionary file
 * open and carries the dictionary's language from the catalog data.
 */
public class Dictionary implements Closeable {

    public static class Language {
        public final String code;
        public final String name;

        Language(String code, String name) {
            this.code = code;
            this.name = name;
        }
    }

    public static class Info {
        public final Language language;

        Info(Language language) {
            this.language = language;
        }
    }

    final InputStream file;
    final Info info;

    public Dictionary(InputStream file, String languageCode, String languageName) {
        this.file = file;
        this.info = new Info(new Language(languageCode, languageName));
    }

    public Info getInfo() {
        return info;
    }

    @Override
    public void close() throws IOException {
        file.close();
    }
}
