/*
 * Saves a login answer to preferences as a JSON string of the form {"code", "data"} with the token
 * removed. It later rebuilds a ResponseLoginData from that string, so a restored answer goes
 * through the same parser as a live one.
 */
package com.evrania.sdk.common.utils;

import android.content.Context;

import com.evrania.sdk.entity.response.ResponseLoginData;

import org.json.JSONObject;

/** Keeps the last login's account info (the login answer without its token) in the SDK preferences. */
public class LoginInfoUpdateUtil {
    private static final String KEY = "r2_login_info";

    public static void update(Context context, ResponseLoginData data) {
        try {
            // Copying the data through its string form makes a new object, so removing the token
            // leaves the caller's answer untouched.
            JSONObject info = new JSONObject(data.getData().toString());
            info.remove("token");
            SharedPreferenceUtil.putString(context, KEY,
                    new JSONObject().put("code", data.getCode()).put("data", info).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The last saved login info, or null when no login saved any. */
    public static ResponseLoginData getLoginInfo(Context context) {
        String info = SharedPreferenceUtil.getString(context, KEY);
        // SharedPreferenceUtil.getString yields "" for a missing key, which is how "nothing saved
        // yet" is detected here.
        return info.isEmpty() ? null : new ResponseLoginData(info);
    }
}
