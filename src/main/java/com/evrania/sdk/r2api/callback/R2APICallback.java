/*
 * Single completion callback shared by the R2SDKAPI flows; the bind and switch helpers pass null
 * extData on failure.
 */
package com.evrania.sdk.r2api.callback;

/**
 * Result of an R2SDKAPI flow: a result code (e.g. 200 for success), a message and the data.
 */
public interface R2APICallback<T> {
    void onCompleted(int code, String message, T extData);
}
