/*
 * Handles the init response. When code is 0 and versionStatus is 1, it goes to the update flow.
 * When versionStatus is 0 or missing, it stores the creative, channel name and review flag in
 * UsLocalSaveHelper, shows a tip and passes a JSON of channelName and creative to
 * listener.onInitSuccess. Any other status, or a nonzero code, goes to handleInitFailed with the
 * original code and message.
 */
package com.welbelix.fusionsdk.helper;

import android.app.Activity;

import com.welbelix.fusionsdk.inf.IFusionRequestCallback;
import com.welbelix.fusionsdk.listener.FusionSDKListener;
import com.welbelix.fusionsdk.resource.a.StringDispatcher;
import com.welbelix.fusionsdk.util.MkUtil;

import java.util.HashMap;
import java.util.Map;

final class InitRequestCallback implements IFusionRequestCallback {
    final Activity activity;
    final FusionSDKListener listener;

    InitRequestCallback(Activity activity, FusionSDKListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void onFusionSDKRequestCallback(int code, String message, Map map) {
        // The map is only read when code is 0, so it must be non-null in that case.
        if (code == 0) {
            int status = 0;
            // A missing versionStatus counts as 0, meaning normal init. A present value must be an
            // Integer for the cast to succeed.
            if (map.get("versionStatus") != null) {
                status = ((Integer) map.get("versionStatus")).intValue();
            }
            if (status == 1) {
                FusionInitHelper.handleUpdateRequired(activity, map);
            } else if (status == 0) {
                // creative and channelName may be null. They are stored and returned unchanged.
                String creative = (String) map.get("creative");
                String channelName = (String) map.get("channelName");
                // isReview defaults to 0 when the key is absent.
                int isReview = 0;
                if (map.get("isReview") != null) {
                    isReview = ((Integer) map.get("isReview")).intValue();
                }
                UsLocalSaveHelper.getInstance().setBiCreative(creative);
                UsLocalSaveHelper.getInstance().setChannelName(channelName);
                UsLocalSaveHelper.getInstance().setReview(isReview);
                Map<String, Object> result = new HashMap<>();
                result.put("channelName", channelName);
                result.put("creative", creative);
                MkUtil.showTip(activity, StringDispatcher.lookup("fs_init_success"));
                listener.onInitSuccess(MkUtil.getJsonStr4Map(result));
            } else {
                // Example: code 0 with versionStatus 2 lands here, and handleInitFailed receives
                // code 0.
                FusionInitHelper.handleInitFailed(activity, listener, code, message);
            }
        } else {
            FusionInitHelper.handleInitFailed(activity, listener, code, message);
        }
    }
}
