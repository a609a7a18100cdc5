/*
 * Drives the SDK's public R2SDK calls as a game would: login and account dialogs, Facebook and
 * Google Games services, Google Play and TPP payments, sharing, ads, rating and permissions. Each
 * test starts from startGame with fresh ids, so accounts and products do not collide with earlier
 * tests on the same server. Dialogs are found as the latest shown and views are tapped by resource
 * name through UiTestSupport. Results are caught in AtomicReference or Rec and awaited by pumping
 * the main looper, and the @After hook clears device sign-ins again.
 */
package com.evrania.sdk.ui;

import static com.evrania.sdk.ui.UiTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.evrania.sdk.R2RequestPermissionActivity;
import com.evrania.sdk.R2SDK;
import com.evrania.sdk.callbacks.R2RequestPermissionCallback;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.facebook.FacebookSignIn;
import com.evrania.sdk.facebook.entity.FbFriendInGame;
import com.evrania.sdk.facebook.entity.FbUserInfo;
import com.evrania.sdk.google.games.GoogleGamesSignIn;
import com.evrania.sdk.google.games.entity.GoogleGamesUserInfo;
import com.evrania.sdk.google.iab.GooglePlayStore;
import com.evrania.sdk.google.iab.entity.GoogleIabProduct;
import com.evrania.sdk.google.iab.entity.GoogleIabResult;
import com.evrania.sdk.r2api.R2SDKAPI;
import com.evrania.sdk.tpp.TppPayPage;
import com.evrania.sdk.twitter.TwitterSignIn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The jobs of the R2 UI and services as a game calls them through R2SDK. */
@RunWith(RobolectricTestRunner.class)
public class R2UiJobsTest {
    /**
     * Sign-ins set through FacebookSignIn, GoogleGamesSignIn and TwitterSignIn are cleared so they
     * don't carry into the next test.
     */
    @After
    public void signOut() {
        signOutDevice();
    }


    @Test
    public void loginWithUiThenAccountManagementBindsAndSwitches() throws Exception {
        Activity game = startGame();
        String gg = fresh("gg");
        // This player is signed in now but stays unused until the bind in the account dialog.
        GoogleGamesSignIn.setPlayerSignedIn(gg, "Ann");
        AtomicReference<Integer> code = new AtomicReference<>();
        AtomicReference<ResponseLoginData> login = new AtomicReference<>();
        // login is set before code because awaitValue waits on code; when code appears, the login
        // data is already there.
        R2SDK.loginWithUI(game, (c, m, d) -> {
            login.set(d);
            code.set(c);
        });
        // The first loginWithUI shows the terms dialog, and only accepting it opens the login
        // dialog.
        tap(dialog(), "r2_terms_accept");
        Dialog loginUi = dialog();
        tap(loginUi, "r2_login_guest");
        assertEquals(200, (int) awaitValue(code));
        String r2Uid = login.get().getR2Uid();
        assertFalse(loginUi.isShowing());
        assertTrue(R2SDK.isTokenExists(game));

        AtomicReference<Integer> acct = new AtomicReference<>();
        R2SDK.launchAccountManagementUI(game, "in", (c, m) -> acct.set(c));
        Dialog manage = dialog();
        assertEquals("Account: " + r2Uid, text(manage, "r2_manage_account"));
        assertEquals("Google Games: not bound", text(manage, "r2_manage_gg"));
        tap(manage, "r2_manage_bind_gg");
        // Binding completes asynchronously, so the test polls the label rather than reading it
        // right after the tap.
        await(() -> text(manage, "r2_manage_gg").equals("Google Games: bound"));
        // Switching ends the dialog with 100 and removes the stored token.
        tap(manage, "r2_manage_switch");
        assertEquals(100, (int) acct.get());
        assertFalse(R2SDK.isTokenExists(game));

        // the bound Google Games player brings the same account back
        AtomicReference<Integer> sw = new AtomicReference<>();
        // false means no new account is made; because gg is now bound to r2Uid, the switch returns
        // that account.
        R2SDK.switchByGoogleGames(game, false, (c, m, d) -> {
            login.set(d);
            sw.set(c);
        });
        assertEquals(R2SDKAPI.SWITCH_TO_OLD_ACCOUNT, (int) awaitValue(sw));
        assertEquals(r2Uid, login.get().getR2Uid());

        // another player logs in by Twitter in the login UI: the account UI shows and binds that account
        TwitterSignIn.setSignedIn(fresh("tw"));
        // Reset so that awaitValue waits for the new login instead of returning the 200 still
        // held.
        code.set(null);
        R2SDK.loginWithUI(game, (c, m, d) -> {
            login.set(d);
            code.set(c);
        });
        // The terms were accepted above, so the login dialog comes up directly.
        tap(dialog(), "r2_login_twitter");
        assertEquals(200, (int) awaitValue(code));
        String twitterUid = login.get().getR2Uid();
        assertNotEquals(r2Uid, twitterUid);
        // The account dialog shows whichever account logged in last, here the Twitter one.
        R2SDK.launchAccountManagementUI(game, "in", (c, m) -> acct.set(c));
        Dialog second = dialog();
        assertEquals("Account: " + twitterUid, text(second, "r2_manage_account"));
        // A new player is signed in so the bind attaches a player not yet bound to any account.
        GoogleGamesSignIn.setPlayerSignedIn(fresh("gg"), "Eve");
        tap(second, "r2_manage_bind_gg");
        await(() -> text(second, "r2_manage_gg").equals("Google Games: bound"));
    }

