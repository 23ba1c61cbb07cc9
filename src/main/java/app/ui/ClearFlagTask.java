/*
 * Clears ActionBarActivity's static actionPending flag when run; the host argument is not kept.
 */
package app.ui;

import com.paragon.ActionBarActivity;

public class ClearFlagTask implements Runnable {
    
    public ClearFlagTask(ActionBarActivity host) {}
    
    @Override
    public void run() {
        ActionBarActivity.actionPending = false;
    }
}
