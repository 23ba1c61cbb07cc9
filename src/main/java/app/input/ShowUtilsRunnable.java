/*
 * Confirm action of BufferInput's limited-version dialog; it opens the purchase flow for the
 * current catalog item from the owner's activity.
 */
package app.input;

import com.paragon.container.Utils;
import com.paragon.dictionary.LaunchApplication;

public class ShowUtilsRunnable implements Runnable {
    public final BufferInput owner;

    public ShowUtilsRunnable(BufferInput owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Utils.openPurchase(owner.activity, LaunchApplication.getCurrentItem());
    }
}
