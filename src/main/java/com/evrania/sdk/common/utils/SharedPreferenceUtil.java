/*
 * Wraps one private preferences file with typed getters and setters whose defaults are false, 0
 * and "", so a missing key never yields null. Writes use apply(), which updates the in-memory
 * values at once and saves to disk in the background, so a read right after a put already sees the
 * new value.
 */
package com.evrania.sdk.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's own preferences ("r2sdk_prefs"). */
public class SharedPreferenceUtil {
    private static final String KEY_USER_TERMS_READ = "r2_user_terms_read";
    private static final String KEY_ADREF = "r2_adref";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("r2sdk_prefs", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * False until saveReadingUserTerms has run; after that, true for as long as this preferences
     * file is kept.
     */
    public static boolean alreadReadingUserTerms(Context context) {
        return getBoolean(context, KEY_USER_TERMS_READ);
    }

    public static void saveReadingUserTerms(Context context) {
        // The flag is only ever set to true here; nothing in this class clears it.
        putBoolean(context, KEY_USER_TERMS_READ, true);
    }

    public static String getAdRef(Context context) {
        // Read-only here: "" when the key was never stored.
        return getString(context, KEY_ADREF);
    }
}
