/*
 * Sends a third-party uid and its type, both fixed at construction, to the relationship-query URL
 * and parses the answer into ResponseQueryIdsRelationshipData. No setter changes the parameters
 * afterwards.
 */
package com.evrania.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.config.R2RequestURL;
import com.evrania.sdk.entity.request.RequestBaseData;
import com.evrania.sdk.entity.response.ResponseQueryIdsRelationshipData;

/** Which uids are bound to the R2 account that owns a third-party uid. */
public class R2IdsRelationshipQuery extends R2ApiRequest<RequestBaseData, ResponseQueryIdsRelationshipData> {
    private final RequestBaseData requestData;

    public R2IdsRelationshipQuery(Context context, String thirdPartyUid, String thirdPartyType,
            R2Callback<ResponseQueryIdsRelationshipData> callback) {
        super(context, callback);
        requestData = new RequestBaseData(appContext);
        requestData.put("thirdPartyUid", thirdPartyUid);
        requestData.put("thirdPartyType", thirdPartyType);
    }

    @Override
    public RequestBaseData requestData() {
        return requestData;
    }

    @Override
    public ResponseQueryIdsRelationshipData handleResponse(String responseString) {
        // An empty or null answer gives null, which executeAsync turns into the -404 error.
        return TextUtils.isEmpty(responseString) ? null : new ResponseQueryIdsRelationshipData(responseString);
    }

    @Override
    public String requestUrl() {
        // Because requestUrl is overridden, setRequestUrl is ignored here.
        return R2RequestURL.QUERY_IDS_RELATIONSHIP.getUrl(appContext);
    }
}
