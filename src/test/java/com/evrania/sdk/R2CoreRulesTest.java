/*
 * Pins down the rules R2 logins and requests follow, using the same server and set-up as the job
 * tests. The tests cover which identity wins when a token, a third-party uid and temp ids are all
 * present, and how the account-choice dialog resolves codes 1009 and 1010. They also cover how
 * requests behave with a token of the wrong or an unknown account, and how response objects parse
 * well-formed, partial and missing answers.
 */
package com.evrania.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evrania.sdk.common.utils.R2LoginTokenUtil;
import com.evrania.sdk.common.utils.SharedPreferenceUtil;
import com.evrania.sdk.entity.response.ResponseBaseData;
import com.evrania.sdk.entity.response.ResponseBindThirdPartyUidData;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.entity.response.ResponseRoleListData;
import com.evrania.sdk.google.games.R2GoogleGamesApi;
import com.evrania.sdk.google.games.GoogleGamesSignIn;
import com.evrania.sdk.r2api.R2SDKAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules the R2 logins and requests rest on: token precedence, 1008-1010 and 1001, parsing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class R2CoreRulesTest extends R2Calls {

    @Before
    public void setUp() throws Exception {
        setUpR2();
    }

    private ResponseLoginData googleGamesLogin(String playerId) throws InterruptedException {
        // The player is signed in first, because the login reads the uid from GoogleGamesSignIn.
        GoogleGamesSignIn.setPlayerSignedIn(playerId, "Player");
        Result<ResponseLoginData> r = new Result<>();
        R2SDK.loginWithGoogleGamesUid(activity, r);
        return r.get();
    }

    private ResponseLoginData newTempLogin() throws InterruptedException {
        Result<ResponseLoginData> r = new Result<>();
        R2SDKAPI.getInstance().loginWithNewTemp(activity, r);
        return r.get();
    }

    @Test
    public void savedTokenThenOldTempAccountThenThirdPartyUidThenTempId() throws Exception {
        String guest = newTempLogin().getR2Uid();
        // the saved token wins over the Google Games uid, which is bound to the token's account
        ResponseLoginData byToken = googleGamesLogin("gp" + id);
        // A login with a token saved goes to the token's account and binds the player uid to it.
        assertEquals(guest, byToken.getR2Uid());
        assertEquals("gp" + id, byToken.getGPUid());

        R2SDK.logout(activity);
        ResponseLoginData byUid = googleGamesLogin("gp" + id);
        assertEquals(guest, byUid.getR2Uid());
        // Once bound, the uid alone finds the same account, which is not new.
        assertFalse(byUid.isNewUser());

        // no token: an old game's temp account comes before the temp id
        R2SDK.logout(activity);
        SharedPreferenceUtil.putString(app, "r2_old_temp_account", "old" + id);
        ResponseLoginData old = newTempLogin();
        // An old-game temp account saved under r2_old_temp_account leads to a new account rather
        // than the device guest.
        assertNotEquals(guest, old.getR2Uid());
        assertTrue(old.isNewUser());
        assertEquals(old.getToken(), R2LoginTokenUtil.getLoginToken(app));

        // built without noPlus, the Google Games login goes straight on to the saved token
        Result<ResponseLoginData> noPlus = new Result<>();
        // The gp player is still signed in, yet the answer is the old temp account whose token was
        // saved just before.
        new R2LoginWithGoogleGames(activity, noPlus).doLogin();
        assertEquals(old.getR2Uid(), noPlus.get().getR2Uid());
    }

    @Test
    public void accountChoiceDialogKeepsOrSwitchesTheAccount() throws Exception {
        String other = googleGamesLogin("gpB" + id).getR2Uid();
        R2SDK.logout(activity);
        GoogleGamesSignIn.setPlayerSignedIn(null, null);
        // With the player signed out, the temp login gives this device's own account, separate
        // from the other one.
        ResponseLoginData mine = newTempLogin();

        // the player's uid belongs to another account (1009): "else" keeps the saved token's account
        GoogleGamesSignIn.setPlayerSignedIn("gpB" + id, "Player");
        Result<ResponseLoginData> keep = new Result<>();
        R2SDK.loginWithGoogleGamesUid(activity, keep);
        choose("r2_as_dialog_switch_account_hint", false);
        assertEquals(mine.getR2Uid(), keep.get().getR2Uid());
        // Keeping the saved account also leaves Google Games marked as not logged in.
        assertFalse(R2GoogleGamesApi.hasLoggedIn(activity));

        // confirm switches to that account and saves its token
        Result<ResponseLoginData> change = new Result<>();
        R2SDK.loginWithGoogleGamesUid(activity, change);
        choose("r2_as_dialog_switch_account_hint", true);
        assertEquals(other, change.get().getR2Uid());
        assertEquals(change.value.getToken(), R2LoginTokenUtil.getLoginToken(app));

        // an old temp account with that uid (1010): "else" logs in to the old temp account alone
        R2SDK.logout(activity);
        SharedPreferenceUtil.putString(app, "r2_old_temp_account", "old" + id);
        Result<ResponseLoginData> old = new Result<>();
        R2SDK.loginWithGoogleGamesUid(activity, old);
        choose("r2_as_dialog_switch_account_hint", false);
        // The old temp account is used without the player uid: its GP uid is empty, and it is not
        // the other account.
        assertNotEquals(other, old.get().getR2Uid());
        assertEquals("", old.value.getGPUid());
    }

    @Test
    public void requestsWithAWrongTokenFailWithoutReset() throws Exception {
        String first = newTempLogin().getR2Uid();
        R2SDK.logout(activity);
        String second = googleGamesLogin("gp" + id).getR2Uid();

        // the saved token is the second account's: binding to the first is refused
        Result<ResponseBindThirdPartyUidData> notMine = new Result<>();
        R2SDK.bindThirdPartyUid(app, first, "fb" + id, "2", notMine);
        // The request carries the second account's token, so naming the first uid is answered with
        // 1004.
        assertEquals("1004", notMine.errorCode());

        // an unknown token is reported as 1001 by plain requests; the token stays as it was
        R2LoginTokenUtil.saveOrUpdateLoginToken(app, "stale" + id);
        Result<ResponseBindThirdPartyUidData> stale = new Result<>();
        R2SDK.bindThirdPartyUid(app, second, "fb" + id, "2", stale);
        assertEquals("1001", stale.errorCode());
        Result<ResponseBaseData> gift = new Result<>();
        R2SDK.consumeGiftCode(app, "G" + id, "role", "s1", gift);
        assertEquals("1001", gift.errorCode());
        // The blocking web-token call reports the same code in its response.
        assertEquals("1001", R2SDK.getWebLoginTokenSync(activity, "x").getCode());
        // so is a login that sends a third-party uid beside it
        Result<ResponseLoginData> login = new Result<>();
        R2SDK.loginWithGoogleGamesUid(activity, login);
        assertEquals("1001", login.errorCode());
        // Unlike a token-only login, which resets tokens, this one leaves the stale token saved.
        assertEquals("stale" + id, R2LoginTokenUtil.getLoginToken(app));
    }

    @Test
    public void responsesAreParsedAndMissingAnswersAreNetworkErrors() throws Exception {
        ResponseLoginData login = new ResponseLoginData("{\"code\":0,\"message\":\"ok\",\"data\":"
                + "{\"r2Uid\":\"u1\",\"token\":\"t1\",\"newUser\":true,\"fbUid\":\"f1\",\"time\":17}}");
        // Numeric code 0 becomes the text "0", time becomes the timestamp, and a field absent from
        // data, such as the GP uid, reads as empty text.
        assertEquals("0|ok|u1|t1|f1|17|", login.getCode() + "|" + login.getMsg() + "|" + login.getR2Uid() + "|"
                + login.getToken() + "|" + login.getFBUid() + "|" + login.getTimestamp() + "|" + login.getGPUid());
        assertTrue(login.isNewUser());

        ResponseBaseData noData = new ResponseBaseData("{\"code\":\"1008\",\"msg\":\"m\"}");
        assertEquals("1008", noData.getCode());
        // A missing data field gives an empty object, and a body that is not JSON gives an empty
        // code.
        assertEquals(0, noData.getData().length());
        assertEquals("", new ResponseBaseData("<html>").getCode());

        ResponseRoleListData roles = new ResponseRoleListData(
                "{\"code\":\"0\",\"data\":{\"roles\":[{\"roleId\":\"r1\",\"roleLevel\":5},\"x\"]}}");
        // Role entries that are not objects, such as "x", are dropped, and numeric role levels
        // become text.
        assertEquals(1, roles.getRoleList().size());
        assertEquals("5", roles.getRoleList().get(0).roleLevel);

        R2Login dead = new R2Login(app, null);
        dead.initThirdPartyUidLoginData("u", "5");
        // Nothing answers on this URL: executeSync gives null and executeAsync reports -404.
        dead.setRequestUrl("http://127.0.0.1:1/login");
        assertNull(dead.executeSync());
        Result<ResponseLoginData> r = new Result<>();
        R2Login deadAsync = new R2Login(app, r);
        deadAsync.setRequestUrl("http://127.0.0.1:1/login");
        deadAsync.executeAsync();
        assertEquals("-404", r.errorCode());
    }
}
