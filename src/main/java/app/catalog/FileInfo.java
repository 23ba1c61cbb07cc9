/*
 * Holds one located path as a string: absolute for storage, relative to the assets root for
 * assets.
 */
package app.catalog;

/**
 * A file that FileLocator found: its path in storage, or its name in the assets.
 */
public class FileInfo {
    public final String path;

    public FileInfo(String path) {
        this.path = path;
    }
}
