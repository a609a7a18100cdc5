/*
 * Reads device identifiers: a random client UUID created once and kept in preferences, the IMEI
 * when the system allows it, and a guess from build strings at whether this is an emulator.
 */
package com.welbelix.fusionsdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * 设备标识: 本机保存的客户端UUID, IMEI(无权限时为空), 是否模拟器
 */
public final class UsStatUtil {
    private static final String PREFS = "mk_fusion_stat", KEY_UUID = "mk_client_uuid";

    public static void setMkClientUUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // The UUID is written only when absent, so it stays the same until app data is cleared.
        if (!prefs.contains(KEY_UUID)) {
            prefs.edit().putString(KEY_UUID, UUID.randomUUID().toString()).apply();
        }
    }

    public static String getFacNo(Context context) {
        // Empty until setMkClientUUID has run.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_UUID, "");
    }

    public static String getPhoneIMEI(Context context) {
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isVirtualMachine(Context context) {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for");
    }
}
