/*
 * Receives the phone-permission result and, granted or refused, runs the same adapter startup.
 * That startup is the channel SDK's initSDK, then the open-app report, then the third-party
 * components listed under the config param "mk_third_components".
 */
package com.welbelix.fusionsdk;

import android.app.Activity;

import com.welbelix.fusionsdk.baseadapter.IAdapter;
import com.welbelix.fusionsdk.helper.FusionConfigParamsHelper;
import com.welbelix.fusionsdk.inf.IPermssionRequestCallback;
import com.welbelix.fusionsdk.util.MkLog;

/**
 * 电话权限申请结束(授予或拒绝)后初始化渠道SDK; 拒绝时只是取不到IMEI
 */
final class AdapterInitCallback implements IPermssionRequestCallback {
    final FusionSDK sdk;
    final Activity activity;
    final IAdapter adapter;

    AdapterInitCallback(FusionSDK sdk, Activity activity, IAdapter adapter) {
        this.sdk = sdk;
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public final void onGranted() {
        initAdapter();
    }

    @Override
    public final void onRefused() {
        MkLog.d("电话权限被拒绝");
        // Refusal only adds a log line; startup goes on the same way.
        initAdapter();
    }

    private void initAdapter() {
        adapter.initSDK(activity);
        FusionSDK.reportOpenApp(activity);
        FusionSDK.initThirdComponents(activity, FusionConfigParamsHelper.getInstance().getSDKParam("mk_third_components"));
    }
}
