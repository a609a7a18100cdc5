/*
 * Reads the app's own versionCode from the package manager as text, answering 0 and logging when
 * the lookup fails.
 */
package com.welbelix.fusionsdk.util;

import android.content.Context;

public final class VersionUtil {
    /** the app's versionCode, "0" when unknown */
    public static String getBuildVersion(Context context) {
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (Exception e) {
            MkLog.e(e.getMessage(), e);
            return "0";
        }
    }
}
