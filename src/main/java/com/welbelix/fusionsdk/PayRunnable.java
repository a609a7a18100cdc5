/*
 * Runnable that hands pay parameters and role info to the adapter's fusionPay. In BaseAdapter,
 * fusionPay first creates an order at the fusion server and then starts the channel payment.
 */
package com.welbelix.fusionsdk;

import android.app.Activity;

import com.welbelix.fusionsdk.entity.FsPayParams;
import com.welbelix.fusionsdk.entity.GameRoleInfo;
import com.welbelix.fusionsdk.util.MkLog;

final class PayRunnable implements Runnable {
    final FusionSDK sdk;
    final Activity activity;
    final String sdkName;
    final FsPayParams payParams;
    final GameRoleInfo roleInfo;

    PayRunnable(FusionSDK sdk, Activity activity, String sdkName, FsPayParams payParams, GameRoleInfo roleInfo) {
        this.sdk = sdk;
        this.activity = activity;
        this.sdkName = sdkName;
        this.payParams = payParams;
        this.roleInfo = roleInfo;
    }

    @Override
    public final void run() {
        // sdkName appears only in this log line.
        MkLog.d("pay, sdkName=" + sdkName);
        sdk._adapter.fusionPay(activity, payParams, roleInfo);
    }
}
