/*
 * Drives one game session through the FusionSDK singleton. Every lifecycle callback is forwarded
 * to it, and onCreate starts init with this activity as the listener. A successful init triggers
 * login, and a successful login runs the rest of the session in one go: role data, a purchase, an
 * extension call, logout and exit. The failure, logout and pay callbacks only print, so nothing is
 * retried. Each call that needs an earlier step sits inside that step's success callback, and that
 * nesting is what sets their order.
 */
package com.welbelix.example;

import android.app.Activity;
import android.os.Bundle;

import com.welbelix.fusionsdk.FusionSDK;
import com.welbelix.fusionsdk.entity.FsInitParams;
import com.welbelix.fusionsdk.entity.FsPayParams;
import com.welbelix.fusionsdk.listener.FusionSDKListener;

/** The game: forwards its lifecycle, initialises the SDK, logs in, then plays through the SDK's calls. */
public class ExampleGameActivity extends Activity implements FusionSDKListener {

    /**
     * Taken once when the activity is built, and used for both lifecycle calls and requests, so
     * the listener registered in init is always this activity.
     */
    private final FusionSDK sdk = FusionSDK.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forwarded before init, so the SDK has seen the activity's creation and saved state
        // before any request is made.
        sdk.onCreate(this, savedInstanceState);
        System.out.println("game: init");
        sdk.init(this, new FsInitParams(), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk.onResume(this);
    }

    @Override
    protected void onPause() {
        // In onPause and onDestroy the SDK hears first and the super call comes last, the reverse
        // of onCreate and onResume.
        sdk.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        sdk.onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onInitSuccess(String result) {
        System.out.println("onInitSuccess " + result + " (sdk " + sdk.getSdkName() + ")");
        System.out.println("game: login");
        // Login is started only here, so a failed init leaves the game with nothing more than a
        // printed message.
        sdk.login(this);
    }

    @Override
    public void onInitFailed(int type, int code, String message) {
        System.out.println("onInitFailed " + code + " " + message);
    }

    @Override
    public void onLoginSuccess(String result) {
        System.out.println("onLoginSuccess " + result);
        // Role data goes as one JSON string: role r1 named Hero at level 1 on server 1.
        sdk.submitGameData(this, "3", "{\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":1,\"serverId\":1}");
        FsPayParams pay = new FsPayParams();
        pay.goodsId = "gems_100";
        pay.goodsName = "100 gems";
        pay.amount = 99;
        // The millisecond clock keeps the order id different on each run, "cp-" followed by the
        // current time in milliseconds.
        pay.cpOrderId = "cp-" + System.currentTimeMillis();
        sdk.pay(this, pay);
        sdk.callExtMethod(this, "openCustomerserivce");
        // Logout and exit are issued straight after pay and the extension call, without waiting
        // for any of their callbacks.
        sdk.logout(this);
        sdk.exit(this);
    }

    @Override
    public void onLoginFailed(int type, int code, String message) {
        System.out.println("onLoginFailed " + code + " " + message);
    }

    @Override
    public void onLogoutSuccess() {
        System.out.println("onLogoutSuccess");
    }

    @Override
    public void onLogoutFailed(int type, int code, String message) {
        System.out.println("onLogoutFailed " + code + " " + message);
    }

    @Override
    public void onPaySuccess(String result) {
        System.out.println("onPaySuccess " + result);
    }

    @Override
    public void onPayFailed(int type, int code, String message) {
        System.out.println("onPayFailed " + code + " " + message);
    }
}
