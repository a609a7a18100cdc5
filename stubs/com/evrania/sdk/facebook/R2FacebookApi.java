// Stand-in for Facebook sign-in and sharing (the Facebook SDK can't be had here). Login answers
// "cancelled" until a caller sets the account signed in on the device (setSignedIn); sharing
// needs a login; friends in game are the ones a caller sets.
package com.evrania.sdk.facebook;

import android.content.Context;
import android.graphics.Bitmap;

import com.evrania.sdk.common.utils.NickNameUtils;
import com.evrania.sdk.facebook.callbacks.FbICallback;
import com.evrania.sdk.facebook.entity.FbFriendInGame;
import com.evrania.sdk.facebook.entity.FbUserInfo;

import java.util.ArrayList;
import java.util.List;

public class R2FacebookApi {
    private static FbUserInfo deviceAccount;
    private static FbUserInfo loggedIn;
    private static List<FbFriendInGame> friends = new ArrayList<>();

    /** The Facebook account signed in on the device (null: none) and its friends who play. */
    public static synchronized void setSignedIn(String id, String name, List<FbFriendInGame> friendsInGame) {
        deviceAccount = id == null ? null : new FbUserInfo(id, name);
        friends = friendsInGame == null ? new ArrayList<FbFriendInGame>() : friendsInGame;
        loggedIn = null;
    }

    public static void doFbInit(Context context) {
    }

    public static void login(Context context, FbICallback<FbUserInfo> callback) {
        FbUserInfo user;
        synchronized (R2FacebookApi.class) {
            loggedIn = user = deviceAccount;
        }
        if (user == null) {
            callback.onCancel();
        } else {
            NickNameUtils.saveFbNickname(context, user.getUserId(), user.getName());
            callback.onSuccess(user);
        }
    }

    public static synchronized boolean isLogin() {
        return loggedIn != null;
    }

    public static synchronized void logout() {
        loggedIn = null;
    }

    public static void shareLinkContent(Context context, String url, FbICallback<String> callback) {
        if (isLogin()) {
            callback.onSuccess(url);
        } else {
            callback.onCancel();
        }
    }

    public static void sharePhoto(Context context, Bitmap bitmap, FbICallback<String> callback) {
        if (isLogin() && bitmap != null) {
            callback.onSuccess("photo " + bitmap.getWidth() + "x" + bitmap.getHeight());
        } else {
            callback.onCancel();
        }
    }

    public static void getAllFriendsInGame(FbICallback<List<FbFriendInGame>> callback) {
        if (isLogin()) {
            callback.onSuccess(new ArrayList<>(friends));
        } else {
            callback.onCancel();
        }
    }
}
