/*
 * Static helpers for catalog navigation and alert dialogs. Every dialog is built by builder, whose
 * positive button runs an optional Runnable.
 */
package app.catalog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;

import app.catalog.navigation.Screen;

import com.paragon.ActionBarActivity;
import com.paragon.container.CatalogActivity;
import com.paragon.dictionary.DownloadUtilsDialog;

import de.pons.schule.woerterbuch.R;

import java.io.File;

/**
 * Opens the catalog's screens, and shows the app's plain dialogs and downloads.
 */
public class Navigator {

    /**
     * Shows the screen in the catalog: in place when the activity is the catalog, else in a new one.
     */
    public static void open(Fragment from, ActionBarActivity activity, Screen screen, Object argument) {
        // Inside the catalog, the screen is swapped in place. From any other activity, a new
        // catalog activity gets the screen as the SCREEN extra, which works because an enum is
        // Serializable.
        if (activity instanceof CatalogActivity) {
            ((CatalogActivity) activity).show(screen);
        } else {
            activity.startActivity(new Intent(activity, CatalogActivity.class).putExtra("SCREEN", screen));
        }
    }

    public static void showMessage(Activity activity, String message) {
        // No title, cancellable, and an OK button that only closes the dialog.
        showDialog(activity, null, message, true, activity.getString(R.string.ok), null);
    }

    public static void showConfirmDialog(Activity activity, String message, Runnable onConfirm) {
        // Cancel closes the dialog without running onConfirm.
        builder(activity, null, message, activity.getString(R.string.ok), onConfirm)
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    public static void showDialog(Activity activity, String message, CharSequence okText, Runnable onOk) {
        showDialog(activity, null, message, true, okText, onOk);
    }

    public static void showDialog(Activity activity, String title, CharSequence message, boolean cancelable, CharSequence okText, Runnable onOk) {
        builder(activity, title, message, okText, onOk).setCancelable(cancelable).show();
    }

    /** The retry button runs the given task. */
    public static void showRetryDialog(Activity activity, Runnable retry, String message) {
        builder(activity, null, message, activity.getString(R.string.retry), retry)
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    static AlertDialog.Builder builder(Activity activity, String title, CharSequence message, CharSequence okText, Runnable onOk) {
        // With a null onOk the button does nothing but close the dialog, which AlertDialog does
        // after any button.
        return new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton(okText, (dialog, which) -> {
            if (onOk != null) onOk.run();
        });
    }

    public static void startDownload(Activity activity, String url, File file, long size, DownloadUtilsDialog.Receiver receiver) {
        // Passes the url, target file, expected size and receiver to the download dialog unchanged
        // and starts it at once.
        new DownloadUtilsDialog(activity, url, file, size, receiver).start();
    }
}
