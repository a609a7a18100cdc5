// Stand-in for Google Games and Google account sign-in and achievements (Google Play Games
// services can't be had here). Sign-in answers "cancelled" until a caller sets the account signed
// in on the device (setPlayerSignedIn / setGoogleAccountSignedIn).
package com.evrania.sdk.google.games;

import android.app.Activity;

import com.evrania.sdk.common.utils.NickNameUtils;
import com.evrania.sdk.google.games.callback.GoogleGamesCallback;
import com.evrania.sdk.google.games.entity.GoogleGamesUserInfo;

import java.util.HashMap;
import java.util.Map;

public class R2GoogleGamesApi {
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

    public static void login(Activity activity, GoogleGamesCallback<GoogleGamesUserInfo> callback) {
        GoogleGamesUserInfo player;
        synchronized (R2GoogleGamesApi.class) {
            player = devicePlayer;
            loggedIn = player != null;
        }
        if (player == null) {
            callback.onCancel();
        } else {
            NickNameUtils.saveGoogleGamesNickname(activity, player.getUserId(), player.getName());
            callback.onSuccess(player);
        }
    }

    public static void loginGoogleAccount(Activity activity, GoogleGamesCallback<GoogleGamesUserInfo> callback) {
        GoogleGamesUserInfo account = deviceAccount;
        if (account == null) {
            callback.onCancel();
        } else {
            callback.onSuccess(account);
        }
    }

    public static synchronized boolean hasLoggedIn(Activity activity) {
        return loggedIn;
    }

    public static synchronized void logout(Activity activity) {
        loggedIn = false;
    }

    public static void logoutGoogleAccount(Activity activity) {
    }

    public static void showAchievements(Activity activity) {
    }

    public static boolean unlockAchievement(Activity activity, String achievementId) {
        return incrementAchievement(activity, achievementId, 1);
    }

    public static synchronized boolean incrementAchievement(Activity activity, String achievementId, int numSteps) {
        if (!loggedIn) {
            return false;
        }
        achievements.merge(achievementId, numSteps, Integer::sum);
        return true;
    }
}