    @Test
    @Config(application = Application.class)
    public void facebookAndGoogleGamesServicesLogIntoR2() throws Exception {
        // until the application initialises the SDK, the Facebook SDK answers an error
        Rec<FbUserInfo> early = new Rec<>();
        // This activity is built without startGame, so the SDK has not been initialised and the
        // login reports error -1.
        R2SDK.doFbLogin(Robolectric.buildActivity(Activity.class).setup().get(), early);
        assertEquals("error -1", early.await());
        Activity game = startGame();
        String fb = fresh("fb");
        String gg = fresh("gg");
        // After doFbInit, with no Facebook user signed in, the login is reported as a cancel.
        R2SDK.doFbInit(game);
        Rec<FbUserInfo> fbLogin = new Rec<>();
        R2SDK.doFbLogin(game, fbLogin);
        assertEquals("cancel", fbLogin.await());

        // Signs in fb with one friend in the game, the f2/Cy entry that getAllFriendsInGame
        // returns below.
        FacebookSignIn.setSignedIn(fb, "Bo", Arrays.asList(new FbFriendInGame("f2", "Cy")));
        Rec<ResponseLoginData> r2Login = new Rec<>();
        R2SDK.loginWithFacebookUid(game, r2Login);
        assertEquals("ok", r2Login.await());
        // The R2 login carries the Facebook uid it was made from.
        assertEquals(fb, r2Login.value.getFBUid());
        assertTrue(R2SDK.fbHasLoggedIn());
        assertEquals("Bo", R2SDK.getFacebookName(game, fb));
        Rec<String> share = new Rec<>();
        R2SDK.shareLinkContent(game, "http://127.0.0.1/x", share);
        assertEquals("ok", share.await());
        Rec<String> photo = new Rec<>();
        R2SDK.sharePhoto(game, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), photo);
        assertEquals("ok", photo.await());
        Rec<List<FbFriendInGame>> friends = new Rec<>();
        // friends.value is read without awaiting, so the test expects the list to be delivered
        // before the call returns.
        R2SDK.getAllFriendsInGame(game, friends);
        assertEquals("Cy", friends.value.get(0).getName());
        R2SDK.fbLogout();
        assertFalse(R2SDK.fbHasLoggedIn());

