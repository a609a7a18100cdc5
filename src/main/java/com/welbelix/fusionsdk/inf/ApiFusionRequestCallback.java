/*
 * Base for SDK API requests whose JSON responses ApiRequestCallback parses and whose results go to
 * an IFusionRequestCallback. getDataMap fills a shared set of game, channel and device fields,
 * then calls the subclass's handleDataMap to add the fields for the specific request. Parsed
 * results and network cancellation both end in one onFusionSDKRequestCallback call on the
 * listener. The constructor chosen decides whether the parent may show a loading dialog.
 */
package com.welbelix.fusionsdk.inf;

import android.app.Activity;
import android.os.Build;

import com.welbelix.fusionsdk.entity.FsInitParams;
import com.welbelix.fusionsdk.helper.UsLocalSaveHelper;
import com.welbelix.fusionsdk.util.MkLog;
import com.welbelix.fusionsdk.util.MkMD5;
import com.welbelix.fusionsdk.util.MkUtil;
import com.welbelix.fusionsdk.util.UsStatUtil;
import com.welbelix.fusionsdk.util.VersionUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * sdk API过程需要进行的请求动作
 */
public abstract class ApiFusionRequestCallback extends ApiRequestCallback {
    private Activity activity = null;
    private IFusionRequestCallback fusionCallback = null;

    /**
     * 构造方法
     *
     * @param activity       调用本请求执行上下文，应为要求UI context
     * @param callback       请求结果回调
     */
    public ApiFusionRequestCallback(Activity activity,IFusionRequestCallback callback) {
        // This constructor leaves the parent without a Handler, so no loading dialog is shown or
        // dismissed for this request.
        super(activity);
        this.activity = activity;
        this.fusionCallback = callback;
    }

    public ApiFusionRequestCallback(Activity activity,String loadingText,IFusionRequestCallback callback) {
        // This path creates the Handler, and it shows the loading dialog with loadingText only when
        // isShowLoadingDialog is set.
        super(activity,loadingText);
        this.activity = activity;
        this.fusionCallback = callback;
    }


    @Override
    public void onNetworkErrCancelCallback() {
        // Reached when the reconnect type is 0 or when a button on the network-error dialog is
        // pressed; the listener gets code 10001.
        MkLog.e("玩家取消了网络操作");
        if (this.fusionCallback != null)
            this.fusionCallback.onFusionSDKRequestCallback(10001, "调用SDK的API函数发生网络错误", null);
    }

    /**
     * 封装送给服务器的请求参数
     * @param initParams 初始化参数
     * @return 请求参数
     */
    @Override
    public HashMap getDataMap(FsInitParams initParams) {
        // handleDataMap runs after these puts, so a subclass that puts a key already used here
        // replaces the shared value.
        HashMap hashMap = new HashMap();
        hashMap.put("gameId", MkUtil.getFusionSDKGameID());
        hashMap.put("channelId", MkUtil.getFusionSDKChannelID());
        hashMap.put("subGameId", MkUtil.getFusionSDKSubGameID());
        hashMap.put("platformId", 2);
        hashMap.put("imei", UsStatUtil.getFacNo(activity));
        // devId is the MD5 of the same device number sent as imei, so the two always come from one
        // reading.
        hashMap.put("devId", MkMD5.stringToMD5(UsStatUtil.getFacNo(activity)));
        hashMap.put("sdkVersion", "1.8.2");
        hashMap.put("buildVersion", VersionUtil.getBuildVersion(activity));
        hashMap.put("deviceType", Build.MODEL);
        // Sent as text, e.g. "30" rather than the integer 30.
        hashMap.put("os", String.valueOf(Build.VERSION.SDK_INT));
        hashMap.put("sim", UsStatUtil.isVirtualMachine(activity));
        hashMap.put("realImei", UsStatUtil.getPhoneIMEI(activity));

        // Read from local storage each time the map is built, so whatever gaid is stored at that
        // moment is sent.
        hashMap.put("gaid", UsLocalSaveHelper.getInstance().getGaid());


        //初始化 请求参数
        handleDataMap(initParams, hashMap);

        return hashMap;
    }

    /**
     * 由子类实现HashMap组装
     * @param initParams 初始化参数
     * @param hashMap           待填充的请求参数
     */
    abstract public void handleDataMap(FsInitParams initParams, HashMap hashMap);

    /**
     * 处理API请求回调
     *
     * @param errorCode 结果码
     * @param errorMsg  结果信息
     * @param maps      返回数据，可为null
     */
    @Override
    public void onApiRequestCallback(int errorCode, String errorMsg, Map maps) {
        // Results are dropped if no listener was given.
        if (this.fusionCallback != null)
            this.fusionCallback.onFusionSDKRequestCallback(errorCode, errorMsg, maps);
    }

}
