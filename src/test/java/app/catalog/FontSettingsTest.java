/*
 * Opens the font screen from the catalog menu and checks the screen's parts, which are found by
 * their child positions. The checks are: the web preview's CSS font size follows the size bar, the
 * match switch and size are stored in preferences, and a resize callback from the preview's
 * JavaScript sets its height in device pixels.
 */
package app.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.Switch;

import app.RobolectricHost;
import app.settings.Settings;

import com.paragon.container.CatalogActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FontSettingsTest extends RobolectricHost {

    /**
     * Calls the listener itself with fromUser=true, as a drag would.
     */
    static void move(SeekBar bar, int progress) {
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
    }

    @Test
    public void fontScreenFromTheMenuPreviewsAndStoresTheSizes() throws Exception {
        CatalogActivity activity = Robolectric.buildActivity(CatalogActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(0);
        idle(0);
        ViewGroup screen = (ViewGroup) activity.getFragmentManager().findFragmentById(android.R.id.content).getView();
        // Children 0, 2, 4 and 5 are the preview, font-size bar, line-height bar and match switch,
        // so any change to the layout order breaks these casts.
        WebView preview = (WebView) screen.getChildAt(0);
        SeekBar fontSize = (SeekBar) screen.getChildAt(2);
        SeekBar lineHeight = (SeekBar) screen.getChildAt(4);
        // The preview starts at 20px, and progress 3 gives 18px.
        assertTrue(shadowOf(preview).getLastLoadDataWithBaseURL().data.contains("font-size:20px"));
        move(fontSize, 3);
        assertTrue(shadowOf(preview).getLastLoadDataWithBaseURL().data.contains("font-size:18px"));
        assertEquals(3, lineHeight.getProgress());
        ((Switch) screen.getChildAt(5)).setChecked(false);
        // The read's default is true, so a false here can only come from the switch writing it.
        assertFalse(Settings.get().getPreferences().getBoolean("key_match_font", true));
        move(fontSize, 8);
        // With the match switch off, moving the size to 8 stores 8 and leaves line height at 3.
        assertEquals(3, lineHeight.getProgress());
        assertEquals(8, Settings.get().getPreferences().getInt("key_font_size", 0));
        ((WebFontResizeBridge) shadowOf(preview).getJavascriptInterface("resizer")).onresize(100);
        idle(0);
        // The height is ceil(100 × density): at density 1.5 that is 150 device pixels. The idle is
        // needed because the bridge posts to the main loop.
        assertEquals(Math.ceil(100 * activity.getResources().getDisplayMetrics().density), preview.getLayoutParams().height, 0);
    }
}
