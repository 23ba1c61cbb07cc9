/*
 * Immutable pair of product id and order id; it is Serializable, so it can be stored in a Bundle
 * or an Intent extra.
 */
package app.billing;

import java.io.Serializable;

/**
 * A purchase that went through, as the billing service reports it.
 */
public class PurchaseData implements Serializable {
    public final String productId;
    public final String orderId;

    public PurchaseData(String productId, String orderId) {
        this.productId = productId;
        this.orderId = orderId;
    }
}
