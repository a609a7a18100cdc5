/*
 * Runs the example on Robolectric's main looper. It starts the server, builds the launch activity
 * and polls until that activity starts another one. It then builds the game activity from that
 * intent and polls again until a dialog that is not a progress dialog is showing, and prints that
 * dialog's visible texts. Each poll idles the main looper so that posted work runs, then sleeps 25
 * ms, so 400 rounds give each wait about 10 seconds. If either wait ends empty, it prints why and
 * returns without failing.
 */
package com.welbelix.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbelix.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the example game under Robolectric (the Android host here) with the stand-in server, and
 * prints what the game hears and what the screen shows when it waits for the player. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameRun {

    @Test
    public void run() throws Exception {
        StandInServer.start();
        System.out.println("app started: " + RuntimeEnvironment.getApplication().getClass().getName());
        ExampleLaunchActivity launch = Robolectric.buildActivity(ExampleLaunchActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 400 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent it returns, and the loop stops on the
            // first one, which the launch screen starts in onSplashFinish.
            next = shadowOf(launch).getNextStartedActivity();
            Thread.sleep(25);
        }
        if (next == null) {
            System.out.println("the launch screen opened nothing");
            return;
        }
        // The game activity is built with the exact intent the launch screen sent, so it receives
        // any extras that intent carries.
        Robolectric.buildActivity(ExampleGameActivity.class, next).setup();
        Dialog shown = null;
        for (int i = 0; i < 400 && shown == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog latest = ShadowDialog.getLatestDialog();
            // A ProgressDialog and a dialog that is no longer showing both count as none, so the
            // loop keeps waiting until a dialog meant for input appears.
            boolean waiting = latest != null && latest.isShowing() && !(latest instanceof ProgressDialog);
            shown = waiting ? latest : null;
            Thread.sleep(25);
        }
        if (shown == null) {
            System.out.println("the screen shows no dialog");
            return;
        }
        System.out.println("the screen waits for the player:");
        print(shown.getWindow().getDecorView());
    }

    /**
     * Walks the view tree depth-first from the dialog's decor view. A view that is not visible
     * hides its whole subtree, and only TextViews with non-empty text are printed; buttons and
     * edit fields are TextView subclasses, so they are printed too.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
