/*
 * Runnable for a dialog button; it holds its VoiceInput and passes it to the static
 * VoiceInput.launchGoogleSearch.
 */
package app.input;

/**
 * OK of the no-recogniser hint: opens the Google app, which brings voice search.
 */
public class GoogleSearchRunnable implements Runnable {
    public final VoiceInput owner;

    public GoogleSearchRunnable(VoiceInput owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        VoiceInput.launchGoogleSearch(owner);
    }
}
