/*
 * Gathers an R2 uid and one role's server, id, name, level and VIP level into a single parameter
 * map and posts it. The class fixes no URL, so setRequestUrl must be called before executing. An
 * empty answer parses to null.
 */
package com.evrania.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.entity.request.RequestBaseData;
import com.evrania.sdk.entity.response.ResponseGameLoginData;

/** Role login or create-role (by the URL set) of an R2 uid's game role. */
public class R2GameAccountLogin extends R2ApiRequest<RequestBaseData, ResponseGameLoginData> {
    private final RequestBaseData requestData;

    public R2GameAccountLogin(Context context, R2Callback<ResponseGameLoginData> callback) {
        super(context, callback);
        requestData = new RequestBaseData(appContext);
    }

    public void setR2Uid(String r2Uid) {
        // Both setters write into the same map that requestData returns, so they must be called
        // before executeSync or executeAsync.
        requestData.put("r2Uid", r2Uid);
    }

    /**
     * Levels are taken as strings, so a caller converts numbers itself; level 1, for example,
     * becomes "1".
     */
    public void initGameLoginData(String serverId, String roleId, String roleName, String roleLevel, String vipLevel) {
        requestData.put("serverId", serverId);
        requestData.put("roleId", roleId);
        requestData.put("roleName", roleName);
        requestData.put("roleLevel", roleLevel);
        requestData.put("vipLevel", vipLevel);
    }

    @Override
    public RequestBaseData requestData() {
        return requestData;
    }

    @Override
    public ResponseGameLoginData handleResponse(String responseString) {
        return TextUtils.isEmpty(responseString) ? null : new ResponseGameLoginData(responseString);
    }
}
