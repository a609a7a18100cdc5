/*
 * The two outcomes of a permission request; each is given the permissions that were asked for.
 */
package com.evrania.sdk.callbacks;

public interface R2RequestPermissionCallback {
	void onGranted(String[] permissions);

	void onDenied(String[] permissions);
}
