/*
 * Checks the app's own manifest for a permission declaration; a failed package lookup counts as
 * not declared.
 */
package com.welbelix.permission.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Arrays;

public final class PermissionUtils {
    /** whether the app's manifest declares the permission */
    public static boolean permissionIsExistsManifestFile(Context context, String permission) {
        try {
            String[] declared = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            // requestedPermissions is null when the manifest declares none.
            return declared != null && Arrays.asList(declared).contains(permission);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
