/*
 * Subclasses the SDK's launch screen and, once the splash is over, starts the game activity;
 * nothing else is changed.
 */
package com.welbelix.example;

import android.content.Intent;

import com.welbelix.fusionsdk.FusionSDKLaunchActivity;

/** The game's launch screen: after the splash it opens the game. */
public class ExampleLaunchActivity extends FusionSDKLaunchActivity {

    @Override
    public void onSplashFinish() {
        System.out.println("launch screen: onSplashFinish, opening the game");
        startActivity(new Intent(this, ExampleGameActivity.class));
    }
}
