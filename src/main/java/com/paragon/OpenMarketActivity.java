/*
 * Builds a screen in code with the licence-not-confirmed message and one button, whose
 * MarketRedirectListener handles the way to the market. LaunchApplication starts this screen when
 * a licence response is not licensed.
 */
package com.paragon;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.MarketRedirectListener;

import de.pons.schule.woerterbuch.R;

/**
 * Shown when the licence is not confirmed: says so, and its button leads to the market page.
 */
public class OpenMarketActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate first registers this screen in the shared reference map.
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(this);
        message.setText(R.string.license_not_confirmed);
        layout.addView(message);
        Button button = new Button(this);
        button.setText(R.string.go_to_market);
        // The listener gets this activity to start from.
        button.setOnClickListener(new MarketRedirectListener(this));
        layout.addView(button);
        setContentView(layout);
    }
}
