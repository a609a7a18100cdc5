/*
 * Two string fields carried in the purchase as JSON text; toJsonString and the String constructor
 * undo each other, so uid u1 with cno c9 is written as {"uid":"u1","cno":"c9"} and read back the
 * same.
 */
package com.evrania.sdk.onestore;

import org.json.JSONObject;

/**
 * Developer payload of a OneStore purchase: the user id and the sdk server's cno, as JSON text.
 */
public class OneStorePayload {
	public String uid = "";
	public String cno = "";

	public OneStorePayload(String uid, String cno) {
		this.uid = uid;
		this.cno = cno;
	}

	/** Reads a payload written by toJsonString; anything else leaves both fields empty. */
	public OneStorePayload(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			uid = obj.optString("uid", "");
			cno = obj.optString("cno", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String toJsonString() {
		try {
			return new JSONObject().put("uid", uid).put("cno", cno).toString();
		} catch (Exception e) {
			// On a JSON error the payload is empty text, which the String constructor reads back
			// as empty fields.
			return "";
		}
	}
}
