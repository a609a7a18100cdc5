/*
 * Immutable code and message, built only through create; toString gives a bracketed form such as [
 * code = 3, msg = x ].
 */
package com.evrania.sdk.onestore;

/**
 * OneStore 支付错误
 */
public class OneStoreIabError {
	public final int code;
	public final String msg;

	private OneStoreIabError(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	public static OneStoreIabError create(int code, String msg) {
		return new OneStoreIabError(code, msg);
	}

	@Override
	public String toString() {
		return "[ code = " + code + ", msg = " + msg + " ]";
	}
}
