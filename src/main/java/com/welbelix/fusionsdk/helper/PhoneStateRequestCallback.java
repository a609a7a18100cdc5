/*
 * Bridges a system permission result back to PhoneStatePermissionHelper: a grant is forwarded to
 * the helper, and a refusal reopens the rationale for the helper's permission using the activity
 * saved at construction.
 */
package com.welbelix.fusionsdk.helper;

import android.app.Activity;

import com.welbelix.fusionsdk.inf.IPermssionRequestCallback;

/** A refusal of the system request shows the rationale dialog. */
final class PhoneStateRequestCallback implements IPermssionRequestCallback {
    final PhoneStatePermissionHelper helper;
    final Activity activity;

    PhoneStateRequestCallback(PhoneStatePermissionHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public final void onGranted() {
        helper.notifyGranted();
    }

    @Override
    public final void onRefused() {
        PhoneStatePermissionHelper.showRationale(helper, activity, helper.permission);
    }
}
