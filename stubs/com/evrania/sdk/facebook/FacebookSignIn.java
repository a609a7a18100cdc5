// Stand-in for the Facebook SDK's sign-in, sharing and friends (the Facebook SDK can't be had here).
// Like the Facebook SDK it is initialised with the application (init); before that, each call answers
// an error. Login answers "cancelled" until a caller sets the account signed in on the device
// (setSignedIn); sharing needs a login; friends in game are the ones a caller sets.
package com.evrania.sdk.facebook;

import android.content.Context;
import android.graphics.Bitmap;

import com.evrania.sdk.facebook.callbacks.FbICallback;
import com.evrania.sdk.facebook.entity.FbError;
import com.evrania.sdk.facebook.entity.FbFriendInGame;
import com.evrania.sdk.facebook.entity.FbUserInfo;

import java.util.ArrayList;
import java.util.List;

public class FacebookSignIn {
    private static final FbError NOT_INITIALISED = new FbError(-1, "the Facebook SDK is not initialised");
    private static volatile Context application;
    private static FbUserInfo deviceAccount;
    private static FbUserInfo loggedIn;
    private static List<FbFriendInGame> friends = new ArrayList<>();

    /** The Facebook account signed in on the device (null: none) and its friends who play. */
    public static synchronized void setSignedIn(String id, String name, List<FbFriendInGame> friendsInGame) {
        deviceAccount = id == null ? null : new FbUserInfo(id, name);
        friends = friendsInGame == null ? new ArrayList<FbFriendInGame>() : friendsInGame;
        loggedIn = null;
    }

    static void init(Context context) {
        application = context.getApplicationContext();
    }

    /** Initialised for the application that the context belongs to (a new application starts uninitialised). */
    private static boolean initialised(Context context) {
        return application == context.getApplicationContext();
    }

    static void login(Context context, FbICallback<FbUserInfo> callback) {
        if (!initialised(context)) {
            callback.onError(NOT_INITIALISED);
            return;
        }
        FbUserInfo user;
        synchronized (FacebookSignIn.class) {
            loggedIn = user = deviceAccount;
        }
        if (user == null) {
            callback.onCancel();
        } else {
            callback.onSuccess(user);
        }
    }

    static synchronized boolean isLogin() {
        return loggedIn != null;
    }

    static synchronized void logout() {
        loggedIn = null;
    }

    static void shareLinkContent(Context context, String url, FbICallback<String> callback) {
        if (!initialised(context)) {
            callback.onError(NOT_INITIALISED);
        } else if (isLogin()) {
            callback.onSuccess(url);
        } else {
            callback.onCancel();
        }
    }

    static void sharePhoto(Context context, Bitmap bitmap, FbICallback<String> callback) {
        if (!initialised(context)) {
            callback.onError(NOT_INITIALISED);
        } else if (isLogin() && bitmap != null) {
            callback.onSuccess("photo " + bitmap.getWidth() + "x" + bitmap.getHeight());
        } else {
            callback.onCancel();
        }
    }

    static void getAllFriendsInGame(FbICallback<List<FbFriendInGame>> callback) {
        if (application == null) {
            callback.onError(NOT_INITIALISED);
        } else if (isLogin()) {
            callback.onSuccess(new ArrayList<>(friends));
        } else {
            callback.onCancel();
        }
    }
}
