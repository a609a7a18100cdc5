/*
 * Collects device facts for requests. DeviceInfo reads the Android ID, brand, model, OS release
 * and default locale when it is built, and buildJson turns that map into a JSON object. The two
 * checks compare the running OS and an app's target SDK with Android 6.0 (API 23).
 */
package com.evrania.sdk.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Locale;

public class DeviceUtil {

    public static DeviceInfo getDeviceInfo(Context context) {
        return new DeviceInfo(context);
    }

    public static boolean isAndroidSixPointZeroOrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isTargetSDKVersionExceedM(Activity activity) {
        return activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M;
    }

    public static class DeviceInfo {
        private final HashMap<String, String> info = new HashMap<String, String>();

        DeviceInfo(Context context) {
            info.put("androidId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            info.put("brand", Build.BRAND);
            info.put("model", Build.MODEL);
            info.put("osVersion", Build.VERSION.RELEASE);
            // Locale.toString gives a form such as en_US, not a BCP 47 language tag.
            info.put("language", Locale.getDefault().toString());
        }

        public JSONObject buildJson() {
            return new JSONObject(info);
        }
    }
}
