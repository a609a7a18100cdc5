/*
 * Asks the R2 server for the game roles of one R2 uid. setR2Uid fills the only parameter, and
 * requestUrl always resolves the role-list URL from the app context. An empty answer yields null,
 * which executeAsync reports as its network error.
 */
package com.evrania.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.config.R2RequestURL;
import com.evrania.sdk.entity.request.RequestBaseData;
import com.evrania.sdk.entity.response.ResponseRoleListData;

public class R2GameRoleListRequest extends R2ApiRequest<RequestBaseData, ResponseRoleListData> {
    private final RequestBaseData requestData;

    public R2GameRoleListRequest(Context context, R2Callback<ResponseRoleListData> callback) {
        super(context, callback);
        requestData = new RequestBaseData(appContext);
    }

    public void setR2Uid(String r2Uid) {
        requestData.put("r2Uid", r2Uid);
    }

    @Override
    public RequestBaseData requestData() {
        return requestData;
    }

    @Override
    public ResponseRoleListData handleResponse(String responseString) {
        return TextUtils.isEmpty(responseString) ? null : new ResponseRoleListData(responseString);
    }

    /**
     * Because requestUrl is overridden, setRequestUrl has no effect on this request.
     */
    @Override
    public String requestUrl() {
        return R2RequestURL.GAME_ROLE_LIST.getUrl(appContext);
    }
}
