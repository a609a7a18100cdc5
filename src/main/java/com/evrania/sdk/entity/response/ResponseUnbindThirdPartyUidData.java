/*
 * Exposes only the common code, msg and data of an unbind answer.
 */
package com.evrania.sdk.entity.response;

public class ResponseUnbindThirdPartyUidData extends ResponseBaseData {

    public ResponseUnbindThirdPartyUidData(String response) {
        super(response);
    }
}
