/*
 * Immutable pair of an error code and its message, the value passed to GoogleIabCallback.onError.
 */
package com.evrania.sdk.google.iab.entity;

public class GoogleIabError {
	private final int code;
	private final String msg;

	public GoogleIabError(int code, String msg) {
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
