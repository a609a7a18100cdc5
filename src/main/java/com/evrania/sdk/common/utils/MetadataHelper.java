/*
 * Reads values from the application's meta-data bundle by key, with a named reader for each of the
 * SDK's keys. Every reader goes through get(), so a missing bundle, a missing key and a failed
 * lookup all come out as "". The two flags are true only for the exact string "true".
 */
package com.evrania.sdk.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** The SDK's settings from the manifest's application meta-data. */
public class MetadataHelper {

    public static String get(Context context, String key) {
        try {
            Bundle b = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            Object v = b == null ? null : b.get(key);
            // String.valueOf turns non-string meta-data into text, so an integer 1001 becomes
            // "1001" and a boolean true becomes "true".
            return v == null ? "" : String.valueOf(v);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getServerUrl(Context context) {
        return get(context, "r2_server_url");
    }

    public static String getGameId(Context context) {
        return get(context, "r2_game_id");
    }

    public static String getChannelId(Context context) {
        return get(context, "r2_channel_id");
    }

    public static String getOpPlatform(Context context) {
        return get(context, "r2_op_platform");
    }

    public static boolean isNewGame(Context context) {
        // The comparison is case-sensitive: "TRUE" or a missing key reads as false.
        return "true".equals(get(context, "r2_new_game"));
    }

    public static boolean isGZNPGame(Context context) {
        return "true".equals(get(context, "r2_gznp_game"));
    }
}
