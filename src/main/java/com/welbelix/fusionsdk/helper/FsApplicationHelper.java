/*
 * Singleton for Application-level work. attachBaseContext loads the config properties, so it must
 * run before onCreate for the SDK name to be logged; the other two callbacks do nothing.
 */
package com.welbelix.fusionsdk.helper;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.welbelix.fusionsdk.inf.IFusionApplication;
import com.welbelix.fusionsdk.util.MkLog;

/**
 * 聚合层自己的Application工作: 启动时读入配置, 渠道的Application代理(在它之后运行)可以读取
 */
public final class FsApplicationHelper implements IFusionApplication {
    private static FsApplicationHelper instance;

    public static FsApplicationHelper getInstance() {
        if (instance == null) {
            instance = new FsApplicationHelper();
        }
        return instance;
    }

    @Override
    public void attachBaseContext(Context base) {
        FusionConfigParamsHelper.getInstance().setFusionConfig(base);
    }

    @Override
    public void onCreate(Application app) {
        // If the config asset failed to load, getSDKName falls back to "", so the log shows an
        // empty name instead of throwing.
        MkLog.i("FsApplicationHelper onCreate, sdkName=" + FusionConfigParamsHelper.getInstance().getSDKName());
    }

    @Override
    public void onConfigurationChanged(Context appContext, Configuration newConfig) {
    }

    @Override
    public void onTerminate(Context appContext) {
    }
}
