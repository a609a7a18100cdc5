/*
 * Google account variant of R2BindOrSwitchHelper with service type "4"; the first constructor sets
 * up a bind to the given r2 uid, the second a switch, and signIn uses the Google account login
 * rather than the games login.
 */
package com.evrania.sdk.r2api.helper;

import android.app.Activity;

import com.evrania.sdk.entity.response.ResponseBindThirdPartyUidData;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.google.games.R2GoogleGamesApi;
import com.evrania.sdk.google.games.callback.GoogleGamesCallback;
import com.evrania.sdk.google.games.entity.GoogleGamesError;
import com.evrania.sdk.google.games.entity.GoogleGamesUserInfo;
import com.evrania.sdk.r2api.callback.R2APICallback;

public class GoogleAccountBindOrSwitchHelper extends R2BindOrSwitchHelper {

	public GoogleAccountBindOrSwitchHelper(String r2Uid, Activity activity,
			R2APICallback<ResponseBindThirdPartyUidData> callback) {
		super(r2Uid, activity, "4", callback);
	}

	public GoogleAccountBindOrSwitchHelper(Activity activity, R2APICallback<ResponseLoginData> callback) {
		super(activity, "4", callback);
	}

	@Override
	protected void signIn() {
		R2GoogleGamesApi.loginGoogleAccount(activity, new GoogleGamesCallback<GoogleGamesUserInfo>() {
			@Override
			public void onSuccess(GoogleGamesUserInfo result) {
				// A null user or a cancel gives an empty uid, which the base class reports as
				// CANCELLED; errors pass the Google code and message to the caller unchanged.
				onSignedIn(result == null ? "" : result.getUserId());
			}

			@Override
			public void onCancel() {
				onSignedIn("");
			}

			@Override
			public void onError(GoogleGamesError error) {
				report(error.getCode(), error.getMsg(), null);
			}
		});
	}
}
