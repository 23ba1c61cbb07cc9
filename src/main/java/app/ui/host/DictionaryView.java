package app.ui.host;

/**
 * The view of the dictionary screen that its input methods work on.
 */
public interface DictionaryView {
}
