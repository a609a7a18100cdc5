/*
 * Reads one string preference through SharedPreferenceUtil, which yields "" for a missing key;
 * this class offers no way to write it.
 */
package com.evrania.sdk.common.utils;

import android.content.Context;

/** The temp account that older versions of a game kept (preference "r2_old_temp_account"); "" when none. */
public class R2OldTempAccountHelper {

    public static String getOldTempAccount(Context context) {
        return SharedPreferenceUtil.getString(context, "r2_old_temp_account");
    }
}
