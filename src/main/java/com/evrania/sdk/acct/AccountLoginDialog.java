/*
 * Builds a login chooser whose views are looked up by resource name in the host app's package, so
 * the layout and ids must exist there. open wires each button to one R2SDKAPI login and shows the
 * dialog. The guest button uses the result handler directly, and the others reach it through
 * R2TempLogin.toR2Callback, so every path ends in the same handler. That handler saves the login
 * info and token before passing the result on.
 */
package com.evrania.sdk.acct;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.common.utils.LoginInfoUpdateUtil;
import com.evrania.sdk.common.utils.R2LoginTokenUtil;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.r2api.R2SDKAPI;
import com.evrania.sdk.r2api.callback.R2APICallback;
import com.evrania.sdk.r2api.login.R2TempLogin;

/**
 * Offers the logins of R2SDKAPI. Every result reaches the callback (RESPONSE_OK with the login
 * data on success); the dialog closes on success or when the user backs out (CANCELLED).
 */
public class AccountLoginDialog extends Dialog {
	private final Activity activity;
	private final R2APICallback<ResponseLoginData> callback;

	public AccountLoginDialog(Activity activity, R2APICallback<ResponseLoginData> callback) {
		super(activity);
		this.activity = activity;
		this.callback = callback;
	}

	public void open() {
		setContentView(res("layout", "r2_acct_login"));
		// Touching outside cannot close the dialog, so cancelling, for example with the back key,
		// is the only way out besides a successful login, and it reports CANCELLED through the
		// same callback.
		setCanceledOnTouchOutside(false);
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				callback.onCompleted(R2TempLogin.CANCELLED, "cancelled", null);
			}
		});
		final R2SDKAPI api = R2SDKAPI.getInstance();
		final R2APICallback<ResponseLoginData> result = new R2APICallback<ResponseLoginData>() {
			@Override
			public void onCompleted(int code, String message, ResponseLoginData data) {
				// On success, the info and token are stored and the dialog dismissed before the
				// caller hears, so the caller already finds the new login saved. On failure, the
				// message is shown in r2_login_status and the dialog stays open for another try.
				// The caller's callback is reached either way, so it may be called once for each
				// failure and once more on success.
				if (code == R2SDKAPI.RESPONSE_OK) {
					LoginInfoUpdateUtil.update(activity.getApplicationContext(), data);
					R2LoginTokenUtil.saveOrUpdateLoginToken(activity.getApplicationContext(), data.getToken());
					dismiss();
				} else {
					((TextView) findViewById(res("id", "r2_login_status"))).setText(message);
				}
				callback.onCompleted(code, message, data);
			}
		};
		// One adapter shared by all the non-guest buttons.
		final R2Callback<ResponseLoginData> r2Result = R2TempLogin.toR2Callback(result);
		onClick("r2_login_guest", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				api.login(activity, result);
			}
		});
		onClick("r2_login_google_games", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				api.loginWithGoogleGamesUid(activity, r2Result);
			}
		});
		onClick("r2_login_facebook", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				api.loginWithFacebookUid(activity, r2Result);
			}
		});
		onClick("r2_login_google", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				api.loginWithGoogleAccountUid(activity, r2Result);
			}
		});
		onClick("r2_login_twitter", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				api.loginWithTwitterAccountUid(activity, r2Result);
			}
		});
		onClick("r2_login_email_btn", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				api.loginWithAccountPasswordInGame(activity, text("r2_login_email"), text("r2_login_password"), r2Result);
			}
		});
		show();
	}

	/**
	 * The text is trimmed, so spaces around an email or password are not sent, and the view must
	 * exist in the layout.
	 */
	private String text(String name) {
		return ((EditText) findViewById(res("id", name))).getText().toString().trim();
	}

	private void onClick(String name, View.OnClickListener listener) {
		findViewById(res("id", name)).setOnClickListener(listener);
	}

	/**
	 * getIdentifier returns 0 for a name it cannot find, so a missing layout or id shows up only
	 * when it is used.
	 */
	private int res(String type, String name) {
		return getContext().getResources().getIdentifier(name, type, getContext().getPackageName());
	}
}
