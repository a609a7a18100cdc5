/*
 * Lets a caller ask for one permission without handling the result itself. launchActivity keeps
 * the callback in a static field and starts this activity, which asks at once and finishes when
 * the answer comes. Only one request can be pending, because a second launch replaces the stored
 * callback.
 */
package com.evrania.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.evrania.sdk.callbacks.R2RequestPermissionCallback;

/** Asks the system for one permission and hands the answer to the caller's callback. */
public class R2RequestPermissionActivity extends Activity {
	private static final String PERMISSION = "permission";
	private static R2RequestPermissionCallback callback;

	public static void launchActivity(Activity activity, String permission, R2RequestPermissionCallback permissionCallback) {
		callback = permissionCallback;
		Intent intent = new Intent(activity, R2RequestPermissionActivity.class);
		intent.putExtra(PERMISSION, permission);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The request code 1 is not checked when the answer comes back.
		requestPermissions(new String[] { getIntent().getStringExtra(PERMISSION) }, 1);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		R2RequestPermissionCallback cb = callback;
		// The field is cleared before the callback runs, so each stored callback is called at most
		// once, and a callback that launches another request keeps its new callback.
		callback = null;
		finish();
		if (cb == null) {
			return;
		}
		// An empty result array, which the system gives when the request is interrupted, counts as
		// denied.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			cb.onGranted(permissions);
		} else {
			cb.onDenied(permissions);
		}
	}
}
