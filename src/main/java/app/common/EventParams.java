/*
 * Immutable pair of campaign source and medium; the constructor is package-private, so other
 * packages create it through of.
 */
package app.common;

/**
 * Where a tracked event came from: the campaign's source and medium.
 */
public class EventParams {
    public final String source;
    public final String medium;

    EventParams(String source, String medium) {
        this.source = source;
        this.medium = medium;
    }

    public static EventParams of(String source, String medium) {
        return new EventParams(source, medium);
    }
}
