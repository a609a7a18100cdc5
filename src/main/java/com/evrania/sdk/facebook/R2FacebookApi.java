/*
 * A static facade that forwards each call to FacebookSignIn. Only login adds behaviour: it wraps
 * the caller's callback so that the user's name is saved under the Facebook uid before success is
 * passed on. Cancel and error go straight through, and sharing and friend queries hand the
 * caller's own callback to FacebookSignIn unchanged.
 */
package com.evrania.sdk.facebook;

import android.content.Context;
import android.graphics.Bitmap;

import com.evrania.sdk.common.utils.NickNameUtils;
import com.evrania.sdk.facebook.callbacks.FbICallback;
import com.evrania.sdk.facebook.entity.FbError;
import com.evrania.sdk.facebook.entity.FbFriendInGame;
import com.evrania.sdk.facebook.entity.FbUserInfo;

import java.util.List;

/** The SDK's Facebook side: sign-in, sharing and friends through the Facebook SDK; a signed-in user's name is kept as its nickname. */
public class R2FacebookApi {

    public static void doFbInit(Context context) {
        FacebookSignIn.init(context);
    }

    public static void login(final Context context, final FbICallback<FbUserInfo> callback) {
        FacebookSignIn.login(context, new FbICallback<FbUserInfo>() {
            @Override
            public void onSuccess(FbUserInfo user) {
                // The name is saved before the caller is told, so a success callback that calls
                // NickNameUtils.getFbNickname already sees it.
                NickNameUtils.saveFbNickname(context, user.getUserId(), user.getName());
                callback.onSuccess(user);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onError(FbError error) {
                callback.onError(error);
            }
        });
    }

    public static boolean isLogin() {
        return FacebookSignIn.isLogin();
    }

    public static void logout() {
        FacebookSignIn.logout();
    }

    /**
     * Sharing reports through the same three-way callback, with a String on success.
     */
    public static void shareLinkContent(Context context, String url, FbICallback<String> callback) {
        FacebookSignIn.shareLinkContent(context, url, callback);
    }

    public static void sharePhoto(Context context, Bitmap bitmap, FbICallback<String> callback) {
        FacebookSignIn.sharePhoto(context, bitmap, callback);
    }

    /**
     * Friends come back as FbFriendInGame id and name pairs through the caller's callback.
     */
    public static void getAllFriendsInGame(FbICallback<List<FbFriendInGame>> callback) {
        FacebookSignIn.getAllFriendsInGame(callback);
    }
}
