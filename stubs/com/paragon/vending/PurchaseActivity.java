package com.paragon.vending;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.billing.BillingResult;
import app.billing.PurchaseData;

/**
 * Stand-in for the billing service's purchase screen, which is not rebuilt: it answers unpaid
 * (RESULT_CANCELED with BillingResult.USER_CANCELED) and finishes.
 */
public class PurchaseActivity extends Activity {
    /** The answer; only a test's own call sets another, null for a paid one. */
    public static BillingResult answer = BillingResult.USER_CANCELED;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (answer == null) {
            String productId = getIntent().getStringArrayListExtra("PURCHASE_INFO").get(0);
            setResult(RESULT_OK, new Intent().putExtra("INAPP_PURCHASE_DATA", new PurchaseData(productId, "order-" + System.currentTimeMillis())));
        } else {
            setResult(RESULT_CANCELED, new Intent().putExtra("BILLING_RESULT", answer));
        }
        finish();
    }
}
