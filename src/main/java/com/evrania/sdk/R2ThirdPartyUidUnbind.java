/*
 * Builds the request that unbinds one third-party account type from an R2 UID. The constructor
 * fills a request entity with the uid and type, and the overrides give the R2ApiRequest base that
 * entity, the unbind endpoint URL and a parser for the reply string.
 */
package com.evrania.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.config.R2RequestURL;
import com.evrania.sdk.entity.request.RequestUnbindThirdPartyUidData;
import com.evrania.sdk.entity.response.ResponseUnbindThirdPartyUidData;

public class R2ThirdPartyUidUnbind extends R2ApiRequest<RequestUnbindThirdPartyUidData, ResponseUnbindThirdPartyUidData> {
    ResponseUnbindThirdPartyUidData responseData = null;
    /**
     * Field initializers run after super(context, callback) returns, so getContext() is called
     * once the base constructor has run.
     */
    RequestUnbindThirdPartyUidData requestData = new RequestUnbindThirdPartyUidData(getContext());

    public R2ThirdPartyUidUnbind(Context context, String r2Uid, String thirdPartyType, R2Callback<ResponseUnbindThirdPartyUidData> callback) {
        super(context, callback);
        requestData.setR2Uid(r2Uid);
        requestData.setThirdPartyType(thirdPartyType);
    }

    @Override
    public ResponseUnbindThirdPartyUidData handleResponse(String responseString) {

        // A null or empty reply skips parsing, so the stored responseData (initially null) is
        // returned.
        if (!TextUtils.isEmpty(responseString)) {
            responseData = new ResponseUnbindThirdPartyUidData(responseString);
        }
        return responseData;
    }

    @Override
    public RequestUnbindThirdPartyUidData requestData() {
        return requestData;
    }

    @Override
    public String requestUrl() {
        return R2RequestURL.UNBIND_THIRD_PARTY_UID_TO_R2_UID.getUrl(appContext);
    }

    @Override
    public int requestTime() {
        return 1;
    }
}
