/*
 * Runs when the application is created and starts R2SDK, its tracking API and the Helpshift
 * support library. Helpshift's api_key, domain and app_id are read from the fusion SDK params
 * through getParams.
 */
package com.welbelix.fusionsdk.adapter;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.helpshift.Core;
import com.helpshift.InstallConfig;
import com.helpshift.exceptions.InstallException;
import com.helpshift.support.Support;
import com.welbelix.fusionsdk.helper.FusionConfigParamsHelper;
import com.welbelix.fusionsdk.inf.IApplicationListener;
import com.evrania.sdk.R2SDK;
import com.evrania.sdk.track.R2TrackApi;

public class SDKr2Application implements IApplicationListener {

    @Override
    public void onProxyCreate(Application application) {
        // r2 sdk初始化
        R2SDK.initApp(application);
        // Tracking is initialized after initApp, with null as its second argument.
        R2TrackApi.getInstance().init(application, null);
        InstallConfig installConfig = new InstallConfig.Builder()
                .setEnableLogging(true) //Set to false to disable logging library
                .build();

        // Support is registered with Core before install is called.
        Core.init(Support.getInstance());
        // 从您的应用程序的Application类传递应用程序上下文。
        try {
            // An InstallException is printed and swallowed, so app start carries on without
            // Helpshift installed.
            Core.install(application, getParams("api_key"), getParams("domain"), getParams("app_id"),installConfig);
        } catch (InstallException e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing is done on terminate, configuration change or base-context attach.
     */
    @Override
    public void onTerminate() {

    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onProxyAttachBaseContext(Context base) {

    }

    /**
     * A null or empty key returns null without reading the config. Otherwise the value comes
     * straight from the SDK params.
     */
    private String getParams(String paramKey){
        String val=null;
        if(!TextUtils.isEmpty(paramKey)){
            val= FusionConfigParamsHelper.getInstance().getSDKParam(paramKey);
        }
        return val;
    }
}
