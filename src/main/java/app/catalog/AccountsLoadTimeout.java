/*
 * TimerTask shared with an AccountsLoadListener; scheduled on its own Timer, it delivers the null
 * answer.
 */
package app.catalog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Answers the start-up callback with null unless the sync has answered first, then cancels the
 * timer that ran it.
 */
public class AccountsLoadTimeout extends TimerTask {
    public final AccountsLoadListener listener;
    public final Timer timer;

    public AccountsLoadTimeout(AccountsLoadListener listener, Timer timer) {
        this.listener = listener;
        this.timer = timer;
    }

    @Override
    public void run() {
        listener.answer(null);
        // Cancelling from inside the running task is allowed; it drops any other tasks of that
        // timer and lets the timer's thread end.
        timer.cancel();
    }
}
