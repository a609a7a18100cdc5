/*
 * The calls the fusion layer makes on a channel adapter. These cover game requests such as login,
 * pay, exit and role submission, plus config queries, and, through IFusionActivitySDK, the
 * activity lifecycle.
 */
package com.welbelix.fusionsdk.baseadapter;

import android.app.Activity;
import android.content.Context;

import com.welbelix.fusionsdk.entity.ChannelUserInfo;
import com.welbelix.fusionsdk.entity.FsPayParams;
import com.welbelix.fusionsdk.entity.GameRoleInfo;
import com.welbelix.fusionsdk.inf.IFusionActivitySDK;

/**
 * 渠道适配器: 聚合层把游戏的调用和Activity生命周期交给它
 */
public interface IAdapter extends IFusionActivitySDK {
    /**
     * BaseAdapter uses this activity as the context for its server requests, so set it before
     * initSDK.
     */
    void setAppActivity(Activity activity);

    void setIsLandScape(boolean isLandScape);

    void initSDK(Activity activity);

    void login(Activity activity, String extra);

    void logout(Activity activity);

    /** 先在聚合服务器下单, 再调用渠道支付 */
    void fusionPay(Activity activity, FsPayParams payParams, GameRoleInfo roleInfo);

    void exit(Activity activity);

    void submitGameRoleInfo(Activity activity, GameRoleInfo roleInfo);

    void callExtMethod(Activity activity, String extMethodName, Object... params);

    void showFloatView(Activity activity, boolean show);

    void showUserCenter(Activity activity, boolean show);

    void sendBiData();

    boolean isShowExitDialog();

    boolean isSupportMethod(String methodName);

    String getSdkName();

    String getExtrasConfig(String configKey);

    boolean isShowUserCenter();

    boolean isShowLogoutButton();

    /**
     * In BaseAdapter, the user from the last successful login check, or null.
     */
    ChannelUserInfo getChannelUserInfo();

    boolean isHandlePermission(Activity activity);

    Context attachBaseContext(Context baseContext);

    void onExtend(int type, Activity activity);
}
