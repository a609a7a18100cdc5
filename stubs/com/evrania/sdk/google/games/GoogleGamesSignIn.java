// Stand-in for Google Play Games services and Google account sign-in (they can't be had here).
// Sign-in answers "cancelled" until a caller sets the account signed in on the device
// (setPlayerSignedIn / setGoogleAccountSignedIn); achievements need a signed-in player, and its
// achievements screen is a plain dialog that lists them.
package com.evrania.sdk.google.games;

import android.app.Activity;
import android.app.AlertDialog;

import com.evrania.sdk.google.games.callback.GoogleGamesCallback;
import com.evrania.sdk.google.games.entity.GoogleGamesUserInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class GoogleGamesSignIn {
    private static GoogleGamesUserInfo devicePlayer;
    private static GoogleGamesUserInfo deviceAccount;
    private static boolean loggedIn;
    /** Each player's achievements by id. */
    private static final Map<String, Map<String, Achievement>> achievements = new HashMap<>();

    private static final class Achievement {
        int steps;
        boolean unlocked;
    }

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

    /** The signed-in player's achievement of that id. */
    private static Achievement achievement(String achievementId) {
        return achievements.computeIfAbsent(devicePlayer.getUserId(), player -> new TreeMap<>())
                .computeIfAbsent(achievementId, id -> new Achievement());
    }

    static synchronized boolean incrementAchievement(String achievementId, int numSteps) {
        if (!loggedIn) {
            return false;
        }
        achievement(achievementId).steps += numSteps;
        return true;
    }

    static synchronized boolean unlockAchievement(String achievementId) {
        if (!loggedIn) {
            return false;
        }
        achievement(achievementId).unlocked = true;
        return true;
    }

    static void showAchievements(Activity activity) {
        StringBuilder list = new StringBuilder();
        synchronized (GoogleGamesSignIn.class) {
            if (!loggedIn) {
                return;
            }
            Map<String, Achievement> own = achievements.getOrDefault(devicePlayer.getUserId(), new TreeMap<>());
            for (Map.Entry<String, Achievement> a : own.entrySet()) {
                list.append(a.getKey()).append(": ").append(a.getValue().steps).append(" steps")
                        .append(a.getValue().unlocked ? ", unlocked" : "").append('\n');
            }
        }
        new AlertDialog.Builder(activity).setTitle("Achievements").setMessage(list.toString().trim())
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
