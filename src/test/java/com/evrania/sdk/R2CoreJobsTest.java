/*
 * Exercises the R2 login and account calls the way a game would, each test starting logged out
 * from setUpR2. Logins go through the guest, temp, third-party uid, account/password and
 * saved-token paths. The tests then cover role login and the role list, web login tokens,
 * third-party bind and unbind with the account-choice dialog, gift codes and player reports. Each
 * call is handed a Result and the test blocks on get or errorCode, so server error codes are
 * checked as strings.
 */
package com.evrania.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evrania.sdk.common.utils.R2LoginTokenUtil;
import com.evrania.sdk.common.utils.SharedPreferenceUtil;
import com.evrania.sdk.entity.response.ResponseBaseData;
import com.evrania.sdk.entity.response.ResponseBindThirdPartyUidData;
import com.evrania.sdk.entity.response.ResponseGameLoginData;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.entity.response.ResponseRoleListData;
import com.evrania.sdk.entity.response.ResponseUnbindThirdPartyUidData;
import com.evrania.sdk.entity.response.ResponseWebLoginData;
import com.evrania.sdk.facebook.FacebookSignIn;
import com.evrania.sdk.google.games.GoogleGamesSignIn;
import com.evrania.sdk.r2api.R2SDKAPI;
import com.evrania.sdk.twitter.TwitterSignIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The R2 jobs 14-18 and 20 as a game calls them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class R2CoreJobsTest extends R2Calls {

    @Before
    public void setUp() throws Exception {
        setUpR2();
    }

    private ResponseLoginData touristLogin() throws InterruptedException {
        Result<ResponseLoginData> r = new Result<>();
        R2SDK.touristLogin(activity, r);
        // The answer must come through onCompleted with RESPONSE_OK; a null value is compared as
        // -1 instead, so the check fails.
        assertEquals(R2SDKAPI.RESPONSE_OK, r.get() == null ? -1 : r.code);
        return r.value;
    }

    @Test
    public void guestNewTempAndNewThirdPartyUidLogins() throws Exception {
        ResponseLoginData tourist = touristLogin();
        assertTrue(tourist.isNewUser());
        // A successful login saves its token on the device.
        assertEquals(tourist.getToken(), R2LoginTokenUtil.getLoginToken(app));
        // initApp told the server of this device once
        waitFor(() -> SharedPreferenceUtil.getBoolean(app, "r2_device_activated"));

        // the device's guest id is kept: each temp login comes back to the same account
        R2SDK.logout(activity);
        Result<ResponseLoginData> guest = new Result<>();
        new R2SDK().loginWithNewThirdPartyUid(activity, "5", guest);
        // A new third-party uid login with type code "5" returns the device's existing guest
        // account rather than a new one.
        assertEquals(tourist.getR2Uid(), guest.get().getR2Uid());
        assertFalse(guest.value.isNewUser());

        R2SDK.logout(activity);
        Result<ResponseLoginData> temp = new Result<>();
        R2SDKAPI.getInstance().loginWithNewTemp(activity, temp);
        assertEquals(tourist.getR2Uid(), temp.get().getR2Uid());

        // on a thread without a looper the login reports -1001 to its caller
        Result<ResponseLoginData> noLooper = new Result<>();
        // doLogin runs on a plain thread with no Looper; join lets that thread finish, and
        // errorCode then waits for the answer on the main looper.
        Thread t = new Thread(() -> new R2LoginWithGuestId(activity, noLooper).doLogin());
        t.start();
        t.join();
        assertEquals("-1001", noLooper.errorCode());
    }

    @Test
    public void thirdPartyUidAndAccountPasswordLogins() throws Exception {
        GoogleGamesSignIn.setPlayerSignedIn("gp" + id, "Player");
        Result<ResponseLoginData> gg = new Result<>();
        R2SDK.loginWithGoogleGamesUid(activity, gg);
        // The signed-in Google Games player id comes back as the account's GP uid, and the
        // player's display name is kept for later lookup by getGoogleGamesName.
        assertEquals("gp" + id, gg.get().getGPUid());
        assertEquals(gg.value.getToken(), R2LoginTokenUtil.getLoginToken(app));
        assertEquals("Player", R2SDK.getGoogleGamesName(app, "gp" + id));

        R2SDK.logout(activity);
        FacebookSignIn.setSignedIn("fb" + id, "Fb Name", null);
        Result<ResponseLoginData> fb = new Result<>();
        R2SDK.loginWithFacebookUid(activity, fb);
        assertEquals("fb" + id, fb.get().getFBUid());
        // A Facebook uid never seen before gets its own account, distinct from the Google Games
        // one.
        assertNotEquals(gg.value.getR2Uid(), fb.value.getR2Uid());
        assertEquals("Fb Name", R2SDK.getFacebookName(app, "fb" + id));

        // There is no logout before this login, so the Google account login runs while the
        // previous login's token is still saved.
        GoogleGamesSignIn.setGoogleAccountSignedIn("ga" + id, "Account");
        Result<ResponseLoginData> ga = new Result<>();
        R2SDK.loginWithGoogleAccountUid(activity, ga);
        assertEquals("ga" + id, ga.get().getGAUid());

        R2SDK.logout(activity);
        TwitterSignIn.setSignedIn("tw" + id);
        Result<ResponseLoginData> tw = new Result<>();
        R2SDKAPI.getInstance().loginWithTwitterAccountUid(activity, tw);
        // Looking the Twitter uid up by type "6" must lead back to the account the login returned.
        assertEquals(tw.get().getR2Uid(),
                R2SDKAPI.getInstance().queryR2UidByThirdPartyUidSync("tw" + id, "6").getR2Uid());

        // account/password: the in-game form checks the format first; the first login registers
        String email = id + "@example.com";
        Result<ResponseLoginData> badFormat = new Result<>();
        R2SDKAPI.getInstance().loginWithAccountPasswordInGame(activity, "no-email", "secret1", badFormat);
        assertEquals("301", badFormat.errorCode());
        Result<ResponseLoginData> inGame = new Result<>();
        R2SDKAPI.getInstance().loginWithAccountPasswordInGame(activity, email, "secret1", inGame);
        assertEquals(email, inGame.get().getR2EmailAccount());
        assertEquals(inGame.value.getToken(), R2LoginTokenUtil.getLoginToken(app));
        // The blocking variant of the same login returns the same account, and a wrong password is
        // answered with 1003.
        ResponseLoginData sync = R2SDKAPI.getInstance().loginWithAccountPasswordSync(activity, email, "secret1");
        assertEquals(inGame.value.getR2Uid(), sync.getR2Uid());
        Result<ResponseLoginData> wrong = new Result<>();
        R2SDKAPI.getInstance().loginWithAccountPassword(activity, email, "secret2", wrong);
        assertEquals("1003", wrong.errorCode());
    }

    @Test
    public void tokenLoginIsTokenExistsAndLogout() throws Exception {
        // setUpR2 deleted any token, so none exists before the first login.
        assertFalse(R2SDK.isTokenExists(app));
        ResponseLoginData first = touristLogin();
        assertTrue(R2SDK.isTokenExists(app));

        Result<ResponseLoginData> byToken = new Result<>();
        R2SDK.loginWithToken(activity, byToken);
        assertEquals(first.getR2Uid(), byToken.get().getR2Uid());
        // a second doLogin replaces the loading dialog; the login is not reported cancelled
        Result<ResponseLoginData> twice = new Result<>();
        R2LoginWithLocalToken again = new R2LoginWithLocalToken(activity, first.getToken(), twice);
        again.doLogin();
        again.doLogin();
        // get returns after the first answer, which must carry the same account.
        assertEquals(first.getR2Uid(), twice.get().getR2Uid());

        R2SDK.logout(activity);
        assertFalse(R2SDK.isTokenExists(app));
        // after logout no token is sent
        Result<ResponseBaseData> gift = new Result<>();
        R2SDK.consumeGiftCode(app, "G" + id, "role", "s1", gift);
        // The server answers 1001, the same code it gives for an unknown token.
        assertEquals("1001", gift.errorCode());
    }

    @Test
    public void roleLoginRoleListAndWebLoginToken() throws Exception {
        String r2Uid = touristLogin().getR2Uid();
        Result<ResponseGameLoginData> role = new Result<>();
        R2SDK.gameRoleAccountLogin(app, r2Uid, "role" + id, "Hero", "12", "3", "s7", true, role);
        // gameRoleAccountLogin answers twice, so the test waits for both; error is still null only
        // if neither answer was an error.
        waitFor(() -> role.calls == 2);
        assertEquals(null, role.error);

        Result<ResponseRoleListData> list = new Result<>();
        R2SDK.getGameRoleList(app, r2Uid, list);
        assertEquals(1, list.get().getRoleList().size());
        ResponseRoleListData.Role r = list.value.getRoleList().get(0);
        // Each field the role login sent comes back unchanged in the role list, joined here with |
        // so they compare in one step.
        assertEquals("s7|role" + id + "|Hero|12|3",
                r.serverId + "|" + r.roleId + "|" + r.roleName + "|" + r.roleLevel + "|" + r.vipLevel);

        Result<ResponseWebLoginData> web = new Result<>();
        R2SDK.getWebLoginToken(activity, "shop", web);
        String webToken = web.get().getWebLoginToken();
        // The web login token is 32 characters long, and the blocking call issues a different
        // token with code 0.
        assertEquals(32, webToken.length());
        ResponseWebLoginData sync = R2SDK.getWebLoginTokenSync(activity, "shop");
        assertEquals("0", sync.getCode());
        assertNotEquals(webToken, sync.getWebLoginToken());
    }

    @Test
    public void bindUnbindChoiceDialogAndTokenReset() throws Exception {
        ResponseLoginData first = touristLogin();
        String r2Uid = first.getR2Uid();
        Result<ResponseBindThirdPartyUidData> bind = new Result<>();
        R2SDK.bindThirdPartyUid(app, r2Uid, "gp" + id, "3", bind);
        // The first bind of a uid returns the account it was bound to; binding the same uid again
        // is answered with 1011.
        assertEquals(r2Uid, bind.get().getR2Uid());
        Result<ResponseBindThirdPartyUidData> again = new Result<>();
        R2SDK.bindThirdPartyUid(app, r2Uid, "gp" + id, "3", again);
        assertEquals("1011", again.errorCode());

        // another Google Games player on the device: the account has one already (1008); the user
        // goes on with the new one, which gets an account of its own
        GoogleGamesSignIn.setPlayerSignedIn("gp2" + id, "Other");
        Result<ResponseLoginData> login = new Result<>();
        R2SDK.loginWithGoogleGamesUid(activity, login);
        // The dialog must show the create-account hint; pressing confirm is what lets the login go
        // on to a new account.
        choose("r2_as_dialog_create_account_hint", true);
        String other = login.get().getR2Uid();
        assertNotEquals(r2Uid, other);
        assertEquals("gp2" + id, login.value.getGPUid());
        // The new account's token replaces the saved one.
        assertEquals(login.value.getToken(), R2LoginTokenUtil.getLoginToken(app));

        Result<ResponseUnbindThirdPartyUidData> unbind = new Result<>();
        R2SDK.unbindThirdPartyUid(app, other, "3", unbind);
        unbind.get();
        Result<ResponseUnbindThirdPartyUidData> unbindAgain = new Result<>();
        R2SDK.unbindThirdPartyUid(app, other, "3", unbindAgain);
        // Unbinding after the uid is already gone is answered with 1013.
        assertEquals("1013", unbindAgain.errorCode());

        // a token the server doesn't know (1001): tokens reset, then the device's temp login
        R2LoginTokenUtil.saveOrUpdateLoginToken(app, "stale" + id);
        // With the player signed out, the login sends only the stale token, and that leads to the
        // reset. R2CoreRulesTest shows that a stale token sent beside a uid fails with 1001
        // instead.
        GoogleGamesSignIn.setPlayerSignedIn(null, null);
        Result<ResponseLoginData> reset = new Result<>();
        R2SDK.loginWithGoogleGamesUid(activity, reset);
        assertEquals(r2Uid, reset.get().getR2Uid());
        // The reset ends on the device's first account and the token it was first given.
        assertEquals(first.getToken(), R2LoginTokenUtil.getLoginToken(app));
    }

    @Test
    public void giftCodeAndPlayerReport() throws Exception {
        touristLogin();
        Result<ResponseBaseData> gift = new Result<>();
        R2SDK.consumeGiftCode(app, "GIFT" + id, "role" + id, "s1", gift);
        // The server echoes the redeemed code in data; redeeming it a second time is answered with
        // 2002.
        assertEquals("GIFT" + id, gift.get().getData().optString("code"));
        Result<ResponseBaseData> used = new Result<>();
        R2SDK.consumeGiftCode(app, "GIFT" + id, "role" + id, "s1", used);
        assertEquals("2002", used.errorCode());

        Result<ResponseBaseData> report = new Result<>();
        R2SDK.reportPlayer(app, "s1", "role" + id, "Hero", "1", "r2other", "role2" + id, "cheating", "0", report);
        // A report is acknowledged with a 32-character reportId.
        assertTrue(report.get().getData().optString("reportId").length() == 32);
    }
}
