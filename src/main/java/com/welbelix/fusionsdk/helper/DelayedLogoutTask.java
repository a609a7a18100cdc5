/*
 * Holds a logout outcome for LogoutResultTask. On its worker thread it waits 500 ms and then posts
 * LogoutResultTask to the activity's UI thread, where the listener is called with these fields.
 */
package com.welbelix.fusionsdk.helper;

import android.app.Activity;

import com.welbelix.fusionsdk.listener.FusionSDKListener;

final class DelayedLogoutTask implements Runnable {
    final boolean success;
    final int errorCode;
    final String errorMessage;

    final FusionSDKListener listener;

    final Activity activity;

    DelayedLogoutTask(Activity activity, boolean success, FusionSDKListener listener, int errorCode, String errorMessage) {
        this.activity = activity;
        this.success = success;
        this.listener = listener;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public final void run() {
        try {
            // If the thread is interrupted during the sleep, the result is never posted, so the
            // listener gets no logout callback.
            Thread.sleep(500L);
            this.activity.runOnUiThread(new LogoutResultTask(this));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }
}
