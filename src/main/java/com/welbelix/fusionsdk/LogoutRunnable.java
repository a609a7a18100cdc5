/*
 * Runnable that forwards logout for the captured activity to the FusionSDK's adapter, looked up at
 * run time.
 */
package com.welbelix.fusionsdk;

import android.app.Activity;

final class LogoutRunnable implements Runnable {
    final FusionSDK sdk;
    final Activity activity;

    LogoutRunnable(FusionSDK sdk, Activity activity) {
        this.sdk = sdk;
        this.activity = activity;
    }

    @Override
    public final void run() {
        sdk._adapter.logout(activity);
    }
}