        GoogleGamesSignIn.setPlayerSignedIn(gg, "Di");
        Rec<GoogleGamesUserInfo> ggLogin = new Rec<>();
        R2SDK.googlGamesServicesLogin(game, ggLogin);
        assertEquals("ok", ggLogin.await());
        // Achievement calls return true while a player is signed in and false after the services
        // logout.
        assertTrue(R2SDK.unlockAchievement(game, "first_win"));
        assertTrue(R2SDK.incrementAchievement(game, "ten_wins", 2));
        R2SDK.showAchievements(game);
        Dialog achievements = dialog();
        // The achievements dialog lists each id with its steps and whether it is unlocked.
        assertEquals("first_win: 0 steps, unlocked\nten_wins: 2 steps",
                shadowOf((AlertDialog) achievements).getMessage().toString());
        assertEquals("Di", R2SDK.getGoogleGamesName(game, gg));
        R2SDK.googlGamesServicesLogout(game);
        assertFalse(R2SDK.unlockAchievement(game, "first_win"));
        // After logout no new dialog is shown, so the latest dialog is still the earlier one.
        R2SDK.showAchievements(game);
        assertSame(achievements, dialog());
        Rec<ResponseLoginData> ggR2 = new Rec<>();
        // The R2 login by Google Games uid still succeeds, using the player set above.
        R2SDK.loginWithGoogleGamesUid(game, ggR2);
        assertEquals("ok", ggR2.await());
        assertEquals(gg, ggR2.value.getGPUid());
    }

    @Test
    public void googlePlayAndThirdPartyPay() throws Exception {
        Activity game = startGame();
        String product = fresh("gem");
        Rec<HashMap<String, GoogleIabProduct>> products = new Rec<>();
        GooglePlayStore.addProduct(product, "USD 0.99");
        // One listed product and one never added are requested; only the listed one comes back,
        // with its price.
        R2SDK.getGoogleIabProducts(game, new ArrayList<>(Arrays.asList(product, fresh("gone"))), products);
        assertEquals(1, products.value.size());
        assertEquals("USD 0.99", products.value.get(product).getPrice());

        // Purchases are unpaid unless primed like this.
        GooglePlayStore.setNextPurchasePaid(product);
        Rec<GoogleIabResult> pay = new Rec<>();
        R2SDK.googlePay(game, product, "r2uid", "role1", "s1", "Ann", fresh("bill"), pay);
        assertEquals("ok", pay.await());
        // The result carries a cno prefixed "GO" and a store order id prefixed "GPA.".
        assertTrue(pay.value.getCno().startsWith("GO"));
        assertTrue(pay.value.getStoreOrderId().startsWith("GPA."));
        // a product that the store doesn't list can't be bought
        String unlisted = fresh("gone");
        GooglePlayStore.setNextPurchasePaid(unlisted);
        Rec<GoogleIabResult> refused = new Rec<>();
        R2SDK.googlePay(game, unlisted, "r2uid", "role1", "s1", "Ann", fresh("bill"), refused);
        // Even when primed, a product the store does not list is refused with error -4.
        assertEquals("error -4", refused.await());

        // TppPayPage is primed in the same way, and its result is a string starting with "TPP".
        TppPayPage.setNextPaid();
        Rec<String> tpp = new Rec<>();
        R2SDK.startTppPaySA(game, "US", "tpp_gem", "4.99", "Gems", fresh("trade"), "role1", "s1", "", tpp);
        assertEquals("ok", tpp.await());
        assertTrue(tpp.value.startsWith("TPP"));
    }

    @Test
    public void inviteAdRateAndPermission() throws Exception {
        Activity game = startGame();
        AtomicReference<Integer> shared = new AtomicReference<>();
        AtomicReference<String> text = new AtomicReference<>();
        // share is called on an instance. Its message holds an invitation code and is also put on
        // the clipboard, which the next lines compare.
        new R2SDK().share(game, "s1", fresh("role"), "Ann", "icon.png", (c, m, d) -> {
            text.set(m);
            shared.set(c);
        });
        assertEquals(200, (int) awaitValue(shared));
        assertTrue(text.get().contains("Invitation code: INV"));
        ClipboardManager cm = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text.get(), cm.getPrimaryClip().getItemAt(0).getText().toString());

        AtomicReference<Integer> ad = new AtomicReference<>();
        R2SDK.showAdImage(game, (c, m) -> ad.set(c));
        // The ad dialog may show up later, so the test waits until the latest dialog has the close
        // view.
        await(() -> dialog() != null && dialog().findViewById(id(dialog(), "r2_ad_close")) != null);
        tap(dialog(), "r2_ad_close");
        assertEquals(200, (int) ad.get());

        // Rating starts an activity whose data is the market URI for the given package.
        R2SDK.rateAppInGooglePlay(game, "com.example.game");
        Intent rate = shadowOf(game).getNextStartedActivity();
        assertEquals("market://details?id=com.example.game", rate.getDataString());

        AtomicReference<String> granted = new AtomicReference<>();
        R2SDK.requestExternalStoragePermission(game, new R2RequestPermissionCallback() {
            @Override
            public void onGranted(String[] permissions) {
                granted.set(permissions[0]);
            }

            @Override
            public void onDenied(String[] permissions) {
                granted.set("denied");
            }
        });
        // The permission request launches R2RequestPermissionActivity. The test builds it from
        // that intent, reads the permissions it asked for and answers them as granted.
        Intent ask = shadowOf(game).getNextStartedActivity();
        R2RequestPermissionActivity asking = Robolectric.buildActivity(R2RequestPermissionActivity.class, ask).setup().get();
        String[] requested = shadowOf(asking).getLastRequestedPermission().requestedPermissions;
        asking.onRequestPermissionsResult(1, requested, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, granted.get());
        // The activity finishes once it has passed the result to the callback.
        assertTrue(asking.isFinishing());
    }
}
