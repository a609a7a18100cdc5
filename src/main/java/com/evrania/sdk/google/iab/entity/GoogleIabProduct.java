package com.evrania.sdk.google.iab.entity;

public class GoogleIabProduct {
	private final String productId;
	private final String title;
	private final String price;

	public GoogleIabProduct(String productId, String title, String price) {
		this.productId = productId;
		this.title = title;
		this.price = price;
	}

	public String getProductId() {
		return productId;
	}

	public String getTitle() {
		return title;
	}

	public String getPrice() {
		return price;
	}
}
