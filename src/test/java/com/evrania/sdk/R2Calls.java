/*
 * Gives the R2 tests a common start and a way to wait for asynchronous answers under Robolectric.
 * setUpR2 starts the server, initialises R2SDK, builds an Activity, and clears the saved token and
 * all sign-in fakes. waitFor drives the main looper until a condition holds, and choose answers
 * the account dialog. Result gathers whichever callback style an API uses, so a test can wait on
 * it.
 */
package com.evrania.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.common.utils.R2LoginTokenUtil;
import com.evrania.sdk.entity.R2Error;
import com.evrania.sdk.facebook.FacebookSignIn;
import com.evrania.sdk.google.games.GoogleGamesSignIn;
import com.evrania.sdk.r2api.callback.R2APICallback;
import com.evrania.sdk.twitter.TwitterSignIn;
import com.welbelix.standin.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

/** Shared set-up and waiting for the R2 core tests. */
abstract class R2Calls {
    Application app;
    Activity activity;
    /**
     * Unique per test instance and used in uids, emails and gift codes, so data other tests left
     * on the server cannot collide.
     */
    final String id = "t" + System.nanoTime();

    void setUpR2() throws Exception {
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        R2SDK.initApp(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each test starts logged out, with nobody signed in to Google Games, Facebook or Twitter.
        R2LoginTokenUtil.deleteLoginToken(app);
        GoogleGamesSignIn.setPlayerSignedIn(null, null);
        GoogleGamesSignIn.setGoogleAccountSignedIn(null, null);
        FacebookSignIn.setSignedIn(null, null, null);
        TwitterSignIn.setSignedIn(null);
    }

    /** Runs the main looper until the condition holds (at most 15 s). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Callbacks posted to the main thread only run when the looper is idled, so it is
            // idled on every pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // The short sleep lets background request threads make progress between checks.
            Thread.sleep(10);
        }
    }

    /** Waits for the account-choice dialog, checks its message and presses confirm or "else". */
    void choose(String hintName, boolean confirm) throws InterruptedException {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The expected text is looked up by resource name; a name that does not exist makes
        // getString throw.
        String hint = app.getString(app.getResources().getIdentifier(hintName, "string", app.getPackageName()));
        if (!hint.equals(String.valueOf(shadowOf(d).getMessage()))) {
            fail("dialog says " + shadowOf(d).getMessage() + ", not " + hint);
        }
        d.getButton(confirm ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        // Forgetting the dialog lets the next choose wait for a fresh one instead of finding this
        // one again.
        ShadowAlertDialog.reset();
    }

    static final class Result<T> implements R2Callback<T>, R2APICallback<T> {
        volatile T value;
        volatile R2Error error;
        volatile int code;
        volatile boolean cancelled;
        /**
         * Counts answers of any kind; the fields are volatile because callbacks may arrive on
         * another thread.
         */
        volatile int calls;

        @Override
        public void onSuccess(T result) {
            value = result;
            calls++;
        }

        @Override
        public void onError(R2Error e) {
            error = e;
            calls++;
        }

        @Override
        public void onCancel() {
            cancelled = true;
            calls++;
        }

        @Override
        public void onCompleted(int c, String message, T data) {
            code = c;
            value = data;
            calls++;
        }

        /** Waits for the first answer and returns the value, failing on an error or cancel. */
        T get() throws InterruptedException {
            waitFor(() -> calls > 0);
            if (error != null || cancelled) {
                fail("no result: " + error + (cancelled ? " cancelled" : ""));
            }
            return value;
        }

        String errorCode() throws InterruptedException {
            waitFor(() -> calls > 0);
            return error == null ? null : error.getCode();
        }
    }
}
