/*
 * Adapts the guest-id login to the R2APICallback style. doLogin runs R2LoginWithGuestId with a
 * bridge callback, and the bridge maps success, cancel and error into one onCompleted(code,
 * message, data) call.
 */
package com.evrania.sdk.r2api.login;

import android.app.Activity;

import com.evrania.sdk.R2LoginWithGuestId;
import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.entity.R2Error;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.r2api.R2SDKAPI;
import com.evrania.sdk.r2api.callback.R2APICallback;

/**
 * Tourist login: the saved token when there is one, else the device's guest id, reported as
 * R2SDKAPI.RESPONSE_OK with the login data, or the error code, or CANCELLED.
 */
public class R2TempLogin {
	/**
	 * Code reported when the user cancels; the data is null then.
	 */
	public static final int CANCELLED = -1;

	private final Activity activity;
	private final R2APICallback<ResponseLoginData> callback;

	public R2TempLogin(Activity activity, R2APICallback<ResponseLoginData> callback) {
		this.activity = activity;
		this.callback = callback;
	}

	public void doLogin() {
		new R2LoginWithGuestId(activity, toR2Callback(callback)).doLogin();
	}

	/** Hands an R2Callback's result to an R2APICallback. */
	public static R2Callback<ResponseLoginData> toR2Callback(final R2APICallback<ResponseLoginData> callback) {
		return new R2Callback<ResponseLoginData>() {
			@Override
			public void onSuccess(ResponseLoginData result) {
				callback.onCompleted(R2SDKAPI.RESPONSE_OK, "success", result);
			}

			@Override
			public void onCancel() {
				callback.onCompleted(CANCELLED, "cancelled", null);
			}

			@Override
			public void onError(R2Error error) {
				int code;
				try {
					// Error codes arrive as text. A numeric one passes through, e.g. "1003"
					// becomes 1003, while a null or non-numeric code such as "abc" becomes -404.
					code = Integer.parseInt(error.getCode());
				} catch (Exception e) {
					code = -404;
				}
				callback.onCompleted(code, error.getDesc(), null);
			}
		};
	}
}
