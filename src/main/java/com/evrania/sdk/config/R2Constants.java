/*
 * Builds server URLs from the manifest's r2_server_url and names the token files. getURL simply
 * appends "api" to the base, so a base of ".../r2/" gives ".../r2/api". The path helpers place a
 * token name under the app's external files dir.
 */
package com.evrania.sdk.config;

import android.content.Context;

import com.evrania.sdk.common.utils.MetadataHelper;

import java.io.File;

public class R2Constants {

    /** The R2 server's base URL (meta-data r2_server_url), ending in "/". */
    public static String getBaseUrl(Context context) {
        return MetadataHelper.getServerUrl(context);
    }

    /** The task endpoint that RTApiRequest and the converted requests of new games post to. */
    public static String getURL(Context context) {
        return getBaseUrl(context) + "api";
    }

    public static String getTokenSaveName() {
        return "r2_login_token";
    }

    /** The one token file: R2LoginTokenUtil and R2NewLoginTokenUtil keep it in the app's files dir. */
    public static String getNewTokenSaveName() {
        return "r2_new_login_token";
    }

    public static String getTokenSavePath(Context context) {
        return externalPath(context, getTokenSaveName());
    }

    public static String getNewTokenSavePath(Context context) {
        return externalPath(context, getNewTokenSaveName());
    }

    private static String externalPath(Context context, String name) {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, which gives an
        // empty path.
        return dir == null ? "" : new File(dir, name).getAbsolutePath();
    }
}
