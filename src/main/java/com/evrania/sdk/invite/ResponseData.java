/*
 * Parses a JSON reply with code, msg and data fields in the constructor and hands the data object
 * to the subclass through parseData. isSuccess accepts a reply only when code is 0, data is
 * present and the sign inside data matches a signature recomputed from the other data fields.
 */
package com.evrania.sdk.invite;

import com.evrania.sdk.common.utils.R2Logger;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResponseData {

    private static final String _CODE = "code";

    private static final String _MSG = "msg";

    private static final String _DATA = "data";

    private String rawResponse;

    private int code;

    private String msg;

    private JSONObject data;

    public ResponseData(String response) {
        this.rawResponse = response;
        parseResponse(response);
    }

    /**
     * If the reply is not valid JSON, the exception is swallowed. code stays 0, msg stays null and
     * data stays null, and isSuccess still returns false because data is null.
     */
    private void parseResponse(String response) {
        try {
            JSONObject rootObj = new JSONObject(response);
            // A missing or non-numeric code becomes -1, so it never reads as success.
            this.code = rootObj.optInt(_CODE, -1);
            this.msg = rootObj.optString(_MSG, "");
            this.data = rootObj.optJSONObject(_DATA);
            if (null != this.data) {
                // Runs inside this constructor, before any subclass field initializers or subclass
                // constructor body execute.
                parseData(this.data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getCode() {
        return code;
    }

    public String msg() {
        return msg;
    }

    public String rawResponse() {
        return rawResponse;
    }

    public boolean isSuccess() {
        if (code != 0) {
            return false;
        }

        /** 验证签名
         *
         */
        if (data == null) {
            return false;
        }
        return validSign();
    }

    /**
     * Copies every data field except sign into a RequestMap and reads sign separately. It then
     * compares sign with the map's own sign() result; a data object without a sign key compares
     * the empty string.
     */
    private boolean validSign() {
        String sign = "";

        RequestMap params = new RequestMap();
        if (null != this.data) {
            Iterator<String> keys = this.data.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if ("sign".equals(key)) {
                    sign = this.data.optString("sign", "");
                } else if ("time".equals(key)) {
                    // time is read as an integer and written back as decimal text, so 42.0 and
                    // "42" both become "42" before signing.
                    params.put("time", "" + this.data.optInt("time"));
                } else {
                    params.put(key, this.data.optString(key, ""));
                }
            }
        }

        boolean validSuccess = sign.equals(params.sign());
        if (validSuccess) {
            R2Logger.d("sign success");
        } else {
            R2Logger.d("sign failed");
        }
        return validSuccess;
    }

    protected abstract void parseData(JSONObject data);
}
