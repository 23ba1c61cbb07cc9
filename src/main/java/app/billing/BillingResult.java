/*
 * Failure codes of a purchase; the constant order must stay as it is, since callers map codes by
 * ordinal.
 */
package app.billing;

/**
 * The billing service's answer to a purchase that did not go through; read by ordinal (0
 * cancelled, 3 item unavailable, 6 already owned).
 */
public enum BillingResult {
    USER_CANCELED, SERVICE_UNAVAILABLE, BILLING_UNAVAILABLE, ITEM_UNAVAILABLE, DEVELOPER_ERROR, ERROR, ITEM_ALREADY_OWNED
}
