/*
 * Exposes only the common code, msg and data of a game login answer.
 */
package com.evrania.sdk.entity.response;

public class ResponseGameLoginData extends ResponseBaseData {

    public ResponseGameLoginData(String response) {
        super(response);
    }
}
