/*
 * Saves the match-font switch state to the controller's preferences under key_match_font, then
 * asks the controller to refresh the font size and line height seek bars.
 */
package app.catalog;

import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.paragon.container.SettingsFontFragment;

public class MatchFontToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final SettingsFontFragment.FontController fragment;
    public final SeekBar fontSizeBar;
    public final SeekBar lineHeightBar;

    public MatchFontToggleListener(SettingsFontFragment.FontController fragment,
                            SeekBar fontSizeBar,
                            SeekBar lineHeightBar) {
        this.fragment = fragment;
        this.fontSizeBar = fontSizeBar;
        this.lineHeightBar = lineHeightBar;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // apply writes to disk in the background, but the in-memory preferences already hold the
        // new value when updateSeekBars runs next.
        fragment.preferences.edit().putBoolean("key_match_font", checked).apply();
        SettingsFontFragment.FontController.updateSeekBars(fragment, fontSizeBar, lineHeightBar);
    }
}
