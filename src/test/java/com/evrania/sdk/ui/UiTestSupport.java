/*
 * Shared helpers for the UI tests: startGame prepares the server, SDK and device; fresh makes
 * unique ids; await and awaitValue pump the main looper with a time bound. Dialog views are looked
 * up by resource name through getIdentifier, and tap idles the looper after clicking so the work
 * it posts runs before the test goes on.
 */
package com.evrania.sdk.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.evrania.sdk.R2SDK;
import com.evrania.sdk.facebook.FacebookSignIn;
import com.evrania.sdk.google.games.GoogleGamesSignIn;
import com.evrania.sdk.twitter.TwitterSignIn;
import com.welbelix.standin.StandInServer;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the UI tests share: a started game activity, fresh ids, waiting, and tapping dialog views. */
final class UiTestSupport {
    private UiTestSupport() {
    }

    /** A game activity after R2SDK.initApp, with no account signed in on the device. */
    static Activity startGame() throws Exception {
        // The server is started before initApp, and the device is signed out last, so every test
        // begins with no service account.
        StandInServer.start();
        R2SDK.initApp(RuntimeEnvironment.getApplication());
        signOutDevice();
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** No service account signed in on the device (as other tests expect). */
    static void signOutDevice() {
        FacebookSignIn.setSignedIn(null, null, null);
        GoogleGamesSignIn.setPlayerSignedIn(null, null);
        GoogleGamesSignIn.setGoogleAccountSignedIn(null, null);
        TwitterSignIn.setSignedIn(null);
    }

    static String fresh(String prefix) {
        // The first 8 characters of a random UUID are hex digits, so fresh("gg") gives something
        // like "gg1a2b3c4d", unique enough across tests.
        return prefix + UUID.randomUUID().toString().substring(0, 8);
    }

    /** Runs the main looper until the condition holds (bounded). */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Tries up to 400 rounds of 25 ms, about 10 s.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // One more idle runs work posted just as the condition became true, such as UI updates
        // that go with a result.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * A null value means not yet set, so a callback that delivers null looks like a timeout.
     */
    static <T> T awaitValue(AtomicReference<T> ref) throws InterruptedException {
        await(() -> ref.get() != null);
        return ref.get();
    }

    static Dialog dialog() {
        // Idles first so a dialog shown by posted work already exists. The latest dialog may
        // already be dismissed; tests rely on this with assertSame.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    static int id(Dialog d, String name) {
        // getIdentifier returns 0 when no view id has that name.
        return d.getContext().getResources().getIdentifier(name, "id", d.getContext().getPackageName());
    }

    static void tap(Dialog d, String name) {
        d.findViewById(id(d, name)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Dialog d, String name) {
        // Casts to TextView, so it works only for views of that kind.
        return ((TextView) d.findViewById(id(d, name))).getText().toString();
    }
}
