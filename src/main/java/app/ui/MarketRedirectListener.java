/*
 * Click handler on the market-redirect screen: records a VERIFY_PACKAGE / GO_TO_MARKET event,
 * opens the store page for this app's own package name, and then finishes the activity.
 */
package app.ui;

import android.view.View;

import app.catalog.util.AccountHelper;

import com.paragon.OpenMarketActivity;
import com.paragon.dictionary.LaunchApplication;

public class MarketRedirectListener implements View.OnClickListener {

    public final OpenMarketActivity activity;

    public MarketRedirectListener(OpenMarketActivity host) {
        this.activity = host;
    }

    @Override
    public void onClick(View v) {
        LaunchApplication.instance.getTracker().trackEvent("VERIFY_PACKAGE", "GO_TO_MARKET");
        AccountHelper.openMarketPage(activity, this.activity.getPackageName());
        this.activity.finish();
    }
}
