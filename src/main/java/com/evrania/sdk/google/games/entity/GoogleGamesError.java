/*
 * An immutable Google Games error: an int code and a message, both fixed at construction.
 */
package com.evrania.sdk.google.games.entity;

public class GoogleGamesError {
	private final int code;
	private final String msg;

	public GoogleGamesError(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
