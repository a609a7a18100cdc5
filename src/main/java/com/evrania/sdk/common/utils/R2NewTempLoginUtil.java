/*
 * Keeps the guest login id in the SDK preferences under one key: getTempLoginId gives "" until
 * saveTempLoginId has stored an id, and a later save replaces it.
 */
package com.evrania.sdk.common.utils;

import android.content.Context;

/** The guest ("5") login id, kept so every temp login of this install uses the same one. */
public class R2NewTempLoginUtil {
    private static final String KEY = "r2_temp_login_id";

    public static String getTempLoginId(Context context) {
        return SharedPreferenceUtil.getString(context, KEY);
    }

    public static void saveTempLoginId(Context context, String tempLoginId) {
        SharedPreferenceUtil.putString(context, KEY, tempLoginId);
    }
}
