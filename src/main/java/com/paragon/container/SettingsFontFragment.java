/*
 * Builds the font settings screen in code around one FontController backed by the shared
 * preferences. The preview WebView gets a bridge named "resizer", so its page can report its
 * height. The font-size bar drives a FontSizeSeekListener and the match-font switch drives a
 * MatchFontToggleListener, and both get the controller and the two bars. updateSeekBars is the
 * shared step that aligns the line-height bar with match-font and stores both values.
 */
package com.paragon.container;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import app.catalog.FontSizeSeekListener;
import app.catalog.MatchFontToggleListener;
import app.catalog.WebFontResizeBridge;
import app.catalog.util.ResourceText;
import app.settings.Settings;

import de.pons.schule.woerterbuch.R;

/**
 * The font settings: a preview of the dictionary text, a font-size bar, a line-height bar and the
 * match-font switch.
 */
public class SettingsFontFragment extends Fragment {
    public static int minFontSize = 10;
    public static int maxFontSize = 30;
    /**
     * Both bars run from 0 to this value, so progress takes 9 positions, 0 to 8.
     */
    public static int fontSizeSteps = 8;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        FontController controller = new FontController(Settings.get().getPreferences());
        WebView preview = new WebView(context);
        // The preview page's script calls resizer.onresize, which needs JavaScript turned on.
        preview.getSettings().setJavaScriptEnabled(true);
        // The name must match the one the page script calls. The bridge also receives the preview
        // to act on.
        preview.addJavascriptInterface(new WebFontResizeBridge(controller, context, preview), "resizer");
        SeekBar fontSizeBar = new SeekBar(context);
        SeekBar lineHeightBar = new SeekBar(context);
        fontSizeBar.setMax(fontSizeSteps);
        lineHeightBar.setMax(fontSizeSteps);
        // With nothing stored, both bars start in the middle at 8 / 2 = 4.
        fontSizeBar.setProgress(controller.preferences.getInt("key_font_size", fontSizeSteps / 2));
        lineHeightBar.setProgress(controller.preferences.getInt("key_line_height", fontSizeSteps / 2));
        Switch matchFont = new Switch(context);
        matchFont.setText(R.string.match_font);
        // Match-font defaults to on, the same default updateSeekBars uses.
        matchFont.setChecked(controller.preferences.getBoolean("key_match_font", true));
        FontSizeSeekListener fontSizeListener = new FontSizeSeekListener(controller, preview, fontSizeBar, lineHeightBar);
        fontSizeBar.setOnSeekBarChangeListener(fontSizeListener);
        // Only the font-size bar gets a change listener here; the line-height bar has none.
        matchFont.setOnCheckedChangeListener(new MatchFontToggleListener(controller, fontSizeBar, lineHeightBar));

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        // The opaque, clickable root keeps views already in the container from showing through or
        // receiving taps.
        layout.setClickable(true);
        layout.addView(preview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(label(context, R.string.font_size));
        layout.addView(fontSizeBar);
        layout.addView(label(context, R.string.line_height));
        layout.addView(lineHeightBar);
        layout.addView(matchFont);
        // Calls the listener once with the stored progress and fromUser false, so its change
        // handling also covers the starting value.
        fontSizeListener.onProgressChanged(fontSizeBar, fontSizeBar.getProgress(), false);
        return layout;
    }

    /**
     * Builds a plain label for a bar from a string resource.
     */
    static TextView label(Context context, int textRes) {
        TextView label = new TextView(context);
        label.setText(textRes);
        return label;
    }

    /**
     * Keeps the font settings in the preferences and builds the preview page.
     */
    public static class FontController {
        public final SharedPreferences preferences;

        public FontController(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        /**
         * The sample text at the font size, in pixels, and a script that reports the page's height
         * to the bridge.
         */
        public String buildPreviewHtml(int fontSize) {
            // With a size of 16, the body style reads "font-size:16px". The script sits after the
            // text, so scrollHeight includes the text when the script runs.
            return "<html><body style=\"margin:8px;font-size:" + fontSize + "px\">" + ResourceText.get(R.string.font_sample)
                    + "<script>resizer.onresize(document.body.scrollHeight)</script></body></html>";
        }

        /**
         * Stores both bars' values; while match-font is on, the line-height bar follows the
         * font-size bar first.
         */
        public static void updateSeekBars(FontController controller, SeekBar fontSizeBar, SeekBar lineHeightBar) {
            // Uses the same default as the switch: an unset key means on.
            if (controller.preferences.getBoolean("key_match_font", true)) {
                // Copying before saving means that, with match-font on, a font progress of 6 is
                // stored as 6 under both keys.
                lineHeightBar.setProgress(fontSizeBar.getProgress());
            }
            // apply() writes to disk asynchronously, but the in-memory preferences already hold
            // the new values.
            controller.preferences.edit()
                    .putInt("key_font_size", fontSizeBar.getProgress())
                    .putInt("key_line_height", lineHeightBar.getProgress())
                    .apply();
        }

        /**
         * The page's way to report its height in CSS pixels, added to the preview as "resizer".
         */
        public abstract static class ResizeBridge {
            public final FontController controller;

            /**
             * Subclasses receive heights from the page script; onresize keeps its lower-case name
             * because the page calls it by that name.
             */
            public ResizeBridge(FontController controller) {
                this.controller = controller;
            }

            public abstract void onresize(int height);
        }
    }
}
