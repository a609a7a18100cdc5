/*
 * Stores the device id result as the GAID, then starts adapter initialisation through
 * FusionSDK.startAdapterInit with the SDK's current adapter.
 */
package com.welbelix.fusionsdk;

import android.app.Activity;

import com.welbelix.fusionsdk.helper.UsLocalSaveHelper;
import com.welbelix.fusionsdk.inf.IDeviceIDRequestCallback;
import com.welbelix.fusionsdk.util.MkLog;

/**
 * 设备ID(谷歌广告ID, 失败时为"unknown")取到后, 在主线程继续初始化适配器
 */
final class InitCallback implements IDeviceIDRequestCallback {
    final FusionSDK sdk;
    final Activity activity;

    InitCallback(FusionSDK sdk, Activity activity) {
        this.sdk = sdk;
        this.activity = activity;
    }

    @Override
    public final void onRequestCallback(boolean success, String message, String result) {
        MkLog.d("device id " + message + ", " + result);
        // Stored whether or not success is true, so adapter init always proceeds with whatever
        // result was given.
        UsLocalSaveHelper.getInstance().setGaid(result);
        FusionSDK.startAdapterInit(sdk, activity, sdk._adapter);
    }
}
