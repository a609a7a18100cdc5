/*
 * Runnable that logs the SDK name and starts the adapter's login on the captured activity.
 */
package com.welbelix.fusionsdk;

import android.app.Activity;

import com.welbelix.fusionsdk.util.MkLog;

final class LoginRunnable implements Runnable {
    final FusionSDK sdk;
    final Activity activity;
    final String sdkName;

    LoginRunnable(FusionSDK sdk, Activity activity, String sdkName) {
        this.sdk = sdk;
        this.activity = activity;
        this.sdkName = sdkName;
    }

    @Override
    public final void run() {
        MkLog.d("login, sdkName=" + sdkName);
        // sdkName is only logged; the adapter always gets an empty extra string.
        sdk._adapter.login(activity, "");
    }
}
