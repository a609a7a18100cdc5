/*
 * A static facade over GoogleGamesSignIn. Only login wraps the caller's callback: it saves the
 * player's name under the Google Games uid, then forwards success, while cancel and error pass
 * straight on. loginGoogleAccount hands the caller's callback over unchanged, so a Google account
 * sign-in stores no nickname. The achievement calls return the sign-in class's results as they
 * are.
 */
package com.evrania.sdk.google.games;

import android.app.Activity;

import com.evrania.sdk.common.utils.NickNameUtils;
import com.evrania.sdk.google.games.callback.GoogleGamesCallback;
import com.evrania.sdk.google.games.entity.GoogleGamesError;
import com.evrania.sdk.google.games.entity.GoogleGamesUserInfo;

/** The SDK's Google Games and Google account side; a signed-in player's name is kept as its nickname. */
public class R2GoogleGamesApi {

    public static void login(final Activity activity, final GoogleGamesCallback<GoogleGamesUserInfo> callback) {
        GoogleGamesSignIn.login(new GoogleGamesCallback<GoogleGamesUserInfo>() {
            @Override
            public void onSuccess(GoogleGamesUserInfo player) {
                // The activity serves as the Context for the preference write, and the name is
                // saved before the caller's onSuccess runs.
                NickNameUtils.saveGoogleGamesNickname(activity, player.getUserId(), player.getName());
                callback.onSuccess(player);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onError(GoogleGamesError error) {
                callback.onError(error);
            }
        });
    }

    public static void loginGoogleAccount(Activity activity, GoogleGamesCallback<GoogleGamesUserInfo> callback) {
        // Unlike login, no nickname is saved on this path.
        GoogleGamesSignIn.loginGoogleAccount(callback);
    }

    public static boolean hasLoggedIn(Activity activity) {
        return GoogleGamesSignIn.hasLoggedIn();
    }

    public static void logout(Activity activity) {
        GoogleGamesSignIn.logout();
    }

    /** Google account sign-in keeps no session of the SDK's own. */
    public static void logoutGoogleAccount(Activity activity) {
    }

    /** The achievements screen is the service's own. */
    public static void showAchievements(Activity activity) {
        // The activity is passed on so the service can show its screen over it.
        GoogleGamesSignIn.showAchievements(activity);
    }

    public static boolean unlockAchievement(Activity activity, String achievementId) {
        // The boolean from GoogleGamesSignIn is returned unchanged.
        return GoogleGamesSignIn.unlockAchievement(achievementId);
    }

    public static boolean incrementAchievement(Activity activity, String achievementId, int numSteps) {
        // numSteps is forwarded as given, and the boolean result is returned unchanged.
        return GoogleGamesSignIn.incrementAchievement(achievementId, numSteps);
    }
}
