/*
 * Sends the device's info once per install on a background thread and stores a flag only after the
 * server answers code "0", so a failed send is tried again on the next call. The flag is read
 * before the thread starts, so two calls close together can both send.
 */
package com.evrania.sdk.common.utils;

import android.content.Context;

import com.evrania.sdk.config.R2RequestURL;
import com.evrania.sdk.entity.request.RequestBaseData;
import com.evrania.sdk.entity.response.ResponseBaseData;
import com.evrania.sdk.network.NetworkRequestData;
import com.evrania.sdk.network.NetworkService;

/** Tells the R2 server once per install that this device activated the game. */
public class DeviceActivationHelper {
    private static final String KEY = "r2_device_activated";

    public static void sendActivationFlagToSdkServerIfHasNotYet(final Context context) {
        if (SharedPreferenceUtil.getBoolean(context, KEY)) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                RequestBaseData data = new RequestBaseData(context);
                // The device map goes as one JSON string under the key "device".
                data.put("device", DeviceUtil.getDeviceInfo(context).buildJson().toString());
                String rsp = NetworkService.sendRequest(new NetworkRequestData(context,
                        R2RequestURL.DEVICE_ACTIVATION.getUrl(context), data.toPostParams(), 1));
                if (!rsp.isEmpty() && "0".equals(new ResponseBaseData(rsp).getCode())) {
                    SharedPreferenceUtil.putBoolean(context, KEY, true);
                }
            }
        }.start();
    }
}
