/*
 * Runs when the user confirms the pen-reader download success dialog, and refreshes the dictionary
 * view cast to DictionaryFragment.
 */
package app.input;

import app.ui.host.DictionaryFragment;

public class DownloadOkRunnable implements Runnable {
    public final PenReaderDownloadReceiver receiver;

    public DownloadOkRunnable(PenReaderDownloadReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        ((DictionaryFragment) receiver.owner.dictionaryView).refresh();
    }
}
