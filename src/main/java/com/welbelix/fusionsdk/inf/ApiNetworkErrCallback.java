/*
 * Single callback for when a network error prompt is cancelled.
 */
package com.welbelix.fusionsdk.inf;

public interface ApiNetworkErrCallback {
    void onNetworkErrCancelCallback();
}
