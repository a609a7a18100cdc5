/*
 * Builds an account screen from the login info saved on the device. It shows the R2 uid and the
 * Facebook, Google Games and Google account uids, or a not-bound label for each missing one. Three
 * buttons start the matching bind-or-switch helper for the shown uid. Bind results update only
 * this screen. The dialog cannot be cancelled, so it ends only through switch or close, and each
 * dismisses it before telling the AcctCallback.
 */
package com.evrania.sdk.acct;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrania.sdk.common.utils.LoginInfoUpdateUtil;
import com.evrania.sdk.entity.response.ResponseBindThirdPartyUidData;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.r2api.R2SDKAPI;
import com.evrania.sdk.r2api.callback.R2APICallback;
import com.evrania.sdk.r2api.helper.FacebookBindOrSwitchHelper;
import com.evrania.sdk.r2api.helper.GoogleAccountBindOrSwitchHelper;
import com.evrania.sdk.r2api.helper.GoogleGamesBindOrSwitchHelper;

/**
 * Shows the logged-in account and its bindings, binds Facebook / Google Games / Google account to
 * it, and switches account: logout, then onCompleted(100, ...). Close reports RESPONSE_OK.
 */
public class AccountManageDialog extends Dialog {
	public static final int SWITCH_ACCOUNT = 100;

	private final Activity activity;
	private final AcctCallback callback;
	/**
	 * Read once in open from the saved info, empty when none is saved, and passed to every helper;
	 * it is not re-read after a bind.
	 */
	private String r2Uid;

	public AccountManageDialog(Activity activity, String oldGoogleGamesId, AcctCallback callback) {
		super(activity);
		this.activity = activity;
		this.callback = callback;
	}

	public void open() {
		setContentView(res("layout", "r2_acct_manage"));
		setCancelable(false);
		ResponseLoginData info = LoginInfoUpdateUtil.getLoginInfo(getContext());
		// With no saved info, the account line shows "-", every binding line shows the not-bound
		// label and the helpers get an empty uid.
		r2Uid = info == null ? "" : info.getR2Uid();
		setText("r2_manage_account", getContext().getString(res("string", "r2_ui_account"),
				TextUtils.isEmpty(r2Uid) ? "-" : r2Uid));
		showBinding("r2_manage_fb", "r2_ui_facebook", info == null ? null : info.getFBUid());
		showBinding("r2_manage_gg", "r2_ui_google_games", info == null ? null : info.getGPUid());
		showBinding("r2_manage_google", "r2_ui_google", info == null ? null : info.getGAUid());
		onClick("r2_manage_bind_fb", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new FacebookBindOrSwitchHelper(r2Uid, activity, bindResult("r2_manage_fb", "r2_ui_facebook")).execute();
			}
		});
		onClick("r2_manage_bind_gg", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new GoogleGamesBindOrSwitchHelper(r2Uid, activity, bindResult("r2_manage_gg", "r2_ui_google_games")).execute();
			}
		});
		onClick("r2_manage_bind_google", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new GoogleAccountBindOrSwitchHelper(r2Uid, activity, bindResult("r2_manage_google", "r2_ui_google")).execute();
			}
		});
		onClick("r2_manage_switch", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logout comes before dismiss and the callback, so a caller told 100 already finds
				// the user logged out.
				R2SDKAPI.getInstance().logout(activity);
				dismiss();
				callback.onCompleted(SWITCH_ACCOUNT, "switch account");
			}
		});
		onClick("r2_manage_close", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				callback.onCompleted(R2SDKAPI.RESPONSE_OK, "closed");
			}
		});
		show();
	}

	private R2APICallback<ResponseBindThirdPartyUidData> bindResult(final String view, final String service) {
		return new R2APICallback<ResponseBindThirdPartyUidData>() {
			@Override
			public void onCompleted(int code, String message, ResponseBindThirdPartyUidData data) {
				if (code == R2SDKAPI.BOUND_SUCCESS) {
					// Only BOUND_SUCCESS updates the line, and it shows the bound label rather
					// than the new uid, since the result data is not read; any other code puts the
					// message in r2_manage_status.
					showBinding(view, service, getContext().getString(res("string", "r2_ui_bound")));
				} else {
					setText("r2_manage_status", message);
				}
			}
		};
	}

	/**
	 * An empty or null uid shows the not-bound label; Facebook with no uid, for example, reads as
	 * the Facebook label, then ": ", then the not-bound label.
	 */
	private void showBinding(String view, String service, String uid) {
		setText(view, getContext().getString(res("string", service)) + ": "
				+ (TextUtils.isEmpty(uid) ? getContext().getString(res("string", "r2_ui_not_bound")) : uid));
	}

	private void setText(String view, String text) {
		((TextView) findViewById(res("id", view))).setText(text);
	}

	private void onClick(String name, View.OnClickListener listener) {
		findViewById(res("id", name)).setOnClickListener(listener);
	}

	private int res(String type, String name) {
		return getContext().getResources().getIdentifier(name, type, getContext().getPackageName());
	}
}
