/*
 * Starts the server init call and holds the two follow-up screens it can lead to: a forced update
 * dialog and an init failure notice. All texts come from StringDispatcher keys, and the reply
 * itself is handled by InitRequestCallback.
 */
package com.welbelix.fusionsdk.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.welbelix.fusionsdk.entity.FsInitParams;
import com.welbelix.fusionsdk.inf.ApiFusionRequestCallback;
import com.welbelix.fusionsdk.listener.FusionSDKListener;
import com.welbelix.fusionsdk.resource.a.StringDispatcher;
import com.welbelix.fusionsdk.util.MkUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 聚合服务器初始化请求, 及其失败和强制更新处理
 */
public final class FusionInitHelper {

    public static void requestInit(Activity activity) {
        FusionSDKListener listener = UsLocalSaveHelper.getInstance().getUsListener();
        // Request type 10001 and the "/init" path go to FusionApiHelper.send. The listener is read
        // from UsLocalSaveHelper at this moment, so setUsListener must run before this call.
        FusionApiHelper.send(10001, "/init", new ApiFusionRequestCallback(activity, StringDispatcher.lookup("fs_api_init_tip"),
                new InitRequestCallback(activity, listener)) {
            @Override
            public void handleDataMap(FsInitParams initParams, HashMap hashMap) {
            }
        });
    }

    /** versionStatus 1: 不可取消的更新对话框, 下载按钮打开 updateUrl */
    static void handleUpdateRequired(final Activity activity, Map map) {
        // A missing key gives the string "null", which fails the "http" check below; both http and
        // https URLs pass it.
        final String url = String.valueOf(map.get("updateUrl"));
        // Missing values also print as "null". With newVersion "1.2" and fileSize "30M", the
        // Simplified Chinese text reads "版本:v1.2" and then "大小:30M" on the next line.
        String message = StringDispatcher.lookup("game_update_version_txt") + map.get("newVersion") + "\n"
                + StringDispatcher.lookup("game_update_size_txt") + map.get("fileSize");
        new AlertDialog.Builder(activity).setTitle(StringDispatcher.lookup("game_update_title_txt")).setMessage(message)
                .setCancelable(false)
                .setPositiveButton(StringDispatcher.lookup("game_update_downbtn_txt"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (url.startsWith("http")) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } else {
                            MkUtil.showTip(activity, StringDispatcher.lookup("game_update_err_msg"));
                        }
                    }
                }).show();
    }

    static void handleInitFailed(Activity activity, FusionSDKListener listener, int code, String message) {
        MkUtil.showTip(activity, StringDispatcher.lookup("fs_init_failed"));
        // Type 1 marks an init failure in FusionSDKListener. The tip is shown first, and a null
        // listener throws.
        listener.onInitFailed(1, code, message);
    }
}
