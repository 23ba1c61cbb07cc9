package app.search;

/**
 * A user's request to an input method.
 */
public class InputEvent {
}
