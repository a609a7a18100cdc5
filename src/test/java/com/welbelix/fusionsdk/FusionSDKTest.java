package com.welbelix.fusionsdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import com.welbelix.fusionsdk.baseadapter.BaseAdapter;
import com.welbelix.fusionsdk.entity.FsInitParams;
import com.welbelix.fusionsdk.entity.FsOrderInfo;
import com.welbelix.fusionsdk.entity.FsPayParams;
import com.welbelix.fusionsdk.entity.GameRoleInfo;
import com.welbelix.fusionsdk.helper.FusionConfigParamsHelper;
import com.welbelix.fusionsdk.helper.UsLocalSaveHelper;
import com.welbelix.fusionsdk.listener.FusionSDKListener;
import com.welbelix.fusionsdk.util.MkMD5;
import com.welbelix.fusionsdk.util.MkUtil;
import com.welbelix.fusionsdk.util.UsStatUtil;
import com.welbelix.standin.StandInServer;
import com.tencent.bugly.crashreport.CrashReport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class FusionSDKTest {

    /** records every listener call as "name:args" */
    static class Recorder implements FusionSDKListener {
        /**
         * Entries are appended in call order. Tests read the newest with last(), and once the full
         * size, so an extra or missing callback shows up as a mismatch.
         */
        final List<String> calls = new ArrayList<>();
        public void onInitSuccess(String r) { calls.add("initOk:" + r); }
        /**
         * Only type and code are kept and the message is dropped, so expectations like
         * "payFail:4,23001" compare just these two numbers.
         */
        public void onInitFailed(int t, int c, String m) { calls.add("initFail:" + t + "," + c); }
        public void onLoginSuccess(String r) { calls.add("loginOk:" + r); }
        public void onLoginFailed(int t, int c, String m) { calls.add("loginFail:" + t + "," + c); }
        public void onLogoutSuccess() { calls.add("logoutOk"); }
        public void onLogoutFailed(int t, int c, String m) { calls.add("logoutFail"); }
        public void onPaySuccess(String r) { calls.add("payOk:" + r); }
        public void onPayFailed(int t, int c, String m) { calls.add("payFail:" + t + "," + c); }
    }

    /**
     * Public and static so Robolectric can build it as an activity. The override records when
     * FusionSDKLaunchActivity reaches the end of its splash frames, and it does not call super.
     */
    public static class Launch extends FusionSDKLaunchActivity {
        boolean finished;
        public void onSplashFinish() { finished = true; }
    }

    /**
     * Runs at most 200 rounds, each idling the main looper and then sleeping 25 ms, which gives a
     * condition about five seconds to turn true. Other threads keep running during the sleeps,
     * while main-looper posts run only at each idle. The check after the loop fails with "timed
     * out" if the condition is still false.
     */
    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("timed out", done.call());
    }

    static String last(Recorder r) {
        // Returns an empty string when nothing is recorded yet, so startsWith checks inside await
        // are simply false instead of throwing.
        return r.calls.isEmpty() ? "" : r.calls.get(r.calls.size() - 1);
    }

    /**
     * The \A delimiter matches only at the start of input, so next() returns the whole body in one
     * token; an empty body makes next() throw NoSuchElementException.
     */
    static String http(String path) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:18088" + path).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    Activity activity;
    Recorder recorder = new Recorder();

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // The activity is built through create, start and resume, and serves as the host for every
        // SDK call in these tests.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        FusionSDK.getInstance()._adapter = null;
    }

    @Test
    public void appStartLoadsConfigBeforeTheProxy() {
        // Robolectric builds the application class named in the manifest. These asserts show that
        // class is FusionSDKApplication, that its start stored itself in UsLocalSaveHelper, and
        // that the SDK name "r2" came from config.
        assertTrue(RuntimeEnvironment.getApplication() instanceof FusionSDKApplication);
        assertSame(RuntimeEnvironment.getApplication(), UsLocalSaveHelper.getInstance().getFsApplication());
        assertEquals("r2", FusionConfigParamsHelper.getInstance().getSDKName());
        // the main process runs the helpers' onCreate
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), MkUtil.getCurProcessName(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void launchScreenStepsThroughTheFramesThenFinishes() {
        Launch launch = Robolectric.buildActivity(Launch.class).setup().get();
        assertTrue(launch.finished);
        assertTrue(launch.isFinishing());
        // The image view is found by its tag inside splashLayout, so the tag string and the
        // splashImage field must stay in step.
        assertSame(launch.splashImage, launch.splashLayout.findViewWithTag("image_view_splash"));
        // the last frame (mk_game_splash_p_2) is showing
        Bitmap shown = ((BitmapDrawable) launch.splashImage.getDrawable()).getBitmap();
        assertEquals(Color.rgb(200, 120, 40), shown.getPixel(0, 0));
    }

    @Test
    public void initReachesTheFusionServerAndTheUpdatePath() throws Exception {
        FusionSDK sdk = FusionSDK.getInstance();
        // First init runs against the default server build. await waits for any callback, so an
        // initFail would surface as a JSON parse error or a failed field assert below.
        sdk.init(activity, new FsInitParams(), recorder);
        await(() -> !recorder.calls.isEmpty());
        JSONObject result = new JSONObject(last(recorder).substring("initOk:".length()));
        assertEquals("channel_2001", result.getString("channelName"));
        assertEquals("creative_1001_1", result.getString("creative"));
        assertEquals("unknown", UsLocalSaveHelper.getInstance().getGaid());
        assertEquals("r2", sdk.getSdkName());
        assertEquals("1001", sdk.getFsConfig("mk_game_id"));

        // Raises the latest build for game 1001 to 7 on the server so the next init takes the
        // update path; the finally block puts it back to 0 for other tests.
        http("/fusion/admin/latestBuild?gameId=1001&build=7");
        try {
            // Clears the recorded dialogs so getLatestDialog sees only the ones from this second
            // init.
            ShadowDialog.reset();
            sdk.init(activity, new FsInitParams(), recorder);
            // ProgressDialog is a subclass of AlertDialog, so the wait excludes it explicitly and
            // stops only at the update prompt.
            await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
            AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
            update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Clicking the positive button starts an ACTION_VIEW intent whose URL ends with the
            // game id and the new build, 1001 and 7.
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertTrue(view.getDataString().endsWith("/fusion/download/1001?build=7"));
            // Still one entry, the first init's initOk, so the update path did not call the
            // listener.
            assertEquals(1, recorder.calls.size());
        } finally {
            http("/fusion/admin/latestBuild?gameId=1001&build=0");
        }
    }

    @Test
    public void fusionSideOfLoginPayLogoutAndBi() throws Exception {
        final List<FsOrderInfo> channelOrders = new ArrayList<>();
        // An anonymous BaseAdapter whose pay only records the order, which lets the test see what
        // FusionSDK hands to the channel.
        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public void pay(Activity a, FsOrderInfo order, GameRoleInfo role, JSONObject ex) {
                channelOrders.add(order);
            }
        };
        FusionSDK sdk = FusionSDK.getInstance();
        // Bypasses init, so the init params, listener and client UUID are stored by hand in the
        // next lines before any SDK call uses them.
        sdk._adapter = adapter;
        adapter.setAppActivity(activity);
        UsLocalSaveHelper.getInstance().setUsInitParams(new FsInitParams());
        UsLocalSaveHelper.getInstance().setUsListener(recorder);
        UsStatUtil.setMkClientUUID(activity);
        FsPayParams pay = new FsPayParams();
        pay.goodsId = "gem_60";
        pay.cpOrderId = "cp-" + System.nanoTime();
        pay.amount = 600;

        // no login yet: the fusion server refuses the order
        sdk.pay(activity, pay);
        await(() -> last(recorder).startsWith("payFail"));
        assertEquals("payFail:4,23001", last(recorder));

        Map<String, String> account = new HashMap<>();
        // With an empty account map the login check fails, and the listener gets type 3 with code
        // 22001.
        adapter.afterLoginSDK(adapter.getApiLoginAccount(account));
        await(() -> last(recorder).startsWith("loginFail"));
        assertEquals("loginFail:3,22001", last(recorder));
        // The uid is unique per run via nanoTime, and the asserted channel uid must echo it.
        String uid = "u" + System.nanoTime();
        account.put("uid", uid);
        adapter.afterLoginSDK(adapter.getApiLoginAccount(account));
        await(() -> last(recorder).startsWith("loginOk"));
        assertEquals(uid, sdk.getChannelUserInfo().getChannelUid());

        // Type "3" with this role JSON. After the looper idles, the stored role has server id 12,
        // and this role is in place before the second pay.
        sdk.submitGameData(activity, "3", "{\"roleId\":\"r1\",\"roleName\":\"Ann\",\"roleLevel\":9,\"serverId\":12}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, UsLocalSaveHelper.getInstance().getUsGameRoleInfo().getServerID());
        sdk.pay(activity, pay);
        await(() -> channelOrders.size() == 1);
        assertEquals("gem_60", channelOrders.get(0).getGoodsId());
        // The channel failure reaches the listener synchronously, with no await, as type 4 with
        // the given code, 34001 here.
        adapter.afterPaySDKFailed(34001, "cancel");
        assertEquals("payFail:4,34001", last(recorder));
        // Success is reported asynchronously, hence the await. Its JSON carries the usBillNo that
        // the channel order was given and the game's cpOrderId.
        adapter.afterPaySDK();
        await(() -> last(recorder).startsWith("payOk"));
        JSONObject paid = new JSONObject(last(recorder).substring("payOk:".length()));
        assertEquals(channelOrders.get(0).getUsBillNo(), paid.getString("usBillNo"));
        assertEquals(pay.cpOrderId, paid.getString("cpOrderId"));

        sdk.sendBiData(activity, "k", "v");
        // BI events are queried by devId, computed as the MD5 of UsStatUtil.getFacNo. The earlier
        // submitGameData call appears under the same id.
        String devId = MkMD5.stringToMD5(UsStatUtil.getFacNo(activity));
        await(() -> http("/fusion/bi?devId=" + devId).contains("sendBiData"));
        assertTrue(http("/fusion/bi?devId=" + devId).contains("submitGameData"));

        // Logout must clear the channel user and set the logout flag in UsLocalSaveHelper.
        sdk.logout(activity);
        await(() -> last(recorder).equals("logoutOk"));
        assertNull(sdk.getChannelUserInfo());
        assertTrue(UsLocalSaveHelper.getInstance().isLogoutState());
    }

    @Test
    public void exceptionReportsReachBugly() {
        // the game starts Bugly (its reports go to the stand-in host); its crash handler is taken back after
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        try {
            // The server URL is set before initCrashReport so Bugly reports go to the local
            // server.
            CrashReport.setServerUrl("http://127.0.0.1:18088/bugly");
            CrashReport.initCrashReport(activity, "standin", false);
            FusionSDK.getInstance().reportExceptionUserData(activity, "stage", "boss-3");
            // Reading the value back from CrashReport shows the FusionSDK call forwarded both key
            // and value.
            assertEquals("boss-3", CrashReport.getUserData(activity, "stage"));
            // Only has to complete without throwing; nothing checks what the server receives.
            FusionSDK.getInstance().reportExceptionData(activity, "E1", "stack", "remark");
        } finally {
            CrashReport.closeBugly();
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }
}
