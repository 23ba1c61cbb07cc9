/*
 * Retry task made by PenReaderInput.createDownloadTask. Running it restarts the download of the
 * entry's URL into the same file, with the entry's size, and reports to the same receiver.
 * PenReaderDownloadReceiver hands it to the retry dialog, so a failed download can be repeated
 * with its original receiver.
 */
package app.input;

import androidx.fragment.app.FragmentActivity;

import app.catalog.model.DictionaryInfo;
import app.catalog.Navigator;

import com.paragon.dictionary.DownloadUtilsDialog;

import java.io.File;

public class DownloadRunnable implements Runnable {
    public final DictionaryInfo entry;
    public final File file;
    public final DownloadUtilsDialog.Receiver receiver;
    public final PenReaderInput installer;

    public DownloadRunnable(PenReaderInput installer, DictionaryInfo entry, File file, DownloadUtilsDialog.Receiver receiver) {
        this.installer = installer;
        this.entry = entry;
        this.file = file;
        this.receiver = receiver;
    }

    @Override
    public void run() {
        Navigator.startDownload((FragmentActivity)installer.activity, entry.downloadUrl, file, entry.size, receiver);
    }
}
