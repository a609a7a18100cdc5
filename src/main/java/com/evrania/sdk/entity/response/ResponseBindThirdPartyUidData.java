/*
 * Reads r2Uid from the answer's data; "" when the field is absent.
 */
package com.evrania.sdk.entity.response;

public class ResponseBindThirdPartyUidData extends ResponseBaseData {

    public ResponseBindThirdPartyUidData(String response) {
        super(response);
    }

    public String getR2Uid() {
        return data.optString("r2Uid");
    }
}
