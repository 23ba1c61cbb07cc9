/*
 * On the next user interaction, dismisses BufferInput's empty-clipboard snackbar, clears the field
 * and removes itself as the activity's interaction hook.
 */
package app.input;

public class ClearBufferRunnable implements Runnable {
    public final BufferInput owner;

    public ClearBufferRunnable(BufferInput owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.snackbar != null) {
            owner.snackbar.dismiss(3);
            owner.snackbar = null;
            owner.activity.setOnUserInteraction(null);
        }
    }
}
