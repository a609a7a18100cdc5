/*
 * Receives the messages posted by DeviceIdResultCallback and unpacks them on the looper given to
 * the constructor.
 */
package com.welbelix.fusionsdk.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.welbelix.fusionsdk.inf.IDeviceIDRequestCallback;

/** Hands the device-id result from the worker thread to the caller on the main thread. */
final class DeviceIdHandler extends Handler {
    final DeviceIdHelper helper;
    final IDeviceIDRequestCallback callback;

    DeviceIdHandler(DeviceIdHelper helper, Looper looper, IDeviceIDRequestCallback callback) {
        super(looper);
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public final void handleMessage(Message msg) {
        // The message must carry a String array with at least two entries, {message, result}, and
        // arg1 set to 1 for success; a null callback drops the result silently.
        String[] values = (String[]) msg.obj;
        if (callback != null) {
            callback.onRequestCallback(msg.arg1 == 1, values[0], values[1]);
        }
    }
}
