/*
 * Click handler for the themed snackbar's action button; it dismisses the owner's current snackbar
 * with code 3.
 */
package app.input;

import android.view.View;

public class DismissSnackbarListener implements View.OnClickListener {
    public final BufferInput owner;

    public DismissSnackbarListener(BufferInput owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.snackbar.dismiss(3);
    }
}
