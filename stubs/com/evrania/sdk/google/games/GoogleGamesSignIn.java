// Stand-in for Google Play Games services and Google account sign-in (they can't be had here).
// Sign-in answers "cancelled" until a caller sets the account signed in on the device
// (setPlayerSignedIn / setGoogleAccountSignedIn); achievements need a signed-in player.
package com.evrania.sdk.google.games;

import com.evrania.sdk.google.games.callback.GoogleGamesCallback;
import com.evrania.sdk.google.games.entity.GoogleGamesUserInfo;

import java.util.HashMap;
import java.util.Map;

public class GoogleGamesSignIn {
    private static GoogleGamesUserInfo devicePlayer;
    private static GoogleGamesUserInfo deviceAccount;
    private static boolean loggedIn;
    private static final Map<String, Integer> achievements = new HashMap<>();

    /** The Google Games player signed in on the device (null: none). */
    public static synchronized void setPlayerSignedIn(String id, String name) {
        devicePlayer = id == null ? null : new GoogleGamesUserInfo(id, name);
        loggedIn = false;
    }

    /** The Google account signed in on the device (null: none). */
    public static synchronized void setGoogleAccountSignedIn(String id, String name) {
        deviceAccount = id == null ? null : new GoogleGamesUserInfo(id, name);
    }

    static void login(GoogleGamesCallback<GoogleGamesUserInfo> callback) {
        GoogleGamesUserInfo player;
        synchronized (GoogleGamesSignIn.class) {
            player = devicePlayer;
            loggedIn = player != null;
        }
        if (player == null) {
            callback.onCancel();
        } else {
            callback.onSuccess(player);
        }
    }

    static void loginGoogleAccount(GoogleGamesCallback<GoogleGamesUserInfo> callback) {
        GoogleGamesUserInfo account = deviceAccount;
        if (account == null) {
            callback.onCancel();
        } else {
            callback.onSuccess(account);
        }
    }

    static synchronized boolean hasLoggedIn() {
        return loggedIn;
    }

    static synchronized void logout() {
        loggedIn = false;
    }

    static synchronized boolean incrementAchievement(String achievementId, int numSteps) {
        if (!loggedIn) {
            return false;
        }
        achievements.merge(achievementId, numSteps, Integer::sum);
        return true;
    }
}
