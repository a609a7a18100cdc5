/*
 * Runnable that reads the Google advertising ID through Play services and reports it to a
 * callback. On success it passes true, a fixed message and the ID. If any of the four caught
 * exceptions is thrown, it logs the exception and reports the result "unknown" through
 * DeviceIdHelper.notifyFailure.
 */
package com.welbelix.fusionsdk.helper;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.welbelix.fusionsdk.inf.IDeviceIDRequestCallback;
import com.welbelix.fusionsdk.util.MkLog;

import java.io.IOException;

final class AdvertisingIdTask implements Runnable {
    /**
     * Callback may be null. The success path checks it here, and the failure path relies on the
     * null check inside notifyFailure.
     */
    final IDeviceIDRequestCallback callback;

    final DeviceIdHelper helper;

    final Context context;

    AdvertisingIdTask(DeviceIdHelper helper, Context context, IDeviceIDRequestCallback callback) {
        this.helper = helper;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            // The Play services call blocks and throws IllegalStateException when made on the main
            // thread, which is why DeviceIdHelper runs this task on its own thread.
            String id = AdvertisingIdClient.getAdvertisingIdInfo(this.context).getId();
            if (this.callback != null) {
                this.callback.onRequestCallback(true, "获取成功", id);
            }
        } catch (IllegalStateException e) {
            // Each branch logs the exception class and message, then reports the same fixed result
            // "unknown". Exception types not listed here are not caught and escape run.
            MkLog.e("获取谷歌广告ID失败, " + e.getClass().getSimpleName() + ", " + e.getMessage());
            DeviceIdHelper.notifyFailure("unknown", this.callback);
        } catch (GooglePlayServicesRepairableException e) {
            MkLog.e("获取谷歌广告ID失败, " + e.getClass().getSimpleName() + ", " + e.getMessage());
            DeviceIdHelper.notifyFailure("unknown", this.callback);
        } catch (IOException e) {
            MkLog.e("获取谷歌广告ID失败, " + e.getClass().getSimpleName() + ", " + e.getMessage());
            DeviceIdHelper.notifyFailure("unknown", this.callback);
        } catch (GooglePlayServicesNotAvailableException e) {
            MkLog.e("获取谷歌广告ID失败, " + e.getClass().getSimpleName() + ", " + e.getMessage());
            DeviceIdHelper.notifyFailure("unknown", this.callback);
        }

    }
}
