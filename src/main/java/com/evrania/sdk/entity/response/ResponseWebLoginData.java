/*
 * Reads webLoginToken from the answer's data; "" when absent.
 */
package com.evrania.sdk.entity.response;

public class ResponseWebLoginData extends ResponseBaseData {

    public ResponseWebLoginData(String response) {
        super(response);
    }

    public String getWebLoginToken() {
        return data.optString("webLoginToken");
    }
}
