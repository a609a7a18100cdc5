// Stand-in for Twitter sign-in (the Twitter kit can't be had here). Sign-in answers "cancelled"
// until a caller sets the account signed in on the device (setSignedIn); what the SDK does with
// the uid (R2 login, bind) is the SDK's own code.
package com.evrania.sdk.twitter;

import android.app.Activity;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.entity.response.ResponseBindThirdPartyUidData;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.r2api.R2SDKAPI;
import com.evrania.sdk.r2api.callback.R2APICallback;
import com.evrania.sdk.r2api.helper.R2BindOrSwitchHelper;

public class R2Twitter {
    private static final R2Twitter INSTANCE = new R2Twitter();
    private static volatile String deviceUid;

    public static R2Twitter getInstance() {
        return INSTANCE;
    }

    /** The Twitter account signed in on the device (null: none). */
    public static void setSignedIn(String uid) {
        deviceUid = uid;
    }

    public void doLogin(Activity activity, R2Callback<ResponseLoginData> callback) {
        String uid = deviceUid;
        if (uid == null) {
            callback.onCancel();
        } else {
            R2SDKAPI.getInstance().loginWithThirdPartyUid(uid, "6", callback);
        }
    }

    public void bindTwitter(Activity activity, String r2Uid, R2APICallback<ResponseBindThirdPartyUidData> callback) {
        new R2BindOrSwitchHelper(r2Uid, activity, "6", callback) {
            @Override
            protected void signIn() {
                onSignedIn(deviceUid);
            }
        }.execute();
    }

    public void logout() {
    }
}
