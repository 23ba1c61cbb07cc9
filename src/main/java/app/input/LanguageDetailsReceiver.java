/*
 * Reads the supported-language list from a broadcast's result extras and passes it to the
 * collector it was built with. When the answer carries no list, nothing happens.
 */
package app.input;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;

import java.util.List;

/**
 * Receives the recogniser's answer on its supported languages and hands them to the collector.
 */
public class LanguageDetailsReceiver extends BroadcastReceiver {
    public final LanguageDetailsCollector collector;

    public LanguageDetailsReceiver(LanguageDetailsCollector collector) {
        this.collector = collector;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With true, getResultExtras makes an empty Bundle when none was set, so only the list
        // itself can be null here.
        List<String> tags = getResultExtras(true).getStringArrayList(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES);
        // A null list leaves the language map as it was.
        if (tags != null) collector.collect(tags);
    }
}
