/*
 * Defers one showUserCenter call on the SDK's adapter until run, passing the activity and show
 * flag captured when it was built.
 */
package com.welbelix.fusionsdk;

import android.app.Activity;

final class UserCenterRunnable implements Runnable {
    final FusionSDK sdk;
    final Activity activity;
    final boolean show;

    UserCenterRunnable(FusionSDK sdk, Activity activity, boolean show) {
        this.sdk = sdk;
        this.activity = activity;
        this.show = show;
    }

    @Override
    public final void run() {
        sdk._adapter.showUserCenter(activity, show);
    }
}
