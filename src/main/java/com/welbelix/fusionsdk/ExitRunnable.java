/*
 * Runnable that forwards exit with the captured activity to the FusionSDK's adapter, read when run
 * rather than when built.
 */
package com.welbelix.fusionsdk;

import android.app.Activity;

final class ExitRunnable implements Runnable {
    final FusionSDK sdk;
    final Activity activity;

    ExitRunnable(FusionSDK sdk, Activity activity) {
        this.sdk = sdk;
        this.activity = activity;
    }

    @Override
    public final void run() {
        sdk._adapter.exit(activity);
    }
}
