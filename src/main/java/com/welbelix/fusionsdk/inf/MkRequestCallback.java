/*
 * FusionApiHelper.send calls getDataMap before starting its worker thread and calls
 * onRequestCallback on that thread afterwards; the boolean result is ignored there.
 */
package com.welbelix.fusionsdk.inf;

import com.welbelix.fusionsdk.entity.FsInitParams;

import java.util.HashMap;

/**
 * 网络请求回调: getDataMap 给出请求参数, onRequestCallback 收到服务器的应答
 */
public interface MkRequestCallback {
    boolean onRequestCallback(int requestType, boolean success, String result);

    HashMap getDataMap(FsInitParams initParams);
}
