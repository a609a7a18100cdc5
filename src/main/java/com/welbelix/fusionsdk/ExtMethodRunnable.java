/*
 * Runnable that carries an extension method name and its arguments to the adapter's callExtMethod
 * on the given activity. The params array is passed on as is.
 */
package com.welbelix.fusionsdk;

import android.app.Activity;

final class ExtMethodRunnable implements Runnable {
    final FusionSDK sdk;
    final Activity activity;
    final String methodName;
    final Object[] params;

    ExtMethodRunnable(FusionSDK sdk, Activity activity, String methodName, Object[] params) {
        this.sdk = sdk;
        this.activity = activity;
        this.methodName = methodName;
        this.params = params;
    }

    @Override
    public final void run() {
        sdk._adapter.callExtMethod(activity, methodName, params);
    }
}
