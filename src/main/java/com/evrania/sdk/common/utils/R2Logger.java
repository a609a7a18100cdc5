/*
 * Writes messages to the Android log under one fixed tag; String.valueOf makes a null message
 * print as "null" instead of failing.
 */
package com.evrania.sdk.common.utils;

import android.util.Log;

public class R2Logger {
    private static final String TAG = "R2SDK";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
