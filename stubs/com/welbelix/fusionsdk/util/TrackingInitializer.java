/*
 * Stand-in for the attribution (install tracking) SDK that the fusion layer starts with the
 * mk_trackingio_appkey of its config. The service can't be had here: this only records the
 * app key and channel while initialised, and logs.
 */
package com.welbelix.fusionsdk.util;

import android.content.Context;

public final class TrackingInitializer {
    private static String appKey;
    private static String channelId;

    public static void init(Context context, String key, String channel) {
        appKey = key;
        channelId = channel;
        MkLog.d("tracking init appKey=" + appKey + ", channelId=" + channelId);
    }

    public static void release() {
        appKey = null;
        channelId = null;
        MkLog.d("tracking release");
    }
}
