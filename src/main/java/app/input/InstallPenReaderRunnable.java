/*
 * Confirm action of the download dialog that PenReaderInput.activate shows. Running it starts
 * downloading the entry into the target file.
 */
package app.input;

import app.catalog.model.DictionaryInfo;

import java.io.File;

public class InstallPenReaderRunnable implements Runnable {

    public final PenReaderInput installer;
    public final DictionaryInfo entry;
    public final File file;

    public InstallPenReaderRunnable(PenReaderInput installer, DictionaryInfo entry, File file) {
        this.installer = installer;
        this.entry = entry;
        this.file = file;
    }

    @Override
    public void run() {
        installer.startDownload(entry, file);
    }
}
