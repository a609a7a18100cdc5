/*
 * Asks the web-login URL for a token tied to the saved login token, with the caller's additional
 * info attached. The answer parses into ResponseWebLoginData, and an empty answer parses to null.
 */
package com.evrania.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.common.utils.R2LoginTokenUtil;
import com.evrania.sdk.config.R2RequestURL;
import com.evrania.sdk.entity.request.RequestBaseData;
import com.evrania.sdk.entity.response.ResponseWebLoginData;

/** A one-off web login token for the account of the saved login token. */
public class R2WebLogin extends R2ApiRequest<RequestBaseData, ResponseWebLoginData> {
    private final RequestBaseData requestData;

    public R2WebLogin(Context context, String additionalInfo, R2Callback<ResponseWebLoginData> callback) {
        super(context, callback);
        requestData = new RequestBaseData(appContext);
        // Like the bind request, the token is read at construction, so a login that finishes later
        // needs a new R2WebLogin.
        requestData.put("token", R2LoginTokenUtil.getLoginToken(appContext));
        requestData.put("additionalInfo", additionalInfo);
    }

    @Override
    public RequestBaseData requestData() {
        return requestData;
    }

    @Override
    public ResponseWebLoginData handleResponse(String responseString) {
        return TextUtils.isEmpty(responseString) ? null : new ResponseWebLoginData(responseString);
    }

    @Override
    public String requestUrl() {
        return R2RequestURL.WEB_LOGIN.getUrl(appContext);
    }
}
