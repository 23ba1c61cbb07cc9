package app.catalog;

import java.util.TimerTask;

/**
 * Answers the start-up callback with null unless the sync has answered first.
 */
public class AccountsLoadTimeout extends TimerTask {
    public final AccountsLoadListener listener;

    public AccountsLoadTimeout(AccountsLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.answer(null);
    }
}
