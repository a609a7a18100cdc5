/*
 * Exercises the R2 channel through FusionSDK's public calls, the way a game would. setUp runs
 * init, so every test starts with the config-built adapter and initOk recorded. Login goes through
 * R2 dialogs: the helpers idle the main looper, look views up by resource name and click them.
 * Results are read from the listener's call list, R2TrackApi's event list and log lines tagged
 * EventTrackingUtil. Role, goods and order ids are built from nanoTime so each run's records are
 * distinct.
 */
package com.welbelix.fusionsdk.adapter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.evrania.sdk.R2SDK;
import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.common.utils.LoginInfoUpdateUtil;
import com.evrania.sdk.entity.R2Error;
import com.evrania.sdk.entity.response.ResponseRoleListData;
import com.evrania.sdk.google.iab.GooglePlayStore;
import com.evrania.sdk.track.R2TrackApi;
import com.welbelix.fusionsdk.FusionSDK;
import com.welbelix.fusionsdk.entity.FsInitParams;
import com.welbelix.fusionsdk.entity.FsPayParams;
import com.welbelix.fusionsdk.listener.FusionSDKListener;
import com.welbelix.standin.StandInServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The R2 channel jobs as a game calls FusionSDK, with the adapter made from the shipped config. */
@RunWith(RobolectricTestRunner.class)
public class SDKr2AdapterTest {
    /**
     * String.format fills in the role id. serverId 12 and roleLevel 9 later come back as the
     * strings "12" and "9" in the R2 role list and in the FAQ text.
     */
    static final String ROLE = "{\"roleId\":\"%s\",\"roleName\":\"Ann\",\"roleLevel\":9,\"serverId\":12}";

