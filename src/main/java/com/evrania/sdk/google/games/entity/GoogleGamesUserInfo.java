/*
 * The signed-in player's uid and name; R2GoogleGamesApi saves the name under this uid after login.
 */
package com.evrania.sdk.google.games.entity;

public class GoogleGamesUserInfo {
	private final String userId;
	private final String name;

	public GoogleGamesUserInfo(String userId, String name) {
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
