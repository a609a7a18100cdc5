/*
 * Relays the raw body of an API response to an IFusionRequestCallback without parsing it, and
 * shows no loading dialog or reconnect prompt. The network layer calls onRequestCallback. That
 * method moves to the Activity's UI thread and turns the outcome into one onApiRequestCallback
 * call: code 40001 with the body under "result", or code 10000 with a message. Request parameters
 * come only from the subclass through handleDataMap; no shared device fields are added.
 */
package com.welbelix.fusionsdk.inf;

import android.app.Activity;
import android.text.TextUtils;

import com.welbelix.fusionsdk.entity.FsInitParams;
import com.welbelix.fusionsdk.resource.a.StringDispatcher;
import com.welbelix.fusionsdk.util.MkLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 需要直接处理服务器返回数据的API请求回调类
 */
public abstract class ApiBiTrackingRequestCallback
        implements MkRequestCallback {
    private Activity activity = null;
    private IFusionRequestCallback fusionCallback = null;


    public ApiBiTrackingRequestCallback(Activity activity, IFusionRequestCallback fusionCallback) {
        this.activity = activity;
        this.fusionCallback = fusionCallback;
    }

    @Override
    public boolean onRequestCallback(final int requestType, final boolean success, final String result) {

        // The work is posted to the UI thread, so the listener hears the result only after this
        // method has already returned false; the Activity must not be null.
        this.activity.runOnUiThread(new Runnable() {    // 注意：必须通过runOnUiThread将后续代码放入UI主线程中
            @Override
            public void run() {
                try {
                    if (success) { // 操作成功
                        if (!TextUtils.isEmpty(result)) {
                            // Example: a body of "ok" reaches the listener as a map whose single
                            // entry is result=ok, with the string passed through unchanged.
                            Map maps = new HashMap();
                            maps.put("result", result);
                            // API请求成功，返回原始数据
                            onApiRequestCallback(40001, "请求成功，返回数据", maps);
                            return;
                        } else {
                            // A success with a null or empty body is reported as code 10000 with
                            // the failed-request text for the current language.
                            String errMessage = StringDispatcher.lookup("fs_msg_request_api_failed");
                            // API请求成功但没有返回数据
                            onApiRequestCallback(10000, errMessage, null);
                        }
                    } else { // 操作失败!
                        String errMessage = "API请求错误 [ " +  " requestType=" + requestType
                                + ", result=" + result + "]";
                        MkLog.e("发送API请求数据失败, 网络连接出错!" + errMessage);
                        // API请求错误
                        onApiRequestCallback(10000, errMessage, null);
                    }
                } catch (Exception e) {
                    // Any exception thrown while reporting, including one thrown by the listener
                    // itself, is caught here and reported again as code 10000 with the exception
                    // message.
                    MkLog.e("onRequestCallback Exception:" + e.getMessage(), e);
                    onApiRequestCallback(10000, e.getMessage(), null);
                }
            }
        });
        return false;
    }

    @Override
    public HashMap getDataMap(FsInitParams initParams) {
        // Starts empty, so the map holds only what handleDataMap puts in.
        HashMap hashMap = new HashMap();
        //初始化 请求参数
        handleDataMap(initParams, hashMap);
        return hashMap;
    }

    /**
     * 由子类实现HashMap组装
     *
     * @param initParams 初始化参数
     * @param hashMap           待填充的请求参数
     */
    public abstract void handleDataMap(FsInitParams initParams, HashMap hashMap);

    /**
     * 处理API请求回调
     *
     * @param errorCode 结果码
     * @param errorMsg  结果信息
     * @param maps      返回数据，可为null
     */
    public void onApiRequestCallback(int errorCode, String errorMsg, Map maps) {
        // With no listener the result is dropped silently.
        if (this.fusionCallback != null)
            this.fusionCallback.onFusionSDKRequestCallback(errorCode, errorMsg, maps);
    }

}
