/*
 * The constructor decides the mode: the bind constructor sets bindCallback, the switch constructor
 * sets switchCallback, and subclasses turn on bind-and-switch by overriding isBindAndSwitch.
 * execute calls the subclass signIn, which must end in onSignedIn or report. onSignedIn then
 * either binds or looks up the uid's account on a worker thread and posts the answer back to the
 * main thread. Every path ends in one report call.
 */
package com.evrania.sdk.r2api.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evrania.sdk.R2IdsRelationshipQuery;
import com.evrania.sdk.R2Login;
import com.evrania.sdk.R2ThirdPartyUidBind;
import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.common.utils.LoginInfoUpdateUtil;
import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.common.utils.R2LoginTokenUtil;
import com.evrania.sdk.config.R2RequestURL;
import com.evrania.sdk.entity.R2Error;
import com.evrania.sdk.entity.response.ResponseBindThirdPartyUidData;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.entity.response.ResponseQueryIdsRelationshipData;
import com.evrania.sdk.r2api.R2SDKAPI;
import com.evrania.sdk.r2api.callback.R2APICallback;

/**
 * Signs in with a service (subclasses), then either binds the service uid to the given r2 uid
 * (bind), or logs in to the r2 account bound to it (switch; a new account only when
 * enableCreateNewAccount), or both (bind and switch: bind when the uid is free, else switch).
 */
public abstract class R2BindOrSwitchHelper {
	public static final int CANCELLED = -1;
	public static final int NOT_BOUND = -2;
	public static final int NETWORK_ERROR = -404;

	/**
	 * Read only in switch mode: when the uid has no account, true logs in and creates one, while
	 * false reports NOT_BOUND.
	 */
	public boolean enableCreateNewAccount = false;
	protected final Activity activity;
	/**
	 * Service type sent with bind, lookup and login: "2", "3" or "4", set by the subclasses.
	 */
	private final String type;
	private final String r2Uid;
	private final R2APICallback<ResponseBindThirdPartyUidData> bindCallback;
	private final R2APICallback<ResponseLoginData> switchCallback;
	private final Handler handler = new Handler(Looper.getMainLooper());

	protected R2BindOrSwitchHelper(String r2Uid, Activity activity, String type,
			R2APICallback<ResponseBindThirdPartyUidData> callback) {
		this.r2Uid = r2Uid;
		this.activity = activity;
		this.type = type;
		this.bindCallback = callback;
		this.switchCallback = null;
	}

	protected R2BindOrSwitchHelper(Activity activity, String type, R2APICallback<ResponseLoginData> callback) {
		this.r2Uid = null;
		this.activity = activity;
		this.type = type;
		this.bindCallback = null;
		this.switchCallback = callback;
	}

	/** Signs in with the service and ends in onSignedIn (empty uid when cancelled) or report. */
	protected abstract void signIn();

	public void execute() {
		signIn();
	}

	/** Bind and switch: bind when the uid is free, else log in to its account. */
	protected boolean isBindAndSwitch() {
		return false;
	}

	protected void onSignedIn(String tpUid) {
		R2Logger.d("signed in with type " + type + ", uid = " + tpUid);
		if (TextUtils.isEmpty(tpUid)) {
			report(CANCELLED, "cancelled", null);
		} else if (bindCallback != null) {
			bind(tpUid);
		} else {
			lookUp(tpUid);
		}
	}

	protected void report(int code, String message, Object data) {
		if (bindCallback != null) {
			bindCallback.onCompleted(code, message, (ResponseBindThirdPartyUidData) data);
		} else {
			// With neither callback set this call would throw, so a subclass built with a null
			// callback must override report.
			switchCallback.onCompleted(code, message, (ResponseLoginData) data);
		}
	}

	static int code(R2Error error) {
		try {
			// The server's code arrives as text: "1012" gives 1012, while null or "abc" gives
			// NETWORK_ERROR.
			return Integer.parseInt(error.getCode());
		} catch (Exception e) {
			return NETWORK_ERROR;
		}
	}

	private void bind(final String tpUid) {
		new R2ThirdPartyUidBind(activity, r2Uid, tpUid, type, new R2Callback<ResponseBindThirdPartyUidData>() {
			@Override
			public void onSuccess(ResponseBindThirdPartyUidData result) {
				// In bind-and-switch the bind result is dropped, so loginData stays null for
				// BOUND_SUCCESS, as GGBindAndSwitchCallback describes.
				report(R2SDKAPI.BOUND_SUCCESS, "bound", isBindAndSwitch() ? null : result);
			}

			@Override
			public void onCancel() {
				report(CANCELLED, "cancelled", null);
			}

			@Override
			public void onError(R2Error error) {
				// bind and switch: the r2 account has another uid of this type (1012), so the free
				// uid gets an account of its own
				if (isBindAndSwitch() && code(error) == 1012) {
					login(tpUid, false);
				} else {
					report(code(error), error.getDesc(), null);
				}
			}
		}).executeAsync();
	}

	private void lookUp(final String tpUid) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final ResponseQueryIdsRelationshipData relationship = new R2IdsRelationshipQuery(
						activity.getApplicationContext(), tpUid, type, null).executeSync();
				// The query result is handed to the main thread through handler, so onLookedUp and
				// every report after it run there.
				handler.post(new Runnable() {
					@Override
					public void run() {
						onLookedUp(tpUid, relationship);
					}
				});
			}
		}).start();
	}

	private void onLookedUp(String tpUid, ResponseQueryIdsRelationshipData relationship) {
		if (relationship == null || !"0".equals(relationship.getCode())) {
			report(NETWORK_ERROR, "failed to query the account of the uid", null);
			return;
		}
		String boundR2Uid = relationship.getR2Uid();
		boolean bound = !TextUtils.isEmpty(boundR2Uid);
		if (isBindAndSwitch()) {
			// Free uid: bind it to r2Uid. Uid already on r2Uid: report BOUND_SUCCESS with no
			// request. Uid on another account: log in to that account as an old account.
			if (!bound) {
				bind(tpUid);
			} else if (boundR2Uid.equals(r2Uid)) {
				report(R2SDKAPI.BOUND_SUCCESS, "already bound", null);
			} else {
				login(tpUid, true);
			}
		} else if (!bound && !enableCreateNewAccount) {
			report(NOT_BOUND, "no account is bound to this uid", null);
		} else {
			login(tpUid, bound);
		}
	}

	private void login(String tpUid, final boolean oldAccount) {
		R2Login login = new R2Login(activity.getApplicationContext(), new R2Callback<ResponseLoginData>() {
			@Override
			public void onSuccess(ResponseLoginData result) {
				// Local login info and the token are saved before the caller is told, so both are
				// already updated when the callback runs.
				LoginInfoUpdateUtil.update(activity.getApplicationContext(), result);
				R2LoginTokenUtil.saveOrUpdateLoginToken(activity.getApplicationContext(), result.getToken());
				// oldAccount is true when the uid already had an account and false when this login
				// made one, for example after a 1012 bind failure.
				report(oldAccount ? R2SDKAPI.SWITCH_TO_OLD_ACCOUNT : R2SDKAPI.SWITCH_TO_NEW_ACCOUNT, "switched", result);
			}

			@Override
			public void onCancel() {
				report(CANCELLED, "cancelled", null);
			}

			@Override
			public void onError(R2Error error) {
				report(code(error), error.getDesc(), null);
			}
		});
		login.initThirdPartyUidLoginData(tpUid, type);
		login.setRequestUrl(R2RequestURL.LOGIN.getUrl(activity));
		login.executeAsync();
	}
}
