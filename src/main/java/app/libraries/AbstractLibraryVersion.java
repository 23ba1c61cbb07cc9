package app.libraries;

/**
 * A library's name and version.
 */
public abstract class AbstractLibraryVersion {
}
