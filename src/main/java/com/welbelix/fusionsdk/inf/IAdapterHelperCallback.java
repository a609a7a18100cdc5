/*
 * Single callback that reports a successful adapter initialization with a message.
 */
package com.welbelix.fusionsdk.inf;

public interface IAdapterHelperCallback {
    void onInitSuccess(String message);
}
