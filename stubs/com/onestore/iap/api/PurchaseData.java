// Stand-in for the OneStore IAP client (it can't be had here): only the members the SDK calls.
package com.onestore.iap.api;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseData {
    private final String orderId;
    private final String productId;
    private final String developerPayload;

    PurchaseData(String orderId, String productId, String developerPayload) {
        this.orderId = orderId;
        this.productId = productId;
        this.developerPayload = developerPayload;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    /** The purchase as JSON text. */
    public String getPurchaseData() {
        // Only these three fields are written here; OneStore's purchase data JSON also carries
        // fields such as the purchase time, state and token.
        try {
            return new JSONObject().put("orderId", orderId).put("productId", productId)
                    .put("developerPayload", developerPayload).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The stand-in signs nothing: a marker in place of the store's signature. */
    public String getSignature() {
        return "standin-" + orderId;
    }

    @Override
    public String toString() {
        return getPurchaseData();
    }
}
