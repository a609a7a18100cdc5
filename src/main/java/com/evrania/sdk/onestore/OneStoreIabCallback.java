/*
 * Receives the outcome of one OneStore payment: the result, a cancellation or an error.
 */
package com.evrania.sdk.onestore;

/**
 * OneStore 支付回调
 */
public interface OneStoreIabCallback {
	void onSuccess(OneStoreIabResult result);

	void onCancel();

	void onError(OneStoreIabError error);
}
