/*
 * Registered as an AccountSync listener and shared with AccountsLoadTimeout; the two race to
 * answer.
 */
package app.catalog;

import com.paragon.container.Utils;

/**
 * Hands the start-up callback exactly one answer: the result of a sync that is pending for it, or
 * null from the timeout, whichever comes first.
 */
public class AccountsLoadListener implements Utils.Callback<Boolean, Void> {
    public final Utils.Callback<Object, ?> callback;
    boolean pending;
    boolean answered;

    public AccountsLoadListener(Utils.Callback<Object, ?> callback) {
        this.callback = callback;
    }

    public synchronized void markPending() {
        pending = true;
    }

    /** The end of the sync. */
    @Override
    public Void invoke(Boolean accountsReadable) {
        // A sync that ends before markPending was called is ignored, and the timeout alone
        // answers.
        if (pending) answer(accountsReadable);
        return null;
    }

    public synchronized void answer(Object result) {
        // Example: the timeout answers null first, so the later sync result true finds answered
        // set and is dropped.
        if (!answered) {
            answered = true;
            callback.invoke(result);
        }
    }
}
