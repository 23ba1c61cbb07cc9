/*
 * Receives the result of a pen-reader data download started by PenReaderInput. On success it shows
 * a dialog whose OK refreshes the dictionary view. On error it shows a retry dialog whose task
 * repeats the same download with this same receiver.
 */
package app.input;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.catalog.model.DictionaryInfo;
import app.catalog.Navigator;
import app.catalog.util.ResourceText;

import com.paragon.dictionary.DownloadUtilsDialog;

import de.pons.schule.woerterbuch.R;

import java.io.File;

public class PenReaderDownloadReceiver extends DownloadUtilsDialog.Receiver {
    public final PenReaderInput owner;
    public final DictionaryInfo entry;
    public final File file;

    public PenReaderDownloadReceiver(PenReaderInput owner, DictionaryInfo entry, File file) {
        this.owner = owner;
        this.entry = entry;
        this.file = file;
    }

    @Override
    public void onSuccess(String baseUrl) {
        Navigator.showDialog((FragmentActivity)owner.activity, null, ResourceText.get(R.string.download_penreader_success), true, ResourceText.get(R.string.ok), new DownloadOkRunnable(this));
    }

    @Override
    public void onError(String message) {
        // A null or empty error message falls back to the network-unavailable text, so the retry
        // dialog always has a message to show.
        if (TextUtils.isEmpty(message)) {
            message = ResourceText.get(R.string.cant_start_download_network_unavailable);
        }
        Navigator.showRetryDialog((FragmentActivity)owner.activity, owner.createDownloadTask(entry, file, this), message);
    }

}
