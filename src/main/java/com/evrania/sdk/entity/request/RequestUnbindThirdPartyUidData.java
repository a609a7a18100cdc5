/*
 * Builds the unbind form: the common fields plus the saved login token, which is read once at
 * construction; the caller sets r2Uid and thirdPartyType.
 */
package com.evrania.sdk.entity.request;

import android.content.Context;

import com.evrania.sdk.common.utils.R2LoginTokenUtil;

public class RequestUnbindThirdPartyUidData extends RequestBaseData {

    public RequestUnbindThirdPartyUidData(Context context) {
        super(context);
        put("token", R2LoginTokenUtil.getLoginToken(context));
    }

    public void setR2Uid(String r2Uid) {
        put("r2Uid", r2Uid);
    }

    public void setThirdPartyType(String thirdPartyType) {
        put("thirdPartyType", thirdPartyType);
    }
}
