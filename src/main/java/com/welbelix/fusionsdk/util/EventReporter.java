/*
 * Sends one BI event per report call to the /bi route through FusionApiHelper and only logs the
 * outcome. The anonymous ApiBiTrackingRequestCallback fills the request fields in handleDataMap,
 * and its inner IFusionRequestCallback receives the answer. Nothing is returned to the caller, so
 * failures show up only in the log.
 */
package com.welbelix.fusionsdk.util;

import android.app.Activity;

import com.welbelix.fusionsdk.entity.FsInitParams;
import com.welbelix.fusionsdk.helper.FusionApiHelper;
import com.welbelix.fusionsdk.helper.UsLocalSaveHelper;
import com.welbelix.fusionsdk.inf.ApiBiTrackingRequestCallback;
import com.welbelix.fusionsdk.inf.IFusionRequestCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * BI事件上报到聚合服务器 /bi, 结果只记日志
 */
public final class EventReporter {
    private static EventReporter instance;

    public static EventReporter getInstance() {
        if (instance == null) {
            instance = new EventReporter();
        }
        return instance;
    }

    public void report(final Activity activity, final String eventName, final String eventData) {
        FusionApiHelper.send(10003, "/bi", new ApiBiTrackingRequestCallback(activity, new IFusionRequestCallback() {
            @Override
            public void onFusionSDKRequestCallback(int code, String message, Map map) {
                // A parsed answer logs its result field; when there is no map, the message is
                // logged instead.
                MkLog.d("BI " + eventName + ": " + code + ", " + (map == null ? message : map.get("result")));
            }
        }) {
            @Override
            public void handleDataMap(FsInitParams initParams, HashMap hashMap) {
                hashMap.put("gameId", MkUtil.getFusionSDKGameID());
                hashMap.put("channelId", MkUtil.getFusionSDKChannelID());
                // The device id sent is the MD5 hex of the client UUID that UsStatUtil keeps in
                // preferences, not a hardware id.
                hashMap.put("devId", MkMD5.stringToMD5(UsStatUtil.getFacNo(activity)));
                hashMap.put("creative", UsLocalSaveHelper.getInstance().getBiCreative());
                hashMap.put("eventName", eventName);
                hashMap.put("eventData", eventData);
            }
        });
    }
}
