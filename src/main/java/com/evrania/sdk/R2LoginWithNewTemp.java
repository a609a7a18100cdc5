/*
 * Skips any third-party sign-in: doThirdPartyLogin reports an empty uid at once, so the helper
 * goes straight to its token or temp path.
 */
package com.evrania.sdk;

import android.app.Activity;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.entity.response.ResponseLoginData;

/**
 * Temp login without a third-party sign-in: a saved token logs in first, otherwise the cached (or a
 * new) temp id is sent as a third-party uid of type "5".
 */
public class R2LoginWithNewTemp extends R2LoginWithThirdPartyUidBindedHelper {

	public R2LoginWithNewTemp(Activity activity, R2Callback<ResponseLoginData> loginCallback) {
		super(activity, "5", loginCallback);
	}

	@Override
	public void doThirdPartyLogin() {
		onThirdPartyLoginFinished("");
	}
}
