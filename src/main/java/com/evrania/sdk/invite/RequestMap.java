/*
 * Builds a signed form body. TreeMap keeps the keys sorted, so sign and toData walk the fields in
 * the same order and the signature can be reproduced. toData appends the result of sign last, so
 * the sign field always ends the body whatever its key's sorted position.
 */
package com.evrania.sdk.invite;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request (and answer) fields in key order. sign(): md5 of "k1=v1&k2=v2...&key=SIGN_KEY" over all
 * fields but "sign"; toData(): the url-encoded form with that sign appended.
 */
public class RequestMap extends TreeMap<String, String> {
	private static final String SIGN_KEY = "r2invite";

	public String sign() {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> e : entrySet()) {
			if (!"sign".equals(e.getKey())) {
				// Values are signed raw and null counts as empty; for {a=1, b=null} the signed
				// text is a=1&b=&key= followed by the key.
				text.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue()).append('&');
			}
		}
		text.append("key=").append(SIGN_KEY);
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			return "";
		}
	}

	public String toData() {
		StringBuilder data = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : entrySet()) {
				if (!"sign".equals(e.getKey())) {
					data.append(e.getKey()).append('=')
							.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8")).append('&');
				}
			}
		} catch (Exception e) {
			return "";
		}
		return data.append("sign=").append(sign()).toString();
	}
}
