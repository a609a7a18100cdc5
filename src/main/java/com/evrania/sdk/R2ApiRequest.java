/*
 * Base of every R2 server call. A subclass supplies the parameters and the parser, and either
 * fixes the URL by overriding requestUrl or leaves it to setRequestUrl. Each execute reads
 * requestData() and requestUrl() afresh, so whatever parameters are set before the call are what
 * is sent.
 */
package com.evrania.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.entity.R2Error;
import com.evrania.sdk.entity.request.RequestBaseData;
import com.evrania.sdk.entity.response.ResponseBaseData;
import com.evrania.sdk.network.NetworkRequestData;
import com.evrania.sdk.network.NetworkService;

/**
 * One R2 server request: executeSync posts requestData() to requestUrl() and parses the answer
 * (null when there is none); executeAsync does so on a worker thread and reports on the main
 * thread: onSuccess for code "0", else onError with the server's code and message ("-404" when
 * no answer came).
 */
public abstract class R2ApiRequest<Q extends RequestBaseData, P extends ResponseBaseData> {
    protected Context appContext;
    private final R2Callback<P> callback;
    private String requestUrl;

    public R2ApiRequest(Context context, R2Callback<P> callback) {
        // Only the application context is kept, so a request that outlives its activity does not
        // hold on to that activity.
        this.appContext = context.getApplicationContext();
        this.callback = callback;
    }

    public Context getContext() {
        return appContext;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public String requestUrl() {
        return requestUrl;
    }

    /**
     * Passed unchanged to NetworkRequestData; subclasses may override it.
     */
    public int requestTime() {
        return 1;
    }

    public abstract Q requestData();

    public abstract P handleResponse(String responseString);

    public P executeSync() {
        // Runs on the calling thread and blocks it for the whole request; executeAsync calls this
        // from a new thread.
        String rsp = NetworkService.sendRequest(new NetworkRequestData(appContext, requestUrl(),
                requestData().toPostParams(), requestTime()));
        return handleResponse(rsp);
    }

    public void executeAsync() {
        // Created on the calling thread but bound to the main looper, so the result is delivered
        // on the main thread whichever thread calls executeAsync.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                final P result = executeSync();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // With a null callback the request is still sent; only the result is
                        // dropped.
                        if (callback == null) {
                            return;
                        }
                        if (result == null) {
                            callback.onError(new R2Error("-404", "network errors,please try again"));
                        } else if ("0".equals(result.getCode())) {
                            callback.onSuccess(result);
                        } else {
                            callback.onError(new R2Error(result.getCode(), result.getMsg()));
                        }
                    }
                });
            }
        }.start();
    }
}
