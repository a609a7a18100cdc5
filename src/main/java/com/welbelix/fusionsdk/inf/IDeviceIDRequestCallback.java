/*
 * Device-id result; DeviceIdResultCallback implements it and DeviceIdHandler calls it on its
 * looper.
 */
package com.welbelix.fusionsdk.inf;

public interface IDeviceIDRequestCallback {
    void onRequestCallback(boolean success, String message, String result);
}
