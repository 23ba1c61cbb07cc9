/*
 * Lists the search and input modes. Each has a stored string key and resource ids for its icon,
 * selected icon, title and help text, with -1 where a mode has no such resource. fromKey maps a
 * stored key back to a mode, and getHelpText renders the help string as HTML.
 */
package app.search;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import app.catalog.util.ResourceText;

import de.pons.schule.woerterbuch.R;

public enum SearchMode {

    HEADWORD("headword", R.drawable.icn_srch_headword, R.drawable.icn_srch_headword_sel, R.string.search_type_def, R.string.search_help_def),
    FULLTEXT("fulltext", R.drawable.icn_srch_fts, R.drawable.icn_srch_fts_sel, R.string.search_type_fts, R.string.search_help_fts),
    WILDCARD("wildcard", R.drawable.icn_search_wildcard, R.drawable.icn_search_wildcard_sel, R.string.search_type_wildcard, R.string.search_help_wildcard),
    SIMILAR("similar", R.drawable.icn_search_similar, R.drawable.icn_search_similar_sel, R.string.search_type_similar, R.string.search_help_similar),
    ANAGRAM("anagram", R.drawable.icn_search_anagram, R.drawable.icn_search_anagram_sel, R.string.search_type_anagram, R.string.search_help_anagram),

    /**
     * Reuses the headword title and help strings, but has its own icon.
     */
    CONTENTS("contents", R.drawable.contents, R.drawable.icn_search_headword_sel, R.string.search_type_def, R.string.search_help_def),
    PICTURE_DICTIONARY_FROM("picture_dictionary_from", -1, -1, -1, -1),
    PICTURE_DICTIONARY_TO("picture_dictionary_to", -1, -1, -1, -1),
    BY_DICTIONARY_FOR_SEARCH_LIST("by_dictionary_for_search_list", -1, -1, -1, -1),
    OXFORD_GRAMMAR("oxford_grammar", -1, -1, -1, -1),
    COLLOCATIONS_FTS("collocations_fts", R.drawable.icn_search_fts, R.drawable.icn_search_fts_sel, -1, -1),
    PEU_CONTENTS("peu_contents", -1, -1, -1, -1),


    /**
     * The three input modes have no selected icon. They are the getType values of VoiceInput,
     * PenReaderInput and BufferInput.
     */
    VOICE("voice", R.drawable.icn_input_voice, -1, R.string.input_type_voice, R.string.input_help_voice),
    PENREADER("penreader", R.drawable.icn_input_pen, -1, R.string.input_type_penreader, R.string.input_help_penreader),
    BUFFER("buffer", R.drawable.icn_input_buf, -1, R.string.input_type_buffer, R.string.input_help_buffer);

    public final String key;
    public final int iconRes;
    public final int selectedIconRes;
    public final int titleRes;
    public final int helpRes;

    SearchMode(String key, int iconRes, int selectedIconRes, int titleRes, int helpRes) {
        this.key = key;
        this.iconRes = iconRes;
        this.selectedIconRes = selectedIconRes;
        this.titleRes = titleRes;
        this.helpRes = helpRes;
    }

    /**
     * Linear scan for an exact key match. A null or unknown key returns defaultVal: fromKey("fts",
     * HEADWORD) gives HEADWORD because FULLTEXT's key is "fulltext".
     */
    public static SearchMode fromKey(String key, SearchMode defaultVal) {
        for (SearchMode item : SearchMode.values()) {
            if (item.key.equals(key)) return item;
        }
        return defaultVal;
    }

    public Spanned getHelpText() {
        String text = ResourceText.get(helpRes);
        // The padding goes only to WILDCARD on Lollipop or later. It is inserted as HTML entities
        // before parsing, so fromHtml decodes them.
        if (this == WILDCARD && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Surround '?' with zero-width no-break spaces
            text = text.replace("?", "&#xfeff;?&#xfeff;");
        }
        return Html.fromHtml(text);
    }

}
