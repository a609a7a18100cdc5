/*
 * Facebook variant of R2BindOrSwitchHelper: it passes service type "2" to the base class and
 * supplies signIn, which feeds a Facebook login into the base flow.
 */
package com.evrania.sdk.r2api.helper;

import android.app.Activity;

import com.evrania.sdk.entity.response.ResponseBindThirdPartyUidData;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.facebook.R2FacebookApi;
import com.evrania.sdk.facebook.callbacks.FbICallback;
import com.evrania.sdk.facebook.entity.FbError;
import com.evrania.sdk.facebook.entity.FbUserInfo;
import com.evrania.sdk.r2api.callback.R2APICallback;

public class FacebookBindOrSwitchHelper extends R2BindOrSwitchHelper {

	public FacebookBindOrSwitchHelper(String r2Uid, Activity activity,
			R2APICallback<ResponseBindThirdPartyUidData> callback) {
		super(r2Uid, activity, "2", callback);
	}

	public FacebookBindOrSwitchHelper(Activity activity, R2APICallback<ResponseLoginData> callback) {
		super(activity, "2", callback);
	}

	@Override
	protected void signIn() {
		R2FacebookApi.login(activity, new FbICallback<FbUserInfo>() {
			@Override
			public void onSuccess(FbUserInfo result) {
				// A null user and a cancel both reach onSignedIn with an empty uid, which the base
				// class reports as CANCELLED.
				onSignedIn(result == null ? "" : result.getUserId());
			}

			@Override
			public void onCancel() {
				onSignedIn("");
			}

			@Override
			public void onError(FbError error) {
				// Errors skip the bind or switch step and go straight to the caller with
				// Facebook's own code and message.
				report(error.getCode(), error.getMsg(), null);
			}
		});
	}
}