    final List<String> calls = new ArrayList<>();
    final FusionSDKListener listener = new FusionSDKListener() {
        public void onInitSuccess(String r) { calls.add("initOk"); }
        public void onInitFailed(int t, int c, String m) { calls.add("initFail"); }
        public void onLoginSuccess(String r) { calls.add("loginOk:" + r); }
        // Only the code is kept, so a cancelled login appears as "loginFail:-1".
        public void onLoginFailed(int t, int c, String m) { calls.add("loginFail:" + c); }
        public void onLogoutSuccess() { calls.add("logoutOk"); }
        public void onLogoutFailed(int t, int c, String m) { calls.add("logoutFail"); }
        public void onPaySuccess(String r) { calls.add("payOk:" + r); }
        public void onPayFailed(int t, int c, String m) { calls.add("payFail:" + c); }
    };
    /**
     * The same singleton across tests; tearDown nulls its adapter and the next setUp's init builds
     * it again.
     */
    final FusionSDK sdk = FusionSDK.getInstance();
    Activity game;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.init(game, new FsInitParams(), listener);
        await(() -> calls.contains("initOk"));
    }

    @After
    public void tearDown() {
        sdk._adapter = null;
    }

    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("timed out", done.call());
    }

    /**
     * Throws on an empty list, but the list is never empty here because setUp waits for initOk
     * before any test body runs.
     */
    String last() {
        return calls.get(calls.size() - 1);
    }

    /**
     * Idles the main looper first so dialogs posted by the previous step are showing before the
     * latest one is read.
     */
    static Dialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    static View view(Dialog d, String name) {
        // Ids are resolved by name at runtime with getIdentifier, which returns 0 for a name it
        // does not know; openLogin relies on a null view to tell that no terms screen is showing.
        return d.findViewById(d.getContext().getResources().getIdentifier(name, "id", d.getContext().getPackageName()));
    }

    static void tap(Dialog d, String name) {
        view(d, name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Collects the messages logged under the EventTrackingUtil tag, in logging order, as the list
     * of tracked event names.
     */
    static List<String> tracked() {
        List<String> names = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventTrackingUtil")) {
            names.add(item.msg);
        }
        return names;
    }

    /** login through the R2 login UI: accept the terms (first time), then play as guest */
    Dialog openLogin() {
        sdk.login(game);
        Dialog d = dialog();
        // The terms screen appears only the first time; when its accept button exists it is
        // tapped, and the next dialog is the login screen.
        if (view(d, "r2_terms_accept") != null) {
            tap(d, "r2_terms_accept");
            d = dialog();
        }
        return d;
    }

    String login() throws Exception {
        tap(openLogin(), "r2_login_guest");
        await(() -> last().startsWith("loginOk"));
        // substring(8) skips "loginOk:", and the JSON that follows carries channelUid.
        return new JSONObject(last().substring(8)).getString("channelUid");
    }

    @Test
    public void appStartAndInitMakeTheR2Adapter() {
        assertTrue(sdk._adapter instanceof SDKr2Adapter);
        assertEquals("r2", sdk.getSdkName());
        // Init alone has already logged an "init" event to R2 tracking.
        assertTrue(R2TrackApi.getInstance().getEvents().contains("init"));
    }

    @Test
    public void loginPassesTheR2UserToTheFusionCheck() throws Exception {
        String uid = login();
        // The uid the fusion side received equals the one R2 saved through LoginInfoUpdateUtil,
        // and a first guest login tracks registration before login.
        assertEquals(LoginInfoUpdateUtil.getLoginInfo(game).getR2Uid(), uid);
        assertEquals(Arrays.asList("registration", "login"), tracked());
        assertEquals(uid, sdk.getChannelUserInfo().getChannelUid());
    }

    @Test
    public void roleInfoLogsTheRoleInOnR2() throws Exception {
        String uid = login();
        String roleId = "r" + System.nanoTime();
        sdk.submitGameData(game, "3", String.format(ROLE, roleId));
        AtomicReference<List<ResponseRoleListData.Role>> roles = new AtomicReference<>();
        // Each poll asks R2 for the user's roles, sleeps 100 ms and then idles so the reply is
        // delivered. The callback sets roles only on success, so an error just leads to another
        // poll. At most 200 × (100 + 25 ms), about 25 s.
        await(() -> {
            R2SDK.getGameRoleList(game, uid, new R2Callback<ResponseRoleListData>() {
                public void onSuccess(ResponseRoleListData d) { roles.set(d.getRoleList()); }
                public void onCancel() { }
                public void onError(R2Error e) { }
            });
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            return roles.get() != null && !roles.get().isEmpty();
        });
        ResponseRoleListData.Role role = roles.get().get(0);
        // All fields come back as strings, taken from the ROLE template.
        assertEquals(Arrays.asList("12", roleId, "Ann", "9"), Arrays.asList(role.serverId, role.roleId, role.roleName, role.roleLevel));
    }

    @Test
    public void payIsUnpaidUntilThePurchaseSucceeds() throws Exception {
        login();
        sdk.submitGameData(game, "3", String.format(ROLE, "r" + System.nanoTime()));
        FsPayParams pay = new FsPayParams();
        pay.goodsId = "gem_" + System.nanoTime();
        pay.cpOrderId = "cp" + System.nanoTime();
        pay.amount = 99;
        // The product is registered with a price but not marked paid, so the first purchase ends
        // unpaid and pay fails with code 34001.
        GooglePlayStore.addProduct(pay.goodsId, "USD 0.99");
        sdk.pay(game, pay);
        await(() -> last().startsWith("pay"));
        assertEquals("payFail:34001", last());

        // Marks the next purchase of this goods id paid, so the second pay succeeds and its
        // usBillNo starts with "FS".
        GooglePlayStore.setNextPurchasePaid(pay.goodsId);
        sdk.pay(game, pay);
        await(() -> last().startsWith("payOk"));
        JSONObject paid = new JSONObject(last().substring(6));
        assertEquals(pay.cpOrderId, paid.getString("cpOrderId"));
        assertTrue(paid.getString("usBillNo").startsWith("FS"));
    }

    @Test
    public void logoutSwitchesAccountInTheAccountUi() throws Exception {
        login();
        sdk.logout(game);
        // Logout opens the R2 account screen. Tapping switch ends in logoutOk and clears the
        // channel user; the last test shows that tapping close keeps the login.
        tap(dialog(), "r2_manage_switch");
        await(() -> last().equals("logoutOk"));
        assertNull(sdk.getChannelUserInfo());
    }

    @Test
    public void customerServiceShowsTheFaqsWithTheRole() throws Exception {
        // Type "2" stores the role without any login. The FAQ message then shows level, name and
        // server id from that role, and the method name must be spelled exactly as isSupportMethod
        // expects.
        sdk.submitGameData(game, "2", String.format(ROLE, "r" + System.nanoTime()));
        assertTrue(sdk.isSupportMethod("openCustomerserivce"));
        sdk.callExtMethod(game, "openCustomerserivce");
        AlertDialog faq = (AlertDialog) dialog();
        assertEquals("FAQ 127.0.0.1:18088/standin_app", shadowOf(faq).getTitle().toString());
        assertEquals("{rolelevel=9, rolename=Ann, serverid=12}", shadowOf(faq).getMessage().toString());
    }

    @Test
    public void lifecycleReachesR2Tracking() {
        sdk.onResume(game);
        sdk.onPause(game);
        List<String> events = R2TrackApi.getInstance().getEvents();
        // Only the last two events are compared, since init logged earlier ones.
        assertEquals(Arrays.asList("resume", "pause"), events.subList(events.size() - 2, events.size()));
    }

    @Test
    public void dataTypesSendTheirEvents() {
        String role = String.format(ROLE, "r" + System.nanoTime());
        // Eight data types yield six tracked events, so two of them log nothing; the tracked list
        // follows submission order.
        for (String type : new String[] {"3", "2", "firstCharge", "directIntermediate", "vipGift12", "goldType", "levelUp", "payment"}) {
            sdk.submitGameData(game, type, role);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("create_role", "first_charge", "invest", "vip_12", "daily_quest", "payment"), tracked());
    }

    @Test
    public void onlyCode200LogsInAndOnlyCode100LogsOut() throws Exception {
        // Cancelling the login dialog reports code -1 and tracks no event.
        openLogin().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("initOk", "loginFail:-1"), calls);
        assertTrue(tracked().isEmpty());

        login();
        sdk.logout(game);
        // Closing the account screen keeps the session: after 700 ms and a looper idle, the last
        // call is still loginOk and the channel user remains.
        tap(dialog(), "r2_manage_close");
        Thread.sleep(700);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(last().startsWith("loginOk"));
        assertNotNull(sdk.getChannelUserInfo());
    }
}
