/*
 * Called back by the ad dialog flow with a result code and a message.
 */
package com.evrania.sdk.r2api.ad;

/** 200 when the ad was shown and closed, 201 when the user opened its link, else an error code. */
public interface R2AdCallback {
	void onCompleted(int code, String message);
}
