/*
 * Handwriting (pen reader) search input. It is enabled when the current dictionary loads, the
 * pprsm.dt data file is found, and the dictionary's language has a pen-reader catalog entry that
 * the native library supports. When activated, it refreshes the dictionary view if the entry's
 * data is present. Otherwise it deletes any old file and asks to download it.
 * InstallPenReaderRunnable, PenReaderDownloadReceiver and DownloadRunnable carry the download,
 * success and retry steps.
 */
package app.input;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.catalog.model.DictionaryInfo;
import app.catalog.model.DictionaryItem;
import app.catalog.Navigator;
import app.catalog.util.DictionaryLoader;
import app.catalog.FileLocator;
import app.search.InputEvent;
import app.search.SearchMode;
import app.store.DictionaryInfoProvider;
import app.ui.host.DictionaryFragment;
import app.ui.host.DictionaryView;

import com.input.PenNative.PenReaderSupportedLangsClass;
import com.paragon.dictionary.DownloadUtilsDialog;
import com.paragon.dictionary.LaunchApplication;
import com.slovoed.core.Dictionary;

import de.pons.schule.woerterbuch.R;

import java.io.File;
import java.lang.ref.WeakReference;

public class PenReaderInput implements InputMethod {

    public static WeakReference<j.a.a.a.h_2> receiverRef;
    public final DictionaryView dictionaryView;
    public final Activity activity;
    public final DictionaryInfoProvider dictionaryInfo;

    public PenReaderInput(DictionaryView dictionaryView, Activity activity, DictionaryInfoProvider dictionaryInfo) {
        this.dictionaryView = dictionaryView;
        this.activity = activity;
        this.dictionaryInfo = dictionaryInfo;
    }

    @Override
    public boolean isEnabled() {
        final Dictionary loaded = DictionaryLoader.load(dictionaryInfo);
        // Short-circuits, so the file lookup and language check run only when the dictionary
        // loaded.
        return loaded != null && hasPprsmData(LaunchApplication.instance) && isSupported(loaded);
    }

    @Override
    public SearchMode getType() {
        return SearchMode.PENREADER;
    }

    /**
     * Returns the first PENREADER info of the item whose language code equals lang, or null.
     * TextUtils.equals treats two nulls as equal.
     */
    public static DictionaryInfo findEntry(DictionaryItem item, String lang) {
        for (DictionaryInfo entry : item.getInfos(DictionaryInfo.Kind.PENREADER)) {
            if (TextUtils.equals(entry.getLanguageCode(), lang)) return entry;
        }
        return null;
    }

    public static boolean hasPprsmData(Context context) {
        // Looks up the fixed file name with an empty path argument; any found file counts as
        // present.
        return FileLocator.findFile(context, "", "pprsm.dt") != null;
    }

    public static boolean isSupported(Dictionary dictionary) {
        DictionaryItem item = LaunchApplication.getCurrentItem();
        String lang = dictionary.getInfo().language.code;
        DictionaryInfo entry = findEntry(item, lang);
        if (entry == null) return false;
        // The native check can throw UnsatisfiedLinkError when its library can't be linked, and
        // that case counts as unsupported.
        try {
            return hasPprsmData(LaunchApplication.instance) && PenReaderSupportedLangsClass.isLanguageSupported(lang);
        } catch (UnsatisfiedLinkError e) {
            return false;
        }
    }

    @Override
    public void activate(InputEvent event) {
        final LaunchApplication app = LaunchApplication.instance;
        final DictionaryItem item = LaunchApplication.getCurrentItem();
        final String lang = dictionaryInfo.getDictionary().getInfo().language.code;
        final DictionaryInfo entry = findEntry(item, lang);
        // With no catalog entry for the language, nothing happens and no analytics event is
        // logged.
        if (entry == null) return;

        if (isFileReady(entry)) {
            ((DictionaryFragment) dictionaryView).refresh();
        } else {
            File file = new File(app.getFilesDir(), entry.getFileName());
            // Deleting first means a partial or stale copy is never kept alongside the new
            // download.
            file.delete();
            Navigator.showConfirmDialog((FragmentActivity)activity, app.getString(R.string.download_penreader_confirm), new InstallPenReaderRunnable(this, entry, file));
        }

        // Logged on both the refresh path and the download-prompt path, with the language name.
        LaunchApplication.instance.getAnalytics().logEvent("INPUT_METHOD_PENREADER", dictionaryInfo.getDictionary().getInfo().language.name);
    }

    /**
     * An entry with a local path counts as ready without checking disk. Otherwise the file in app
     * storage must exist with exactly entry.size bytes, so a 1000-byte file for a 1024-byte entry
     * is not ready.
     */
    public static boolean isFileReady(DictionaryInfo entry) {
        final LaunchApplication app = LaunchApplication.instance;
        if (entry == null) return false;
        if (entry.getLocalPath() != null) return true;
        File file = new File(app.getFilesDir(), entry.getFileName());
        return file.exists() && file.length() == entry.size;
    }

    public final void startDownload(DictionaryInfo entry, File file) {
        // Each download gets a new receiver bound to this entry and file, and that receiver later
        // builds retries through createDownloadTask.
        Navigator.startDownload((FragmentActivity)activity, entry.downloadUrl, file, entry.size, new PenReaderDownloadReceiver(this, entry, file));
    }

    public final Runnable createDownloadTask(DictionaryInfo entry, File file, DownloadUtilsDialog.Receiver receiver) {
        return new DownloadRunnable(this, entry, file, receiver);
    }
}
