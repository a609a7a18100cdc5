/*
 * Uses the bind constructor with a null callback, so bindCallback is null and the base class takes
 * the lookup path; report is overridden to send every outcome to the GGBindAndSwitchCallback
 * instead. bindAndSwitchGoogleGames must be the entry point, since calling execute alone leaves
 * callback null.
 */
package com.evrania.sdk.r2api.helper;

import android.app.Activity;

import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.r2api.callback.GGBindAndSwitchCallback;

/** Binds the signed-in Google Games uid to the r2 uid when it is free, else switches to its account. */
public class GoogleGamesBindAndSwitchHelper extends GoogleGamesBindOrSwitchHelper {
	private GGBindAndSwitchCallback callback;

	public GoogleGamesBindAndSwitchHelper(Activity activity, String r2Uid) {
		super(r2Uid, activity, null);
	}

	public void bindAndSwitchGoogleGames(GGBindAndSwitchCallback callback) {
		this.callback = callback;
		execute();
	}

	@Override
	protected boolean isBindAndSwitch() {
		return true;
	}

	@Override
	protected void report(int code, String message, Object data) {
		callback.onCompleted(code, message, (ResponseLoginData) data);
	}
}
