/*
 * Finds the first of a FileCopyTask's candidate files whose local file has exactly the
 * dictionary's expected size, returning null when none does; FileCopyTask uses the result as its
 * copy source.
 */
package app.catalog;

import app.catalog.DictionaryStorage.DictionaryFile;

import java.util.concurrent.Callable;

public class MatchingFileFinder implements Callable<DictionaryFile> {
    public final FileCopyTask owner;
    public MatchingFileFinder(FileCopyTask owner) {
        this.owner = owner;
    }

    @Override
    public DictionaryFile call() {
        for (DictionaryFile originFile : FileCopyTask.getFiles(this.owner)) {
            if (FileLocator.getLocalFile(FileCopyTask.getDictionary(this.owner), originFile).length() == FileCopyTask.getDictionary(this.owner).size) {
                return originFile;
            }
        }
        return null;
    }
}
