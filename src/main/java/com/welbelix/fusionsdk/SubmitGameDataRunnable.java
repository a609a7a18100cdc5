/*
 * Runnable that turns an event name and value into GameRoleInfo and submits it to the adapter on
 * the captured activity.
 */
package com.welbelix.fusionsdk;

import android.app.Activity;

import com.welbelix.fusionsdk.entity.GameRoleInfo;
import com.welbelix.fusionsdk.util.MkLog;

final class SubmitGameDataRunnable implements Runnable {
    final FusionSDK sdk;
    final String eventName;
    final String eventValue;
    final Activity activity;

    SubmitGameDataRunnable(FusionSDK sdk, String eventName, String eventValue, Activity activity) {
        this.sdk = sdk;
        this.eventName = eventName;
        this.eventValue = eventValue;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Any failure, whether in parsing the event or in the adapter, is logged and swallowed, so
        // it never leaves run().
        try {
            sdk._adapter.submitGameRoleInfo(activity, GameRoleInfo.fromEvent(eventName, eventValue));
        } catch (Exception e) {
            MkLog.e("submitGameData exception=" + e.getMessage(), e);
        }
    }
}
