/*
 * Refreshes the catalog by posting a CatalogRefreshTask to the UI thread. While the catalog
 * activity is paused, it only records in the static hasPendingUpdate flag that a refresh is owed.
 * It returns null either way.
 */
package app.catalog;

import com.paragon.container.CatalogActivity;
import com.paragon.container.Utils;

public class RunOnUiCallback implements Utils.Callback {
    public final CatalogActivity activity;
    public RunOnUiCallback(CatalogActivity activity) {
        this.activity = activity;
    }
    @Override
    public Object invoke(Object object) {
        if (!CatalogActivity.isPaused) {
            CatalogActivity.hasPendingUpdate = false;
            this.activity.runOnUiThread(new CatalogRefreshTask(this));
        } else {
            CatalogActivity.hasPendingUpdate = true;
        }
        return null;
    }
}
