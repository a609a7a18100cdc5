/*
 * Handles the buttons of the rationale dialog. On confirm, if the rationale should not be shown,
 * it opens this app's details settings page with the helper's requestCode so onPermissionResult
 * rechecks on return. Otherwise it asks again through requestPermissionDirectly. Cancel reports
 * refusal.
 */
package com.welbelix.fusionsdk.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.welbelix.fusionsdk.inf.ICommonTipDialogCallback;
import com.welbelix.fusionsdk.util.MkLog;

final class RationaleDialogCallback implements ICommonTipDialogCallback {
    final PhoneStatePermissionHelper helper;
    final String permission;

    final Activity activity;

    RationaleDialogCallback(PhoneStatePermissionHelper helper, Activity activity, String permission) {
        this.helper = helper;
        this.activity = activity;
        this.permission = permission;
    }

    @Override
    public final void onConfirm() {
        // Evaluated at click time, not when the dialog was built.
        if (!this.activity.shouldShowRequestPermissionRationale(this.permission)) {
            // 不再询问时跳转到应用详情设置页
            try {
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", this.activity.getPackageName(), null));
                this.activity.startActivityForResult(intent, this.helper.requestCode);
            } catch (Exception e) {
                // If the settings page cannot be opened, the outcome is reported as refused.
                MkLog.e(e.getMessage(), e);
                this.helper.notifyRefused();
            }
        } else {
            this.helper.requestPermissionDirectly(this.activity);
        }

    }

    @Override
    public final void onCancel() {
        this.helper.notifyRefused();
    }
}
