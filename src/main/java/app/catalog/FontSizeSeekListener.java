/*
 * Seek-bar listener for the font settings preview. On every progress change it maps progress to a
 * font size and reloads the preview WebView with HTML built by the FontController. Only for
 * changes made by the user, it also has the controller update both seek bars.
 */
package app.catalog;

import android.webkit.WebView;
import android.widget.SeekBar;

import com.paragon.container.SettingsFontFragment;

public class FontSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final SettingsFontFragment.FontController fragment;
    public final WebView webView;
    public final SeekBar fontSizeBar;
    public final SeekBar lineHeightBar;

    public FontSizeSeekListener(SettingsFontFragment.FontController fontFragment,
                         WebView webView,
                         SeekBar fontSizeBar,
                         SeekBar lineHeightBar) {
        this.fragment = fontFragment;
        this.webView = webView;
        this.fontSizeBar = fontSizeBar;
        this.lineHeightBar = lineHeightBar;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) { }
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) { }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Each step is the font range divided by the step count; multiplied by progress, this is
        // rounded up and added to the minimum. For example, with min 10, max 30 and 8 steps,
        // progress 3 gives 10 + ceil(2.5 * 3) = 18.
        int fontSize = SettingsFontFragment.minFontSize + (int) Math.ceil((double) (SettingsFontFragment.maxFontSize - SettingsFontFragment.minFontSize) / SettingsFontFragment.fontSizeSteps * progress);
        this.webView.loadDataWithBaseURL("shdd:/translation", this.fragment.buildPreviewHtml(fontSize), "text/html", null, null);
        // Changes made by code still refresh the preview, but only user drags call updateSeekBars.
        if (fromUser) {
            SettingsFontFragment.FontController.updateSeekBars(this.fragment, this.fontSizeBar, this.lineHeightBar);
        }
    }
}
