package app.catalog;

/**
 * How a purchase ended; PurchaseFlow.onResult reads it by ordinal.
 */
public enum PurchaseOutcome { SUCCESS, ERROR, CANCELED }
