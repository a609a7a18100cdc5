/*
 * Gives every channel adapter the fusion-server side of its flows, plus default no-op hooks. Each
 * flow is a chain: the channel subclass does its own step (initSDK, login, pay, logout), then
 * calls the matching after method. That method sends a FusionApiHelper request and reports the
 * outcome to the game through the listener held by UsLocalSaveHelper. Login stores the channel
 * user that fusionPay later sends, and fusionPay stores the order that afterPaySDK later reports,
 * so these calls must come in that order.
 */
package com.welbelix.fusionsdk.baseadapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.welbelix.fusionsdk.entity.ChannelUserInfo;
import com.welbelix.fusionsdk.entity.FsInitParams;
import com.welbelix.fusionsdk.entity.FsOrderInfo;
import com.welbelix.fusionsdk.entity.FsPayParams;
import com.welbelix.fusionsdk.entity.GameRoleInfo;
import com.welbelix.fusionsdk.helper.FusionApiHelper;
import com.welbelix.fusionsdk.helper.FusionConfigParamsHelper;
import com.welbelix.fusionsdk.helper.FusionInitHelper;
import com.welbelix.fusionsdk.helper.PhoneStatePermissionHelper;
import com.welbelix.fusionsdk.helper.UsLocalSaveHelper;
import com.welbelix.fusionsdk.inf.ApiFusionRequestCallback;
import com.welbelix.fusionsdk.inf.IFusionRequestCallback;
import com.welbelix.fusionsdk.listener.FusionSDKListener;
import com.welbelix.fusionsdk.resource.a.StringDispatcher;
import com.welbelix.fusionsdk.util.EventReporter;
import com.welbelix.fusionsdk.util.MkLog;
import com.welbelix.fusionsdk.util.MkUtil;
import com.welbelix.permission.MkPermissionHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 适配器基类: 聚合服务器一侧的初始化, 登录校验, 下单, 支付结果和BI上报。渠道子类实现渠道的
 * initSDK/login/logout/pay, 完成后调用对应的 afterXxx 方法。
 */
public abstract class BaseAdapter implements IAdapter {
    /**
     * Context for every server request started from an after method or from sendBiData; fusionPay
     * uses its own activity argument instead.
     */
    protected Activity appActivity;
    protected boolean isLandScape;
    /**
     * Set only when the login check succeeds and cleared by afterLogoutSDK. Null means no user,
     * and fusionPay then sends empty userId and token.
     */
    private ChannelUserInfo channelUserInfo;
    /**
     * Order from the last successful /order answer. A later fusionPay replaces it, so afterPaySDK
     * reports the latest one.
     */
    private FsOrderInfo orderInfo;

    private static FusionSDKListener listener() {
        // Looked up on every call, so a listener registered after the adapter was built is still
        // reached.
        return UsLocalSaveHelper.getInstance().getUsListener();
    }

    @Override
    public void setAppActivity(Activity activity) {
        this.appActivity = activity;
    }

    @Override
    public void setIsLandScape(boolean isLandScape) {
        this.isLandScape = isLandScape;
    }

    @Override
    public void initSDK(Activity activity) {
        // A channel without its own init step goes straight to the server init.
        afterInitSDK();
    }

    /** 渠道初始化完成: 请求聚合服务器初始化 */
    public void afterInitSDK() {
        FusionInitHelper.requestInit(appActivity);
    }

    @Override
    public void login(Activity activity, String extra) {
    }

    /** 渠道登录结果(uid, time, sign ...)组成登录校验的账号串 */
    public String getApiLoginAccount(Map<String, String> params) {
        // E.g. {uid=u1, sign=s} becomes one JSON string; subclasses can override this to shape the
        // account differently.
        return MkUtil.getJsonStr4Map(params);
    }

