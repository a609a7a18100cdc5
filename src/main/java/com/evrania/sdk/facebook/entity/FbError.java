/*
 * An immutable Facebook error of an int code and a message; toString joins them with a space, as
 * in "2 cancelled".
 */
package com.evrania.sdk.facebook.entity;

public class FbError {
	private final int code;
	private final String msg;

	public FbError(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	@Override
	public String toString() {
		return code + " " + msg;
	}
}
