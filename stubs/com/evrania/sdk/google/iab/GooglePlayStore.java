// Stand-in for the Google Play billing client (the store can't be had here): a purchase answers
// unpaid (null) unless a test's own call (setNextPurchasePaid) makes the next one of a product
// succeed. Its catalogue holds the products a caller lists in it (addProduct); only those are sold.
package com.evrania.sdk.google.iab;

import android.content.Context;

import com.evrania.sdk.google.iab.entity.GoogleIabProduct;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class GooglePlayStore {
    private static boolean connected;
    private static final Set<String> paidNext = new HashSet<>();
    private static final Map<String, String> catalogue = new HashMap<>();

    public static final class Purchase {
        public final String orderId;
        public final String token;

        Purchase(String orderId, String token) {
            this.orderId = orderId;
            this.token = token;
        }
    }

    public static synchronized void setNextPurchasePaid(String productId) {
        paidNext.add(productId);
    }

    /** A product on sale in the store, with its price as the store shows it. */
    public static synchronized void addProduct(String productId, String price) {
        catalogue.put(productId, price);
    }

    static synchronized void connect(Context context) {
        connected = true;
    }

    static synchronized Purchase purchase(Context context, String productId, String payload) {
        if (!connected || !catalogue.containsKey(productId) || !paidNext.remove(productId)) {
            return null;
        }
        return new Purchase("GPA." + UUID.randomUUID(), UUID.randomUUID().toString());
    }

    /**
     * Consuming does nothing here, and purchase() never checks whether the product is already
     * owned; in Google Play Billing, a purchase must be consumed before the same product can be
     * bought again.
     */
    static void consume(String token) {
    }

    static synchronized HashMap<String, GoogleIabProduct> queryProducts(List<String> ids) {
        if (!connected) {
            return null;
        }
        HashMap<String, GoogleIabProduct> products = new HashMap<>();
        for (String id : ids) {
            if (catalogue.containsKey(id)) {
                products.put(id, new GoogleIabProduct(id, catalogue.get(id)));
            }
        }
        return products;
    }
}
