// Stand-in for the OneStore IAP client (it can't be had here): only the members the SDK calls.
package com.onestore.iap.api;

public class ProductDetail {
    private final String productId;

    ProductDetail(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    /**
     * The title is the product id here; OneStore's ProductDetail returns the name registered for
     * the product in the store.
     */
    public String getTitle() {
        return productId;
    }

    @Override
    public String toString() {
        return "productId=" + productId;
    }
}
