/*
 * Copies one dictionary's file to a destination file as an AsyncTask, with subclasses supplying
 * beforeCopy and releaseResources. onPreExecute invokes the callback with null and then calls
 * beforeCopy. doInBackground uses MatchingFileFinder to pick the first candidate whose length
 * equals the dictionary size, copies it, and keeps the copy only if its length matches too. Both
 * onPostExecute and onCancelled end in finish, which drops the dictionary's entry from
 * FileLocator's active tasks on success, calls releaseResources, and passes the outcome to the
 * same callback.
 */
package app.catalog;

import android.os.AsyncTask;

import app.catalog.DictionaryStorage.DictionaryFile;
import app.catalog.model.DictionaryInfo;

import com.paragon.container.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public abstract class FileCopyTask extends AsyncTask<Void, Void, Boolean> {
    public final DictionaryInfo dictionary;
    public final DictionaryFile[] files;
    public final Utils.Callback<Boolean, Void> callback;
    /**
     * Destination of the copy; on success it is kept, while the source and every listed file are
     * deleted.
     */
    public final DictionaryFile tempFile;

    public FileCopyTask(DictionaryInfo dictionary, DictionaryFile[] files, DictionaryFile dest, Utils.Callback<Boolean, Void> callback) {
        this.callback = callback;
        this.files = files;
        this.dictionary = dictionary;
        this.tempFile = dest;
    }

    /**
     * Static accessor through which MatchingFileFinder reads the candidate files.
     */
    public static DictionaryFile[] getFiles(FileCopyTask task) {
        return task.files;
    }

    public static DictionaryInfo getDictionary(FileCopyTask task) {
        return task.dictionary;
    }

    public abstract void beforeCopy();

    public abstract void releaseResources();

    @Override
    public void onCancelled() {
        finish(false);
    }

    @Override
    public void onPostExecute(Boolean success) {
        finish(success);
    }

    @Override
    public void onPreExecute() {
        this.callback.invoke(null);
        beforeCopy();
    }

    @Override
    public Boolean doInBackground(Void... params) {
        try {
            Thread.sleep(200);
        } catch (Exception e) { }
        
        boolean result = false;
        // Null when no candidate has exactly dictionary.size bytes; then nothing is copied and the
        // result stays false.
        DictionaryFile originFile = new MatchingFileFinder(this).call();
        if (originFile != null) {
            File originLocalFile = FileLocator.getLocalFile(this.dictionary, originFile);
            File destLocalFile = FileLocator.getLocalFile(this.dictionary, this.tempFile);

            BufferedInputStream in = null;
            BufferedOutputStream out = null;
            try {
                in = new BufferedInputStream(new FileInputStream(originLocalFile));
                out = new BufferedOutputStream(new FileOutputStream(destLocalFile));
                int numRead;
                byte[] byteBuf = new byte[8192];
                // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                while ((numRead = in.read(byteBuf)) != -1) {
                    out.write(byteBuf, 0, numRead);
                }
                // Closed here, before the length check, so buffered bytes reach the file; the
                // finally block closes it again quietly.
                Utils.closeQuietly(out);
                try {
                    Thread.sleep(100);
                } catch (Exception e) { }
                // The copy counts only if its size equals the expected dictionary size; for
                // example, with size 1000 a 998-byte copy is deleted and the result stays false.
                if (destLocalFile.length() == this.dictionary.size) {
                    originLocalFile.delete();
                    for (DictionaryFile file : this.files) {
                        FileLocator.getLocalFile(this.dictionary, file).delete();
                    }
                    result = true;
                } else {
                    destLocalFile.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception during the copy discards the partial destination and leaves the
                // result false.
                destLocalFile.delete();
            } finally {
                Utils.closeQuietly(in);
                Utils.closeQuietly(out);
            }
        }
        return result;
    }

    /**
     * On failure the active-task entry stays in place; releaseResources and the callback run in
     * both cases.
     */
    public final void finish(Boolean copySuccess) {
        if (copySuccess) {
            FileLocator.getInstance().activeTasks.remove(this.dictionary.id);
        }
        releaseResources();
        this.callback.invoke(copySuccess);
    }

}
