/*
 * Immutable product id and price pair; the price is kept as the string it was given and is never
 * parsed into a number.
 */
package com.evrania.sdk.google.iab.entity;

public class GoogleIabProduct {
	private final String productId;
	private final String price;

	public GoogleIabProduct(String productId, String price) {
		this.productId = productId;
		this.price = price;
	}

	public String getProductId() {
		return productId;
	}

	public String getPrice() {
		return price;
	}
}
