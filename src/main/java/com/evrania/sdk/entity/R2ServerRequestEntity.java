/*
 * Adds appId and task to the common form fields, followed by any post data and token. Since all
 * parameters live in one ordered map, a key added twice keeps its first position but takes the
 * last value.
 */
package com.evrania.sdk.entity;

import android.content.Context;

import com.evrania.sdk.entity.request.RequestBaseData;

/**
 * A task request for the R2 server's api endpoint (R2Constants.getURL): appId and task name the
 * service, the post data are sent as plain form fields beside them.
 */
public class R2ServerRequestEntity extends RequestBaseData {

    public R2ServerRequestEntity(Context context, String appId, String task) {
        super(context);
        put("appId", appId);
        put("task", task);
    }

    public void addPostData(String key, String value) {
        put(key, value);
    }

    public void setToken(String token) {
        put("token", token);
    }

    public String toRequestPostParameters() {
        return toPostParams();
    }
}
