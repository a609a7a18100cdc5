/*
 * Stores and reads display names in the SDK preferences under a key made of a per-service prefix
 * plus the uid. The prefixes keep the Facebook and Google Games names for the same uid apart.
 * Saving again for a uid overwrites the earlier name, and a uid never saved reads as "".
 */
package com.evrania.sdk.common.utils;

import android.content.Context;

/** Facebook / Google Games names by uid, saved when a sign-in gives them. */
public class NickNameUtils {

    public static void saveFbNickname(Context context, String fbUid, String name) {
        SharedPreferenceUtil.putString(context, "r2_fb_name_" + fbUid, name);
    }

    public static void saveGoogleGamesNickname(Context context, String googleGamesUid, String name) {
        SharedPreferenceUtil.putString(context, "r2_gg_name_" + googleGamesUid, name);
    }

    public static String getFbNickname(Context context, String fbUid) {
        return SharedPreferenceUtil.getString(context, "r2_fb_name_" + fbUid);
    }

    public static String getGoogleGamesNickname(Context context, String googleGamesUid) {
        return SharedPreferenceUtil.getString(context, "r2_gg_name_" + googleGamesUid);
    }
}
