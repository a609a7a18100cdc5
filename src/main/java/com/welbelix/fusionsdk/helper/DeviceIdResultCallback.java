/*
 * Packs a device-id result into a Message for helper.handler, so the result crosses to that
 * handler's looper thread.
 */
package com.welbelix.fusionsdk.helper;

import com.welbelix.fusionsdk.inf.IDeviceIDRequestCallback;

final class DeviceIdResultCallback implements IDeviceIDRequestCallback {
    final DeviceIdHelper helper;

    DeviceIdResultCallback(DeviceIdHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onRequestCallback(boolean success, String message, String result) {
        // helper.handler must be set before the first result arrives; success becomes arg1 1 or 0,
        // as DeviceIdHandler expects.
        helper.handler.obtainMessage(0, success ? 1 : 0, 0, new String[]{message, result}).sendToTarget();
    }
}
