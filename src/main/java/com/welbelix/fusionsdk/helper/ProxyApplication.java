/*
 * Forwards Application lifecycle calls to a game class named in manifest meta-data.
 * attachBaseContext must run first: it reads the name, creates the class by reflection and stores
 * it as the listener. The other methods do nothing until then, or at all if loading failed.
 */
package com.welbelix.fusionsdk.helper;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.welbelix.fusionsdk.inf.IApplicationListener;
import com.welbelix.fusionsdk.inf.IFusionApplication;
import com.welbelix.fusionsdk.util.MkLog;

/**
 * Application代理类
 * 从清单文件的meta-data中读取游戏代理Application类名, 并将Application生命周期转发给它
 */

public final class ProxyApplication implements IFusionApplication {

    private static ProxyApplication instance;

    /**
     * 代理类
     */
    private IApplicationListener listener;

    //清单包文件中配置的名称key
    private String metaDataKey = "FS_GAME_PROXY_APPLICATION_NAME";

    public static ProxyApplication getInstance() {
        if (instance == null) {
            instance = new ProxyApplication();
        }
        return instance;
    }

    @Override
    public void attachBaseContext(Context base) {
        // Loaded again on every call, replacing any earlier listener.
        listener = loadProxyListener(base);
        if (listener != null) {
            MkLog.i("fsGameAttachBaseContext");
            listener.onProxyAttachBaseContext(base);
        }
    }

    @Override
    public void onCreate(Application app) {
        if (listener != null) {
            MkLog.i("fsGameOnCreate");
            listener.onProxyCreate(app);
        }
    }

    @Override
    public void onConfigurationChanged(Context appContext, Configuration newConfig) {
        if (listener != null) {
            MkLog.i("fsGameOnConfigurationChanged");
            listener.onProxyConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onTerminate(Context appContext) {
        if (listener != null) {
            MkLog.i("fsGameOnTerminate");
            listener.onTerminate();
        }
    }

    private IApplicationListener loadProxyListener(Context appContext) {

        //读取清单文件中的游戏代理Application名
        String applicationName = readMetaData(appContext, metaDataKey);
        // Covers a missing key, a missing metaData block and a null value.
        if (TextUtils.isEmpty(applicationName)) {
            MkLog.e("获取游戏代理Application名称失败，请确认是否在清单文件中配置 " + metaDataKey + "标签");
            return null;
        }

        try {
            // The class needs an accessible no-argument constructor for newInstance. A class that
            // does not implement IApplicationListener causes a ClassCastException, which is not
            // caught here and escapes attachBaseContext.
            Class clazz = Class.forName(applicationName);
            return (IApplicationListener) clazz.newInstance();
        } catch (ClassNotFoundException e) {
            // An unknown class name returns null without logging.
            return null;
        } catch (InstantiationException e) {
            MkLog.e(e.getMessage(), e);
            MkLog.e("创建" + applicationName + "失败");
        } catch (IllegalAccessException e) {
            MkLog.e(e.getMessage(), e);
        }

        // Reached after an instantiation or access failure has been logged.
        return null;
    }


    /**
     * 读取AndroidManifest.xml中配置的相关信息值
     */
    private static String readMetaData(Context context, String key) {
        // Stays "" when the key is absent. Bundle.getString returns null when the stored value is
        // not a String, and the caller's isEmpty check covers that.
        String value = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData == null) {
                return "";
            }

            if (appInfo.metaData.containsKey(key)) {
                value = appInfo.metaData.getString(key);
            }

        } catch (PackageManager.NameNotFoundException e) {
            new IllegalArgumentException("非法的聚合参数配置项, key=" + key);
        } catch (Exception e) {
            // Any other exception is logged, and the current value is returned.
            MkLog.e(e.getMessage(), e);
        }

        return value;
    }


}
