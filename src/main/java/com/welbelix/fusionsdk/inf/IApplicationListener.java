/*
 * Four Application lifecycle hooks for the proxy class; each one receives what the matching
 * Application callback gets.
 */
package com.welbelix.fusionsdk.inf;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * 游戏或渠道的Application代理, 类名写在清单文件的 FS_GAME_PROXY_APPLICATION_NAME
 */
public interface IApplicationListener {
    void onProxyCreate(Application application);

    void onTerminate();

    void onProxyConfigurationChanged(Configuration newConfig);

    void onProxyAttachBaseContext(Context base);
}
