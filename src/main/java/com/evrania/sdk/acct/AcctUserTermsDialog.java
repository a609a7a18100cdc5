/*
 * Shows the terms layout as a dialog that cannot be cancelled, so accepting is the only way out.
 * Accepting stores the flag through SharedPreferenceUtil, dismisses the dialog and reports
 * RESPONSE_OK.
 */
package com.evrania.sdk.acct;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.evrania.sdk.common.utils.SharedPreferenceUtil;
import com.evrania.sdk.r2api.R2SDKAPI;

/** The user terms; accepting them is remembered, so loginWithUI shows them only until then. */
public class AcctUserTermsDialog extends Dialog {
	private final AcctCallback callback;

	public AcctUserTermsDialog(Activity activity, AcctCallback callback) {
		super(activity);
		this.callback = callback;
	}

	public void open() {
		setContentView(res("layout", "r2_acct_terms"));
		setCancelable(false);
		findViewById(res("id", "r2_terms_accept")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saved before the callback, so a caller that checks the flag straight away finds
				// it set.
				SharedPreferenceUtil.saveReadingUserTerms(getContext());
				dismiss();
				callback.onCompleted(R2SDKAPI.RESPONSE_OK, "accepted");
			}
		});
		show();
	}

	private int res(String type, String name) {
		return getContext().getResources().getIdentifier(name, type, getContext().getPackageName());
	}
}
