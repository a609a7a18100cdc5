/*
 * Signs in with Twitter synchronously through TwitterSignIn, then either logs in to R2 with the
 * returned uid or binds it to an existing R2 account. Third-party type "6" marks the uid as
 * Twitter's in both paths.
 */
package com.evrania.sdk.twitter;

import android.app.Activity;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.entity.response.ResponseBindThirdPartyUidData;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.r2api.R2SDKAPI;
import com.evrania.sdk.r2api.callback.R2APICallback;
import com.evrania.sdk.r2api.helper.R2BindOrSwitchHelper;

/** Twitter sign-in, then the R2 login or binding with the Twitter uid (type "6"). */
public class R2Twitter {
    private static final R2Twitter INSTANCE = new R2Twitter();

    public static R2Twitter getInstance() {
        return INSTANCE;
    }

    public void doLogin(Activity activity, R2Callback<ResponseLoginData> callback) {
        String uid = TwitterSignIn.signIn();
        // A null uid means the sign-in didn't finish; it is reported as cancel without calling R2.
        if (uid == null) {
            callback.onCancel();
        } else {
            R2SDKAPI.getInstance().loginWithThirdPartyUid(uid, "6", callback);
        }
    }

    public void bindTwitter(Activity activity, String r2Uid, R2APICallback<ResponseBindThirdPartyUidData> callback) {
        // The helper drives binding and calls signIn itself; the override passes the Twitter uid,
        // possibly null, back through onSignedIn.
        new R2BindOrSwitchHelper(r2Uid, activity, "6", callback) {
            @Override
            protected void signIn() {
                onSignedIn(TwitterSignIn.signIn());
            }
        }.execute();
    }

    /** Twitter sign-in keeps no session of the SDK's own. */
    public void logout() {
    }
}