    /** 渠道登录成功: 聚合服务器校验后通知游戏 */
    public void afterLoginSDK(final String loginAccount) {
        // Request 10002 to "/login" carries the account through handleDataMap below. The answer
        // comes back to the inner callback with code 0 on success.
        FusionApiHelper.send(10002, "/login", new ApiFusionRequestCallback(appActivity, StringDispatcher.lookup("fs_api_login_tip"), new IFusionRequestCallback() {
            @Override
            public void onFusionSDKRequestCallback(int code, String message, Map map) {
                if (code != 0) {
                    // Server-side rejections use the same first argument, 3, as
                    // afterLoginSDKFailed, so the game sees one kind of login failure.
                    listener().onLoginFailed(3, code, message);
                    return;
                }
                // The three fields are read from the answer map as strings, and the game receives
                // the same three as a JSON string.
                channelUserInfo = new ChannelUserInfo((String) map.get("userId"), (String) map.get("token"), (String) map.get("channelUid"));
                // Clears the saved logout state, since a user is logged in again.
                UsLocalSaveHelper.getInstance().setLogoutState(false);
                Map<String, Object> result = new HashMap<>();
                result.put("userId", channelUserInfo.getUserId());
                result.put("token", channelUserInfo.getToken());
                result.put("channelUid", channelUserInfo.getChannelUid());
                listener().onLoginSuccess(MkUtil.getJsonStr4Map(result));
            }
        }) {
            @Override
            public void handleDataMap(FsInitParams initParams, HashMap hashMap) {
                hashMap.put("loginAccount", loginAccount);
            }
        });
    }

    /** 渠道登录失败或取消: 通知游戏 */
    public void afterLoginSDKFailed(int code, String message) {
        listener().onLoginFailed(3, code, message);
    }

    @Override
    public void logout(Activity activity) {
        // Default logout has no channel step and goes straight to afterLogoutSDK.
        afterLogoutSDK();
    }

    /** 渠道注销成功: 清除登录用户, 延迟通知游戏 */
    public void afterLogoutSDK() {
        // Cleared first, so a pay started after logout sends empty user fields.
        channelUserInfo = null;
        FusionApiHelper.notifyLogout(appActivity, true, 0, "");
    }

    @Override
    public void fusionPay(final Activity activity, final FsPayParams payParams, final GameRoleInfo roleInfo) {
        // Captured now, so the request fields use the user as it was when pay was asked for, even
        // if logout happens before they are built.
        final ChannelUserInfo user = channelUserInfo;
        FusionApiHelper.send(10004, "/order", new ApiFusionRequestCallback(activity, StringDispatcher.lookup("fs_api_pay_tip"), new IFusionRequestCallback() {
            @Override
            public void onFusionSDKRequestCallback(int code, String message, Map map) {
                if (code != 0) {
                    listener().onPayFailed(4, code, message);
                    return;
                }
                JSONObject exJson;
                try {
                    // An empty extension becomes {}. Text that isn't a JSON object fails the pay
                    // with code 10000, and the channel pay is never started.
                    exJson = new JSONObject(TextUtils.isEmpty(payParams.extension) ? "{}" : payParams.extension);
                } catch (JSONException e) {
                    listener().onPayFailed(4, 10000, e.getMessage());
                    return;
                }
                // The server bill number plus the game's pay params make the order that the
                // channel pays and afterPaySDK later reports.
                orderInfo = new FsOrderInfo((String) map.get("usBillNo"), payParams);
                pay(activity, orderInfo, roleInfo, exJson);
            }
        }) {
            @Override
            public void handleDataMap(FsInitParams initParams, HashMap hashMap) {
                // Missing user or role info goes out as empty strings rather than leaving the
                // fields out.
                hashMap.put("userId", user == null ? "" : user.getUserId());
                hashMap.put("token", user == null ? "" : user.getToken());
                hashMap.put("goodsId", payParams.goodsId);
                hashMap.put("goodsName", payParams.goodsName);
                hashMap.put("amount", payParams.amount);
                hashMap.put("cpOrderId", payParams.cpOrderId);
                hashMap.put("roleId", roleInfo == null ? "" : roleInfo.getRoleID());
                hashMap.put("serverId", roleInfo == null ? "" : roleInfo.getServerID());
            }
        });
    }

    /** 渠道支付, 订单来自聚合服务器 */
    public void pay(Activity activity, FsOrderInfo orderInfo, GameRoleInfo gameRoleInfo, JSONObject exJson) {
    }

