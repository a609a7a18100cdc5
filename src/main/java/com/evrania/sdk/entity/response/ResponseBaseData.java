/*
 * Parses the answer once in the constructor and never throws: text that is not a JSON object
 * leaves code and msg as "" and data empty. msg falls back to a "message" field, and code is read
 * as a string, so a numeric 0 becomes "0".
 */
package com.evrania.sdk.entity.response;

import org.json.JSONObject;

/**
 * An R2 server answer: {"code": ..., "msg": ..., "data": {...}}. Code "0" is success. Subclasses read
 * their fields from {@link #data}, which is empty (never null) when the answer has none.
 */
public class ResponseBaseData {
    protected String code = "";
    protected String msg = "";
    protected JSONObject data = new JSONObject();

    public ResponseBaseData(String response) {
        try {
            JSONObject root = new JSONObject(response);
            code = root.optString("code");
            // When "msg" is absent the "message" field is used, and when both are absent the
            // result is "".
            msg = root.optString("msg", root.optString("message"));
            JSONObject d = root.optJSONObject("data");
            if (d != null) {
                data = d;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public JSONObject getData() {
        return data;
    }
}
