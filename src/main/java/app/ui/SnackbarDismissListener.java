/*
 * Reports a dismissal with the code 3 to the snackbar's callback, if one is set, when the view is
 * clicked.
 */
package app.ui;

import android.view.View;

import com.paragon.DismissibleSnackbar;

public class SnackbarDismissListener implements View.OnClickListener {
    
    public final DismissibleSnackbar snackbar;
    
    public SnackbarDismissListener(DismissibleSnackbar snackbar) {
        this.snackbar = snackbar;
    }
    
    @Override
    public void onClick(View v) {
        if (DismissibleSnackbar.getCallback(this.snackbar) != null) {
            DismissibleSnackbar.getCallback(this.snackbar).onDismissed(3);
        }
    }
}