    /** 渠道支付成功: 向聚合服务器报告订单已支付, 然后通知游戏 */
    public void afterPaySDK() {
        // Captured so that the request and the answer both use the order current at this call,
        // even if a new fusionPay replaces orderInfo meanwhile.
        final FsOrderInfo order = orderInfo;
        FusionApiHelper.send(10005, "/payResult", new ApiFusionRequestCallback(appActivity, StringDispatcher.lookup("fs_api_pay_notify_tip"), new IFusionRequestCallback() {
            @Override
            public void onFusionSDKRequestCallback(int code, String message, Map map) {
                if (code != 0) {
                    // A failed pay-result report reaches the game as a pay failure, even though
                    // the channel pay itself succeeded.
                    listener().onPayFailed(4, code, message);
                    return;
                }
                Map<String, Object> result = new HashMap<>();
                // The game gets the bill number, goods id and cp order id as one JSON string.
                result.put("usBillNo", order.getUsBillNo());
                result.put("goodsId", order.getGoodsId());
                result.put("cpOrderId", order.getCpOrderId());
                listener().onPaySuccess(MkUtil.getJsonStr4Map(result));
            }
        }) {
            @Override
            public void handleDataMap(FsInitParams initParams, HashMap hashMap) {
                hashMap.put("usBillNo", order.getUsBillNo());
            }
        });
    }

    public void afterPaySDKFailed(int code, String message) {
        // Uses the same first argument, 4, as the server-side pay failures.
        listener().onPayFailed(4, code, message);
    }

    @Override
    public void exit(Activity activity) {
    }

    @Override
    public void submitGameRoleInfo(Activity activity, GameRoleInfo roleInfo) {
        // Saved before reporting, so the role info is kept even if the report fails.
        UsLocalSaveHelper.getInstance().setUsGameRoleInfo(roleInfo);
        try {
            EventReporter.getInstance().report(activity, "submitGameData", roleInfo.toJson().toString());
        } catch (Exception e) {
            MkLog.e(e.getMessage(), e);
        }
    }

    @Override
    public void callExtMethod(Activity activity, String extMethodName, Object... params) {
        MkLog.d("callExtMethod " + extMethodName);
    }

    @Override
    public void showFloatView(Activity activity, boolean show) {
    }

    @Override
    public void showUserCenter(Activity activity, boolean show) {
    }

    @Override
    public void sendBiData() {
        // Sends an empty JSON object as the event value, with appActivity as the context.
        EventReporter.getInstance().report(appActivity, "sendBiData", "{}");
    }

    @Override
    public boolean isShowExitDialog() {
        // The capability checks all answer false here; a channel overrides the ones it supports.
        return false;
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return false;
    }

    @Override
    public String getSdkName() {
        // Both of these read the fusion config: one the SDK name, the other the SDK param stored
        // under configKey.
        return FusionConfigParamsHelper.getInstance().getSDKName();
    }

    @Override
    public String getExtrasConfig(String configKey) {
        return FusionConfigParamsHelper.getInstance().getSDKParam(configKey);
    }

    /** 渠道自己的功能地址; 聚合层不使用 */
    public String getChannelFeatureFsUrl() {
        return null;
    }

    @Override
    public boolean isShowUserCenter() {
        return false;
    }

    @Override
    public boolean isShowLogoutButton() {
        return false;
    }

    @Override
    public ChannelUserInfo getChannelUserInfo() {
        return channelUserInfo;
    }

    @Override
    public boolean isHandlePermission(Activity activity) {
        return false;
    }

    @Override
    public Context attachBaseContext(Context baseContext) {
        return null;
    }

    @Override
    public void onExtend(int type, Activity activity) {
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /** 从系统设置页返回时再检查电话权限 */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only the activity and request code go on to the phone permission helper; the result code
        // and data are not used.
        PhoneStatePermissionHelper.getInstance().onPermissionResult(activity, requestCode);
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Forwards runtime permission answers unchanged to MkPermissionHandler.
        MkPermissionHandler.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
}
