/*
 * Immutable holder handed to NetworkService.sendRequest; the method is fixed to POST and params is
 * the already-encoded form body.
 */
package com.evrania.sdk.network;

import android.content.Context;

/** One form-encoded POST for NetworkService.sendRequest, tried up to requestTimes times. */
public class NetworkRequestData {
    private final Context ctx;
    private final String url;
    private final String params;
    /**
     * Attempt count chosen by the caller; OneStorePayResultSender passes 1.
     */
    private final int requestTimes;

    public NetworkRequestData(Context ctx, String url, String params, int requestTimes) {
        this.ctx = ctx;
        this.url = url;
        this.params = params;
        this.requestTimes = requestTimes;
    }

    public Context getCtx() {
        return ctx;
    }

    public String getUrl() {
        return url;
    }

    public String getParams() {
        return params;
    }

    public String getMethod() {
        return "POST";
    }

    public int getRequestTimes() {
        return requestTimes;
    }
}
