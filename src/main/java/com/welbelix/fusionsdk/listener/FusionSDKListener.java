/*
 * Game-side result sink. Each failure method takes the type number, a code and a message, and each
 * success method takes a result string, except logout, which takes none.
 */
package com.welbelix.fusionsdk.listener;

/**
 * 游戏实现的结果回调。失败回调的第一个参数是调用类型: 1 初始化, 2 注销, 3 登录, 4 支付
 */
public interface FusionSDKListener {
    void onInitSuccess(String result);

    void onInitFailed(int type, int code, String message);

    void onLoginSuccess(String result);

    void onLoginFailed(int type, int code, String message);

    void onLogoutSuccess();

    void onLogoutFailed(int type, int code, String message);

    void onPaySuccess(String result);

    void onPayFailed(int type, int code, String message);
}
