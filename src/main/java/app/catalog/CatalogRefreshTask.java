/*
 * Runnable that asks the owner's activity to refresh; post it to the main thread, since it touches
 * the activity.
 */
package app.catalog;

/**
 * Refreshes the catalog list; runs on the UI thread.
 */
public class CatalogRefreshTask implements Runnable {
    public final RunOnUiCallback owner;

    public CatalogRefreshTask(RunOnUiCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.refresh();
    }
}
