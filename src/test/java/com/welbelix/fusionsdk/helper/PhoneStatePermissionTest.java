/*
 * Walks PhoneStatePermissionHelper's READ_PHONE_STATE flow with a bare BaseAdapter installed in
 * FusionSDK. System answers and returns from settings are fed back through FusionSDK's
 * onRequestPermissionsResult and onActivityResult, the way a game forwards them. The callback
 * records each outcome as "granted" or "refused". setUp sets targetSdkVersion to 28 so the helper
 * really asks, and resets ShadowDialog so dialog() sees only this test's dialogs. The last test
 * checks InitRequestCallback's failure reports on its own.
 */
package com.welbelix.fusionsdk.helper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.welbelix.fusionsdk.FusionSDK;
import com.welbelix.fusionsdk.baseadapter.BaseAdapter;
import com.welbelix.fusionsdk.inf.IPermssionRequestCallback;
import com.welbelix.fusionsdk.listener.FusionSDKListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PhoneStatePermissionTest {
    static final String PHONE = Manifest.permission.READ_PHONE_STATE;

    Activity activity;
    /**
     * An empty anonymous subclass, so only BaseAdapter's own behaviour takes part.
     */
    final BaseAdapter adapter = new BaseAdapter() {
    };
    final List<String> results = new ArrayList<>();
    final IPermssionRequestCallback callback = new IPermssionRequestCallback() {
        public void onGranted() { results.add("granted"); }
        public void onRefused() { results.add("refused"); }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // At target 28 the helper requests the permission; the first test shows target 29 is
        // granted without any request.
        activity.getApplicationInfo().targetSdkVersion = 28;
        ShadowDialog.reset();
        FusionSDK.getInstance()._adapter = adapter;
    }

    @After
    public void tearDown() {
        FusionSDK.getInstance()._adapter = null;
    }

    void request() {
        PhoneStatePermissionHelper.getInstance().requestPermission(activity, adapter, callback);
    }

    /** the system answers the last request; the game forwards it through FusionSDK */
    void answer(int result) {
        // Checks that exactly READ_PHONE_STATE was asked for, then replays that request code and
        // those permissions with a single result through FusionSDK.
        ShadowActivity.PermissionsRequest last = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{PHONE}, last.requestedPermissions);
        FusionSDK.getInstance().onRequestPermissionsResult(activity, last.requestCode, last.requestedPermissions, new int[]{result});
    }

    AlertDialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void rationale(boolean show) {
        // true makes a denial lead to the rationale dialog and a new request; false after a denial
        // leads to the dialog that opens app settings.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(PHONE, show);
    }

    @Test
    public void grantedWithoutAskingWhenQTargetedOrAlreadyGranted() {
        // Target 29 gives "granted" with no request. Target 28 with the permission already held
        // gives "granted" again. No request is recorded at any point.
        activity.getApplicationInfo().targetSdkVersion = 29;
        request();
        activity.getApplicationInfo().targetSdkVersion = 28;
        shadowOf(activity.getApplication()).grantPermissions(PHONE);
        request();
        assertEquals("[granted, granted]", results.toString());
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void refusalShowsRationaleAndAsksAgain() {
        request();
        // Nothing is reported until the system answers.
        assertTrue(results.isEmpty());
        rationale(true);
        answer(PackageManager.PERMISSION_DENIED);
        AlertDialog dialog = dialog();
        // The rationale message mentions IMEI. Its positive button asks again, and a granted
        // answer then yields exactly one "granted".
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("IMEI"));
        assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        answer(PackageManager.PERMISSION_GRANTED);
        assertEquals("[granted]", results.toString());
    }

    @Test
    public void dontAskAgainGoesToSettingsAndBackThenCancel() {
        request();
        rationale(false);
        answer(PackageManager.PERMISSION_DENIED);
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.intent.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.intent.getDataString());
        // back from settings, still denied: the dialog again; cancel ends the flow refused
        FusionSDK.getInstance().onActivityResult(activity, settings.requestCode, Activity.RESULT_CANCELED, null);
        // Cancelling the repeated dialog ends the flow with one "refused".
        click(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("[refused]", results.toString());
        // granted in settings
        results.clear();
        shadowOf(activity.getApplication()).grantPermissions(PHONE);
        // The same request code with the permission now held reports "granted" even though the
        // result code is RESULT_CANCELED, so the helper goes by the permission and not by the
        // result code.
        FusionSDK.getInstance().onActivityResult(activity, settings.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals("[granted]", results.toString());
    }

    @Test
    public void initAnswersOtherThanSuccessOrUpdateFail() {
        final List<String> failures = new ArrayList<>();
        FusionSDKListener listener = new FusionSDKListener() {
            public void onInitSuccess(String r) { failures.add("success"); }
            public void onInitFailed(int t, int c, String m) { failures.add(t + "," + c + "," + m); }
            public void onLoginSuccess(String r) { }
            public void onLoginFailed(int t, int c, String m) { }
            public void onLogoutSuccess() { }
            public void onLogoutFailed(int t, int c, String m) { }
            public void onPaySuccess(String r) { }
            public void onPayFailed(int t, int c, String m) { }
        };
        // A nonzero code is passed on as type 1 with that code and message. Code 0 with
        // versionStatus 2 also fails, as type 1, code 0 and an empty message.
        InitRequestCallback init = new InitRequestCallback(activity, listener);
        init.onFusionSDKRequestCallback(10001, "network", null);
        Map<String, Object> answer = new HashMap<>();
        answer.put("versionStatus", 2);
        init.onFusionSDKRequestCallback(0, "", answer);
        assertEquals("[1,10001,network, 1,0,]", failures.toString());
    }
}
