/*
 * Sends form-encoded POST requests over HttpURLConnection and returns the reply body as a string,
 * with an empty string standing for failure. sendRequest repeats sendPostRequest until a non-empty
 * body arrives. sendPostRequest first lets NewNetworkService rewrite the URL and body for games
 * flagged by MetadataHelper, while sendNewPostRequest posts its arguments as given. Both posting
 * paths share buildConnection for setup and receiveResponse for reading.
 */
package com.evrania.sdk.network;

import android.text.TextUtils;

import com.evrania.sdk.common.utils.IOUtil;
import com.evrania.sdk.common.utils.MetadataHelper;
import com.evrania.sdk.common.utils.R2Logger;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class NetworkService {

    /**
     * Applied separately to connect and read, in milliseconds, so one attempt can wait about 30
     * seconds to connect plus 30 seconds for reading.
     */
    private static int TIME_OUT = 30 * 1000;

    // retries until a non-empty response is received
    public static String sendRequest(NetworkRequestData requestData) {
        // Any method other than POST sends nothing and returns an empty string.
        String requestMethod = requestData.getMethod();
        String data = "";
        if ("POST".equals(requestMethod)) {
            // With getRequestTimes of 3, two empty replies and then a body means three posts; zero
            // or less means no attempt. Any non-empty body stops the loop, including the -500 JSON
            // below.
            for (int i = 0; i < requestData.getRequestTimes(); i++) {
                data = sendPostRequest(requestData);
                if (!TextUtils.isEmpty(data)) {
                    break;
                }
            }
        }

        return data;
    }

    public static String sendPostRequest(NetworkRequestData requestData) {
        String requestUrl = requestData.getUrl();
        String data = requestData.getParams();

        R2Logger.d("(NetworkService)request url => " + requestUrl);
        R2Logger.d("(NetworkService)request data => " + data);

        // Stays true for games not flagged as new or GZNP, so those post the original URL and data
        // unchanged.
        boolean supportSignV2 = true;

        /**
         * 新sdk调新服务器接口
         */
        if (MetadataHelper.isNewGame(requestData.getCtx())
                || MetadataHelper.isGZNPGame(requestData.getCtx())) {
            HashMap<String, String> newParams = NewNetworkService.process(
                    requestData.getCtx(), requestUrl, data);
            // The rewrite is used only when the map has both url and data keys with non-empty
            // values. Otherwise the request is refused below.
            if (null != newParams && newParams.containsKey("url")
                    && newParams.containsKey("data")) {
                String tmpRequestUrl = newParams.get("url");
                String tmpData = newParams.get("data");
                if (!TextUtils.isEmpty(tmpRequestUrl)
                        && !TextUtils.isEmpty(tmpData)) {
                    supportSignV2 = true;
                    // 转换成功才能替换请求数据
                    requestUrl = tmpRequestUrl;
                    data = tmpData;
                    R2Logger.d("converted request url => " + requestUrl);
                    R2Logger.d("converted request data => " + data);
                } else {
                    supportSignV2 = false;
                }
            } else {
                supportSignV2 = false;
            }
        }

        if (!supportSignV2) {
            // Returned without any network call. Its code of -500 is not 0, and because it is
            // non-empty, sendRequest does not repeat it.
            return "{\"code\":-500,\"message\":\"API is not supported in the new sdk server\"}";
        }

        String rsp = "";
        // A null connection, for example from a malformed URL, skips the post and leaves rsp
        // empty.
        HttpURLConnection httpConn = buildConnection(requestUrl);
        if (null != httpConn) {
            OutputStream outStream = null;
            DataOutputStream dos = null;
            try {
                // open connection and write data
                outStream = httpConn.getOutputStream();
                dos = new DataOutputStream(outStream);
                // The body goes out as the UTF-8 bytes of the already-built parameter string.
                dos.write(data.getBytes("utf-8"));
                dos.flush();

                // An IOException during the write or the read jumps to the catch, leaving rsp
                // empty.
                rsp = receiveResponse(httpConn);
                httpConn.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The raw stream and its DataOutputStream wrapper are each passed to closeStream.
                IOUtil.closeStream(outStream);
                IOUtil.closeStream(dos);
            }
        }

        if (!TextUtils.isEmpty(rsp)) {
            R2Logger.d("sdk raw response => " + rsp);
        } else {
            R2Logger.e("sdk raw response => " + "null(empty)");
        }

        return rsp;
    }

    /**
     * 请求新服务器。直接请求，不用判断是否为新sdk
     */
    public static String sendNewPostRequest(String url, String data) {
        R2Logger.d("new request url => " + url);
        R2Logger.d("new request data => " + data);

        String rsp = "";
        HttpURLConnection httpConn = buildConnection(url);
        if (null != httpConn) {
            OutputStream outStream = null;
            DataOutputStream dos = null;
            try {
                // open connection and write data
                outStream = httpConn.getOutputStream();
                dos = new DataOutputStream(outStream);
                dos.write(data.getBytes("utf-8"));
                dos.flush();

                rsp = receiveResponse(httpConn);
                httpConn.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                IOUtil.closeStream(outStream);
                IOUtil.closeStream(dos);
            }
        }

        if (!TextUtils.isEmpty(rsp)) {
            R2Logger.d("sdk raw response => " + rsp);
        } else {
            R2Logger.e("sdk raw response => " + "null(empty)");
        }

        return rsp;
    }

    /**
     * Configures a form-encoded POST with input and output enabled. Any exception, including a
     * malformed URL, yields null, which both posting methods treat as an empty reply.
     */
    private static HttpURLConnection buildConnection(String requestUrl) {
        HttpURLConnection httpConn = null;
        try {
            URL url = new URL(requestUrl);
            httpConn = (HttpURLConnection) url.openConnection();
            httpConn.setDoInput(true);
            httpConn.setDoOutput(true);
            httpConn.setConnectTimeout(TIME_OUT);
            httpConn.setReadTimeout(TIME_OUT);
            httpConn.setRequestMethod("POST");
            httpConn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
        } catch (Exception e) {
            e.printStackTrace();
            httpConn = null;
        }

        return httpConn;
    }

    private static String receiveResponse(HttpURLConnection conn) {
        String rsp = "";
        InputStream responseStream = null;
        ByteArrayOutputStream bos = null;
        try {
            int responseCode = conn.getResponseCode();
            R2Logger.d("HttpURLConnection responseCode => " + responseCode);
            // Only HTTP 200 reads the body. Any other status, such as 404 or 500, returns an empty
            // string, which sendRequest treats as a failed attempt.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                responseStream = conn.getInputStream();
                bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                // Reads 1 KB chunks until read returns -1 at end of stream; a 2,500-byte body
                // takes reads of 1024, 1024 and 452 bytes.
                while ((len = responseStream.read(buffer)) > 0) {
                    bos.write(buffer, 0, len);
                }

                // Bytes are decoded as UTF-8 regardless of any charset in the response headers.
                rsp = new String(bos.toByteArray(), "utf-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtil.closeStream(responseStream);
            IOUtil.closeStream(bos);
        }

        return rsp;
    }
}
