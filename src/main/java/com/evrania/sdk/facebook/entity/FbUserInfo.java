/*
 * The signed-in Facebook user's uid and name, both immutable; R2FacebookApi saves the name under
 * this uid.
 */
package com.evrania.sdk.facebook.entity;

public class FbUserInfo {
	private final String userId;
	private final String name;

	public FbUserInfo(String userId, String name) {
		this.userId = userId;
		this.name = name;
	}

	public String getUserId() {
		return userId;
	}

	public String getName() {
		return name;
	}
}
