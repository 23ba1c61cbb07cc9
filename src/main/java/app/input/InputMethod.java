/*
 * Contract for one search input: whether it is usable, its SearchMode, and how it reacts to an
 * InputEvent.
 */
package app.input;

import app.search.InputEvent;
import app.search.SearchMode;

/**
 * A way to enter the search text, shown as a button of the dictionary screen while enabled.
 */
public interface InputMethod {

    boolean isEnabled();

    SearchMode getType();

    void activate(InputEvent event);
}
