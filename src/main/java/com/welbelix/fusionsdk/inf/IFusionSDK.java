/*
 * Game-facing contract of the aggregation layer: init with params and a listener, then login,
 * logout, pay and exit on an activity. It also covers data and exception reporting, floating and
 * user-center UI toggles, extension calls, and access to the application and its context. The
 * init, login, logout and pay methods return void, so their outcomes reach the game through
 * FusionSDKListener.
 */
package com.welbelix.fusionsdk.inf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.welbelix.fusionsdk.entity.ChannelUserInfo;
import com.welbelix.fusionsdk.entity.FsInitParams;
import com.welbelix.fusionsdk.entity.FsPayParams;
import com.welbelix.fusionsdk.listener.FusionSDKListener;

/**
 * 游戏调用的聚合SDK接口
 */
public interface IFusionSDK {
    void init(Activity activity, FsInitParams initParams, FusionSDKListener listener);

    void login(Activity activity);

    void logout(Activity activity);

    void pay(Activity activity, FsPayParams fsPayParams);

    void exit(Activity activity);

    void setIsLandScape(boolean isLandScape);

    boolean isShowExitDialog();

    boolean isSupportMethod(String methodName);

    String getSdkName();

    void callExtMethod(Activity activity, String methodName, Object... paramObjects);

    String getExtrasConfig(String configKey);

    void submitGameData(Activity activity, String eventName, String eventValue);

    void showFloatView(Activity activity, boolean show);

    void reportExceptionData(Activity activity, String eventCode, String eventValue, String remark);

    void reportExceptionUserData(Activity activity, String key, String val);

    void sendBiData(Activity activity, String key, String value);

    boolean isShowUserCenter();

    void showUserCenter(Activity activity, boolean show);

    ChannelUserInfo getChannelUserInfo();

    boolean isShowLogoutButton();

    Context attachBaseContext(Context baseContext);

    Application getApplication();

    Context getApplicationContext();
}
