/*
 * Receives a result code, a message and a data map from a fusion request.
 */
package com.welbelix.fusionsdk.inf;

import java.util.Map;

public interface IFusionRequestCallback {
    void onFusionSDKRequestCallback(int code, String message, Map map);
}
