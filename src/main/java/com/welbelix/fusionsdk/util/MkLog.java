/*
 * Routes the SDK's info, debug and error logging through android.util.Log under one shared tag, so
 * all of it can be filtered together.
 */
package com.welbelix.fusionsdk.util;

import android.util.Log;

public final class MkLog {
    private static final String TAG = "MkFusionSDK";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }
}
