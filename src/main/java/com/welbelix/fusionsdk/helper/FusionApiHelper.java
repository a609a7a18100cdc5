/*
 * Posts form-encoded requests to the server URL from the config and starts a new background thread
 * for each call. The request fields come from the callback itself, built from the saved init
 * params, and the reply goes back to that same callback.
 */
package com.welbelix.fusionsdk.helper;

import android.app.Activity;

import com.welbelix.fusionsdk.inf.MkRequestCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 向聚合服务器(配置 mk_fusion_url)发送表单请求, 在子线程中进行; 以及注销结果的延迟通知
 */
public final class FusionApiHelper {

    public static void send(final int requestType, String path, final MkRequestCallback callback) {
        // If the config has no such key, the concatenation gives "null/init", new URL throws, and
        // the catch reports a failure.
        final String url = FusionConfigParamsHelper.getInstance().getSDKParam("mk_fusion_url") + path;
        // getDataMap runs on the calling thread before the worker starts; a null map only fails on
        // the worker, where the exception is caught and reported as a failure.
        final Map<?, ?> data = callback.getDataMap(UsLocalSaveHelper.getInstance().getUsInitParams());
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                String body;
                try {
                    StringBuilder form = new StringBuilder();
                    for (Map.Entry<?, ?> e : data.entrySet()) {
                        // Each pair is URL-encoded as UTF-8 and joined with "&", with null values
                        // sent as empty: {"a":"x y","b":null} becomes "a=x+y&b=", in the map's
                        // iteration order.
                        form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8"))
                                .append('=').append(URLEncoder.encode(e.getValue() == null ? "" : String.valueOf(e.getValue()), "UTF-8"));
                    }
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(form.toString().getBytes("UTF-8"));
                    }
                    // Only status 200 counts as success; other statuses read the error stream, so
                    // the server's body still reaches the callback.
                    ok = conn.getResponseCode() == HttpURLConnection.HTTP_OK;
                    InputStream in = ok ? conn.getInputStream() : conn.getErrorStream();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    // Reads until read returns 0 or -1; a null error stream leaves the body empty.
                    for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                        bytes.write(buffer, 0, n);
                    }
                    body = bytes.toString("UTF-8");
                } catch (Exception e) {
                    ok = false;
                    body = e.toString();
                }
                // Called on the worker thread, not the UI thread, for both success and failure;
                // the boolean it returns is not used here.
                callback.onRequestCallback(requestType, ok, body);
            }
        }).start();
    }

    /** 渠道注销成功后, 延迟通知游戏 */
    public static void notifyLogout(Activity activity, boolean success, int errorCode, String errorMessage) {
        new Thread(new DelayedLogoutTask(activity, success, UsLocalSaveHelper.getInstance().getUsListener(), errorCode, errorMessage)).start();
    }
}
