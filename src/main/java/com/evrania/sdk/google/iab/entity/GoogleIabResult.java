/*
 * Immutable value object; all three ids are kept as strings exactly as passed to the constructor,
 * with no check for null or empty values.
 */
package com.evrania.sdk.google.iab.entity;

/** A Google Play purchase the R2 server has accepted: its order number there and the store's. */
public class GoogleIabResult {
	private final String productId;
	private final String cno;
	private final String storeOrderId;

	public GoogleIabResult(String productId, String cno, String storeOrderId) {
		this.productId = productId;
		this.cno = cno;
		this.storeOrderId = storeOrderId;
	}

	public String getProductId() {
		return productId;
	}

	public String getCno() {
		return cno;
	}

	public String getStoreOrderId() {
		return storeOrderId;
	}
}
