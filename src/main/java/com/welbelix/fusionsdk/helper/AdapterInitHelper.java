/*
 * Lazily created singleton that starts adapter initialization by handing the phone-state
 * permission request to PhoneStatePermissionHelper; the callback receives the grant or refusal.
 */
package com.welbelix.fusionsdk.helper;

import android.app.Activity;

import com.welbelix.fusionsdk.baseadapter.IAdapter;
import com.welbelix.fusionsdk.inf.IPermssionRequestCallback;

/**
 * 先申请电话权限, 结果交给callback(由它初始化渠道SDK)
 */
public final class AdapterInitHelper {
    private static AdapterInitHelper instance;

    public static AdapterInitHelper getInstance() {
        if (instance == null) {
            instance = new AdapterInitHelper();
        }
        return instance;
    }

    public void start(Activity activity, IAdapter adapter, IPermssionRequestCallback callback) {
        // The adapter and callback are passed through unchanged, and this class keeps no state of
        // its own.
        PhoneStatePermissionHelper.getInstance().requestPermission(activity, adapter, callback);
    }
}
