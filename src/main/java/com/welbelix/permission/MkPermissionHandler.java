/*
 * Runs a runtime-permission request and turns the system's answer into one onGranted or onRefused
 * call. requestSelfPermission stores the callback and asks the system. The host Activity must
 * forward onRequestPermissionsResult here, where the stored callback is taken and cleared.
 */
package com.welbelix.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.welbelix.fusionsdk.inf.IPermssionRequestCallback;

/**
 * 运行时权限申请。系统的结果由Activity的onRequestPermissionsResult转给本类。
 */
public final class MkPermissionHandler {
    private static final int REQUEST_CODE = 2001;
    private static MkPermissionHandler instance;
    /**
     * Only one callback is pending at a time: a second request before the first answer replaces
     * the first callback, which then never hears back.
     */
    private IPermssionRequestCallback callback;

    public static MkPermissionHandler getInstance() {
        if (instance == null) {
            instance = new MkPermissionHandler();
        }
        return instance;
    }

    public boolean checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * tip, showTip and goSettings are for the handler's own rationale and settings prompts; the
     * callers here pass none and handle a refusal themselves.
     */
    public void requestSelfPermission(Activity activity, String[] permissions, String tip, boolean showTip, boolean goSettings,
                                      IPermssionRequestCallback callback) {
        this.callback = callback;
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes, or arriving with no pending request, are ignored.
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        IPermssionRequestCallback current = callback;
        // Cleared before calling out, so a repeated result is ignored and the callback may start a
        // new request.
        callback = null;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                current.onRefused();
                return;
            }
        }
        // An empty result array, which the system sends when the request is interrupted, counts as
        // refused.
        if (grantResults.length > 0) {
            current.onGranted();
        } else {
            current.onRefused();
        }
    }
}
