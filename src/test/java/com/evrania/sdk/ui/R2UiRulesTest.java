/*
 * Pins the rules that the UI and service jobs rest on: how binding and switching of Google Games
 * players turn out for each account state, when the terms dialog appears, and that purchases stay
 * unpaid unless primed. Three helpers wrap the bind and switch calls. Each one clears the shared
 * code and login fields, then waits for code and returns it, so every outcome is checked as a
 * plain int against constants from R2SDKAPI and R2BindOrSwitchHelper. The player set with
 * GoogleGamesSignIn before each call decides which outcome applies.
 */
package com.evrania.sdk.ui;

import static com.evrania.sdk.ui.UiTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;

import com.evrania.sdk.R2SDK;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.google.games.GoogleGamesSignIn;
import com.evrania.sdk.google.iab.GooglePlayStore;
import com.evrania.sdk.google.iab.entity.GoogleIabResult;
import com.evrania.sdk.r2api.R2SDKAPI;
import com.evrania.sdk.r2api.helper.R2BindOrSwitchHelper;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the UI and service jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class R2UiRulesTest {
    /**
     * Clears the device sign-ins after each test, so the players set here are not seen by later
     * tests.
     */
    @After
    public void signOut() {
        signOutDevice();
    }

    /**
     * Shared by the helpers and reset before each call; a stale code would make awaitValue return
     * at once.
     */
    private final AtomicReference<Integer> code = new AtomicReference<>();
    private final AtomicReference<ResponseLoginData> login = new AtomicReference<>();

    private int bindGoogleGames(Activity game, String r2Uid) throws InterruptedException {
        code.set(null);
        R2SDK.bindGoogleGames(game, r2Uid, (c, m, d) -> code.set(c));
        return awaitValue(code);
    }

    private int switchByGoogleGames(Activity game, boolean createNew) throws InterruptedException {
        code.set(null);
        login.set(null);
        // login is set before code, so it is in place by the time the helper returns.
        R2SDK.switchByGoogleGames(game, createNew, (c, m, d) -> {
            login.set(d);
            code.set(c);
        });
        return awaitValue(code);
    }

    private int bindAndSwitch(Activity game, String r2Uid) throws InterruptedException {
        code.set(null);
        login.set(null);
        R2SDK.bindAndSwitchGoogleGames(game, r2Uid, (c, m, d) -> {
            login.set(d);
            code.set(c);
        });
        return awaitValue(code);
    }

    @Test
    public void bindVersusSwitch() throws Exception {
        Activity game = startGame();
        Rec<ResponseLoginData> guest = new Rec<>();
        // Creates the guest account a that the later binds and switches refer to.
        R2SDKAPI.getInstance().loginWithNewTemp(game, guest);
        assertEquals("ok", guest.await());
        String a = guest.value.getR2Uid();

        // no player signed in on the device: cancelled, nothing bound
        assertEquals(R2BindOrSwitchHelper.CANCELLED, bindGoogleGames(game, a));
        String g1 = fresh("gg");
        GoogleGamesSignIn.setPlayerSignedIn(g1, "One");
        assertEquals(R2SDKAPI.BOUND_SUCCESS, bindGoogleGames(game, a));
        // the account has a Google Games player now: a second one is refused
        GoogleGamesSignIn.setPlayerSignedIn(fresh("gg"), "Two");
        // Account a already has player g1, so a second player is not bound to it.
        assertNotEquals(R2SDKAPI.BOUND_SUCCESS, bindGoogleGames(game, a));

        // switch: a player bound to no account gives a new account only when asked to
        String g3 = fresh("gg");
        GoogleGamesSignIn.setPlayerSignedIn(g3, "Three");
        // g3 belongs to no account, so without createNew the result is NOT_BOUND; with createNew
        // it gets new account b.
        assertEquals(R2BindOrSwitchHelper.NOT_BOUND, switchByGoogleGames(game, false));
        assertEquals(R2SDKAPI.SWITCH_TO_NEW_ACCOUNT, switchByGoogleGames(game, true));
        String b = login.get().getR2Uid();
        assertNotEquals(a, b);
        GoogleGamesSignIn.setPlayerSignedIn(g1, "One");
        // g1 is bound to a, so switching returns a.
        assertEquals(R2SDKAPI.SWITCH_TO_OLD_ACCOUNT, switchByGoogleGames(game, false));
        assertEquals(a, login.get().getR2Uid());

        // bind and switch: a player of another account switches to it; a free one is bound
        assertEquals(R2SDKAPI.SWITCH_TO_OLD_ACCOUNT, bindAndSwitch(game, b));
        assertEquals(a, login.get().getR2Uid());
        // The signed-in player g1 already belongs to a, and the call reports BOUND_SUCCESS.
        assertEquals(R2SDKAPI.BOUND_SUCCESS, bindAndSwitch(game, a));
        R2SDK.logout(game);
        AtomicReference<ResponseLoginData> tourist = new AtomicReference<>();
        // After logout, touristLogin gives a third account, c, with no player.
        R2SDK.touristLogin(game, (c, m, d) -> tourist.set(d));
        String c = awaitValue(tourist).getR2Uid();
        assertNotEquals(a, c);
        GoogleGamesSignIn.setPlayerSignedIn(fresh("gg"), "Four");
        assertEquals(R2SDKAPI.BOUND_SUCCESS, bindAndSwitch(game, c));
        // ... unless the account already has a player: then the free player gets its own account
        GoogleGamesSignIn.setPlayerSignedIn(fresh("gg"), "Five");
        // c already has player Four, so the free player Five gets a new account instead of being
        // bound.
        assertEquals(R2SDKAPI.SWITCH_TO_NEW_ACCOUNT, bindAndSwitch(game, c));
        assertNotEquals(c, login.get().getR2Uid());
        // any other refusal is reported as a plain bind's: after logout the token is refused
        R2SDK.logout(game);
        GoogleGamesSignIn.setPlayerSignedIn(fresh("gg"), "Six");
        // After logout the token is refused, and the server's code 1001 comes back as a plain bind
        // would report it.
        assertEquals(1001, bindAndSwitch(game, c));
    }

    @Test
    public void userTermsAreShownUntilAcceptedOnce() throws Exception {
        Activity game = startGame();
        R2SDK.loginWithUI(game, (c, m, d) -> code.set(c));
        Dialog terms = dialog();
        assertNotNull(terms.findViewById(id(terms, "r2_terms_accept")));
        // The back key does not dismiss the terms dialog; only accepting closes it.
        terms.onBackPressed();
        assertTrue(terms.isShowing());
        tap(terms, "r2_terms_accept");
        Dialog loginUi = dialog();
        assertNotNull(loginUi.findViewById(id(loginUi, "r2_login_guest")));
        // Cancelling the login dialog reports -1.
        loginUi.cancel();
        assertEquals(-1, (int) awaitValue(code));

        // The terms were accepted once, so the second call goes straight to a new login dialog.
        R2SDK.loginWithUI(game, (c, m, d) -> code.set(c));
        Dialog again = dialog();
        assertNotSame(loginUi, again);
        assertNotNull(again.findViewById(id(again, "r2_login_guest")));
        // a login that fails is reported and the dialog stays for another choice
        code.set(null);
        // No Facebook user is signed in after startGame, so this login fails.
        tap(again, "r2_login_facebook");
        assertEquals(-1, (int) awaitValue(code));
        assertTrue(again.isShowing());
    }

    @Test
    public void purchasesAreUnpaidByDefault() throws Exception {
        Activity game = startGame();
        Rec<GoogleIabResult> pay = new Rec<>();
        String product = fresh("gem");
        GooglePlayStore.addProduct(product, "USD 0.99");
        R2SDK.googlePay(game, product, "r2uid", "role1", "s1", "Ann", fresh("bill"), pay);
        assertEquals("cancel", pay.await());
        Rec<String> tpp = new Rec<>();
        R2SDK.startTppPaySA(game, "US", "tpp_gem", "4.99", "Gems", fresh("trade"), "role1", "s1", "", tpp);
        assertEquals("cancel", tpp.await());
        // the R2 server takes no order without a price
        Rec<String> free = new Rec<>();
        // The price "0" is refused by the server and reported as error 1.
        R2SDK.startTppPaySA(game, "US", "tpp_gem", "0", "Gems", fresh("trade"), "role1", "s1", "", free);
        assertEquals("error 1", free.await());
    }
}
