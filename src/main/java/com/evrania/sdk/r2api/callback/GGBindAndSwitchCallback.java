/*
 * Implemented by callers of GoogleGamesBindAndSwitchHelper.bindAndSwitchGoogleGames, which routes
 * every report of that flow here.
 */
package com.evrania.sdk.r2api.callback;

import com.evrania.sdk.entity.response.ResponseLoginData;

/**
 * code: R2SDKAPI.BOUND_SUCCESS (loginData null), SWITCH_TO_NEW_ACCOUNT or SWITCH_TO_OLD_ACCOUNT
 * (loginData of the account now logged in), else an error code.
 */
public interface GGBindAndSwitchCallback {
	void onCompleted(int code, String message, ResponseLoginData loginData);
}
