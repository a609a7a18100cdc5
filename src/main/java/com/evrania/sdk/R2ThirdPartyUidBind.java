/*
 * Posts a binding of one third-party uid and type to an R2 uid, all given at construction, to the
 * bind URL, and parses the result into ResponseBindThirdPartyUidData.
 */
package com.evrania.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.common.utils.R2LoginTokenUtil;
import com.evrania.sdk.config.R2RequestURL;
import com.evrania.sdk.entity.request.RequestBaseData;
import com.evrania.sdk.entity.response.ResponseBindThirdPartyUidData;

/** Binds a third-party uid of one type to an R2 uid; sends the saved login token. */
public class R2ThirdPartyUidBind extends R2ApiRequest<RequestBaseData, ResponseBindThirdPartyUidData> {
    private final RequestBaseData requestData;

    public R2ThirdPartyUidBind(Context context, String r2Uid, String thirdPartyUid, String thirdPartyType,
            R2Callback<ResponseBindThirdPartyUidData> callback) {
        super(context, callback);
        requestData = new RequestBaseData(appContext);
        // The token is read when the request is built, not when it is sent, so a token saved
        // between construction and execution is not used.
        requestData.put("token", R2LoginTokenUtil.getLoginToken(appContext));
        requestData.put("r2Uid", r2Uid);
        requestData.put("thirdPartyUid", thirdPartyUid);
        requestData.put("thirdPartyType", thirdPartyType);
    }

    @Override
    public RequestBaseData requestData() {
        return requestData;
    }

    @Override
    public ResponseBindThirdPartyUidData handleResponse(String responseString) {
        return TextUtils.isEmpty(responseString) ? null : new ResponseBindThirdPartyUidData(responseString);
    }

    @Override
    public String requestUrl() {
        return R2RequestURL.BIND_THIRD_PARTY_UID_TO_R2_UID.getUrl(appContext);
    }
}
