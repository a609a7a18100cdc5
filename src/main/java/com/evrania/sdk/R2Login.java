/*
 * Builds the parameters of one R2 account login. A caller fills the shared map with one init
 * method, then executes, and the answer parses into ResponseLoginData. Token and old-temp logins
 * also add the third-party uid and type through initThirdPartyUidLoginData. No URL is fixed here,
 * so setRequestUrl must be called first. Nothing clears the map, so calling two init methods sends
 * both sets of keys.
 */
package com.evrania.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.entity.request.RequestBaseData;
import com.evrania.sdk.entity.response.ResponseLoginData;

/** R2 account login; one init method says how (token, third-party uid, temp account, email). */
public class R2Login extends R2ApiRequest<RequestBaseData, ResponseLoginData> {
    private final RequestBaseData requestData;

    public R2Login(Context context, R2Callback<ResponseLoginData> callback) {
        super(context, callback);
        requestData = new RequestBaseData(appContext);
    }

    public void initTokenLoginData(String token, String thirdPartyUid, String thirdPartyType) {
        requestData.put("token", token);
        initThirdPartyUidLoginData(thirdPartyUid, thirdPartyType);
    }

    public void initThirdPartyUidLoginData(String thirdPartyUid, String thirdPartyType) {
        requestData.put("thirdPartyUid", thirdPartyUid);
        requestData.put("thirdPartyType", thirdPartyType);
    }

    /**
     * Only the flag "1" is sent; no uid or type goes with it.
     */
    public void initNewTempLoginData() {
        requestData.put("newTemp", "1");
    }

    public void initOldTempLoginData(String oldTempAccount, String thirdPartyUid, String thirdPartyType) {
        requestData.put("oldTempAccount", oldTempAccount);
        initThirdPartyUidLoginData(thirdPartyUid, thirdPartyType);
    }

    /**
     * Email and password go into the map as given, with no trimming or check in this class.
     */
    public void initR2AccountLoginData(String email, String password) {
        requestData.put("email", email);
        requestData.put("password", password);
    }

    @Override
    public RequestBaseData requestData() {
        return requestData;
    }

    @Override
    public ResponseLoginData handleResponse(String responseString) {
        return TextUtils.isEmpty(responseString) ? null : new ResponseLoginData(responseString);
    }
}
