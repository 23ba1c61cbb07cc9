/*
 * Each screen carries its title string resource, and Navigator.open passes the constant itself as
 * an intent extra.
 */
package app.catalog.navigation;

import de.pons.schule.woerterbuch.R;

/**
 * The catalog's screens: the user's own dictionaries, or all of them to find one.
 */
public enum Screen {
    MY_DICTIONARIES_MANAGE(R.string.my_dictionaries),
    FIND_DICTIONARY_STATE(R.string.find_dictionary);

    public final int titleRes;

    Screen(int titleRes) {
        this.titleRes = titleRes;
    }
}
