/*
 * Base for outgoing requests. Subclasses supply only the URL. getRequestParams gathers fixed app,
 * device and time values into a RequestMap and serializes them with toData. The method is POST
 * unless a subclass overrides getRequestMethod, and each call rebuilds the map with a fresh
 * timestamp.
 */
package com.evrania.sdk.invite;

import android.content.Context;

import com.evrania.sdk.common.utils.DeviceUtil;
import com.evrania.sdk.common.utils.MetadataHelper;
import com.evrania.sdk.common.utils.SharedPreferenceUtil;

/**
 * 上报数据类
 *
 */
public abstract class RequestData {

    private static final String _GAME_ID_ = "gameid";

    private static final String _CHANNEL_ID_ = "channel";

    private static final String _DEVICE_INFO_ = "device";

    private static final String _SDK_VERSION_ = "sdk_version";

    private static final String _OS_ = "os";

    private static final String _TIMESTAMP_ = "time";

    private static final String _OP_PLATFORM_ = "platform";

    private static final String _ADREF = "adref";

    /**
     * Context used for every metadata, device and preference lookup in buildRequestParams.
     */
    protected Context mContext;

    public RequestData(Context context) {
        this.mContext = context;
    }

    // 构建请求参数
    protected RequestMap buildRequestParams() {
        RequestMap params = new RequestMap();
        params.put(_OS_, "android");
        params.put(_GAME_ID_, MetadataHelper.getGameId(mContext));
        params.put(_CHANNEL_ID_, MetadataHelper.getChannelId(mContext));
        // Device details go in as one JSON string under a single key rather than as separate
        // fields.
        params.put(_DEVICE_INFO_,
                DeviceUtil.getDeviceInfo(mContext).buildJson().toString());
        params.put(_OP_PLATFORM_, MetadataHelper.getOpPlatform(mContext));
        params.put(_SDK_VERSION_, "v9.1.3");
        params.put(_ADREF, SharedPreferenceUtil.getAdRef(mContext));
        // Whole seconds as decimal text, with the remainder dropped by integer division; for
        // example 98765 ms becomes "98".
        params.put(_TIMESTAMP_, (System.currentTimeMillis() /1000) + "");
        return params;
    }

    // 获取请求参数
    public String getRequestParams() {
        // Built anew on every call, so two calls made a second apart carry different time values.
        RequestMap bodyInfo = buildRequestParams();
        return bodyInfo.toData();
    }

    // 获取请求地址
    public abstract String getRequestUrl();

    // 获取请求方式
    public String getRequestMethod() {
        return "POST";
    }

}
