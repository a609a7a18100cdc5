/*
 * Plugs a Google account sign-in into the bound-login helper. The constructor fixes the
 * third-party type, and doThirdPartyLogin asks R2GoogleGamesApi for the account. Every outcome
 * ends in onThirdPartyLoginFinished, so the helper gets exactly one answer, and an empty uid
 * stands for a sign-in that failed, was cancelled or gave no uid.
 */
package com.evrania.sdk;

import android.app.Activity;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.google.games.R2GoogleGamesApi;
import com.evrania.sdk.google.games.callback.GoogleGamesCallback;
import com.evrania.sdk.google.games.entity.GoogleGamesError;
import com.evrania.sdk.google.games.entity.GoogleGamesUserInfo;

/**
 * Logs in with the Google account uid (type "4"); a cancelled or failed sign-in falls back to the
 * token or temp login.
 */
public class R2LoginWithGoogleAccountId extends R2LoginWithThirdPartyUidBindedHelper {

	public R2LoginWithGoogleAccountId(Activity activity, R2Callback<ResponseLoginData> loginCallback) {
		super(activity, "4", loginCallback);
	}

	@Override
	public void doThirdPartyLogin() {
		R2GoogleGamesApi.loginGoogleAccount(mainActivity, new GoogleGamesCallback<GoogleGamesUserInfo>() {
			@Override
			public void onSuccess(GoogleGamesUserInfo result) {
				// A null result and a null user id both become the empty string, the same value
				// that cancel and error pass, so the helper cannot tell these cases apart.
				String uid = result == null ? null : result.getUserId();
				onThirdPartyLoginFinished(uid == null ? "" : uid);
			}

			@Override
			public void onCancel() {
				R2Logger.i("Google account sign-in cancelled");
				onThirdPartyLoginFinished("");
			}

			@Override
			public void onError(GoogleGamesError error) {
				R2Logger.e("Google account sign-in failed: " + error.getMsg());
				onThirdPartyLoginFinished("");
			}
		});
	}
}
