// Stand-in for the OneStore IAP client (it can't be had here). It answers at once, on the caller's thread:
// connected, billing supported, every product id known. It answers unpaid (the purchase flow ends as
// cancelled by the user) unless a test's own call completes a purchase; it keeps each completed
// purchase until it is consumed, as the store does.
package com.onestore.iap.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class PurchaseClient {
    private static final List<PurchaseData> unconsumed = new ArrayList<>();
    private static final Set<String> paidNext = new HashSet<>();

    /** Test hook: the next purchase flow of this product completes (paid). */
    public static synchronized void completeNextPurchase(String productId) {
        paidNext.add(productId);
    }

    /** Test hook: a purchase completed earlier and never consumed. */
    public static synchronized void addUnconsumedPurchase(String productId, String developerPayload) {
        unconsumed.add(new PurchaseData(UUID.randomUUID().toString(), productId, developerPayload));
    }

    /**
     * The context and public key are ignored here; OneStore's client uses the key to check
     * purchase signatures.
     */
    public PurchaseClient(Context context, String base64PublicKey) {
    }

    public void connect(ServiceConnectionListener listener) {
        listener.onConnected();
    }

    /**
     * Does nothing here; OneStore's terminate ends the client's connection to the store service.
     */
    public void terminate() {
    }

    public void isBillingSupportedAsync(int apiVersion, BillingSupportedListener listener) {
        listener.onSuccess();
    }

    public void queryProductsAsync(int apiVersion, ArrayList<String> productIds, String productType,
            QueryProductsListener listener) {
        List<ProductDetail> details = new ArrayList<>();
        for (String id : productIds) {
            details.add(new ProductDetail(id));
        }
        listener.onSuccess(details);
    }

    /**
     * The product type is only passed back to the listener here, so every unconsumed purchase is
     * listed; OneStore's query returns only purchases of the type asked for.
     */
    public void queryPurchasesAsync(int apiVersion, String productType, QueryPurchaseListener listener) {
        List<PurchaseData> list;
        synchronized (PurchaseClient.class) {
            list = new ArrayList<>(unconsumed);
        }
        listener.onSuccess(list, productType);
    }

    public void launchPurchaseFlowAsync(int apiVersion, Activity activity, int requestCode, String productId,
            String productName, String productType, String developerPayload, String gameUserId,
            boolean promotionApplicable, PurchaseFlowListener listener) {
        PurchaseData data = null;
        synchronized (PurchaseClient.class) {
            if (paidNext.remove(productId)) {
                data = new PurchaseData(UUID.randomUUID().toString(), productId, developerPayload);
                unconsumed.add(data);
            }
        }
        if (data == null) {
            listener.onError(IapResult.RESULT_USER_CANCELED);
        } else {
            listener.onSuccess(data);
        }
    }

    public void consumeAsync(int apiVersion, PurchaseData data, ConsumeListener listener) {
        boolean removed;
        synchronized (PurchaseClient.class) {
            removed = unconsumed.remove(data);
        }
        if (removed) {
            listener.onSuccess(data);
        } else {
            listener.onError(IapResult.RESULT_ITEM_NOT_OWNED);
        }
    }

    /**
     * Login always succeeds at once here, with no OneStore login screen shown.
     */
    public void launchLoginFlowAsync(int apiVersion, Activity activity, int requestCode, LoginFlowListener listener) {
        listener.onSuccess();
    }

    /** The stand-in starts no store screen, so no activity result is ever its own. */
    public boolean handlePurchaseData(Intent data) {
        return false;
    }

    public boolean handleLoginData(Intent data) {
        return false;
    }

    public interface ServiceConnectionListener {
        void onConnected();

        void onDisconnected();

        void onErrorNeedUpdateException();
    }

    public interface ErrorListener {
        void onError(IapResult result);

        void onErrorRemoteException();

        void onErrorSecurityException();

        void onErrorNeedUpdateException();
    }

    public interface BillingSupportedListener extends ErrorListener {
        void onSuccess();
    }

    public interface QueryProductsListener extends ErrorListener {
        void onSuccess(List<ProductDetail> productDetails);
    }

    public interface QueryPurchaseListener extends ErrorListener {
        void onSuccess(List<PurchaseData> purchaseDataList, String productType);
    }

    public interface PurchaseFlowListener extends ErrorListener {
        void onSuccess(PurchaseData purchaseData);
    }

    public interface ConsumeListener extends ErrorListener {
        void onSuccess(PurchaseData purchaseData);
    }

    public interface LoginFlowListener extends ErrorListener {
        void onSuccess();
    }
}
