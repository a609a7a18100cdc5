/*
 * Logs a user in to the r2 server after a login with another platform that a subclass supplies.
 * doLogin creates a Handler on the calling thread and calls the abstract doThirdPartyLogin. The
 * subclass must then call onThirdPartyLoginFinished, which shows a loading dialog, reads the
 * stored login token and old temp account, and picks one request kind. Each kind builds an R2Login
 * and runs it through doRequest. handleResponse turns the result into success, an error, a choice
 * dialog or a token reset. Every outcome ends in a quitOn method that posts to the handler, closes
 * the dialog and calls the callback, and the shared isCancelled flag stops every later step.
 */
package com.evrania.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.common.utils.LoginInfoUpdateUtil;
import com.evrania.sdk.common.utils.R2Checker;
import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.common.utils.R2LoginTokenUtil;
import com.evrania.sdk.common.utils.R2NewTempLoginUtil;
import com.evrania.sdk.common.utils.R2OldTempAccountHelper;
import com.evrania.sdk.common.utils.R2SdkAsyncTask;
import com.evrania.sdk.common.utils.UUIDFactory;
import com.evrania.sdk.config.R2Constants;
import com.evrania.sdk.config.R2RequestURL;
import com.evrania.sdk.entity.R2Error;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.google.games.R2GoogleGamesApi;
import com.evrania.sdk.r2api.R2SDKAPI;
import com.evrania.sdk.widget.LoginChoiceDialog;
import com.evrania.sdk.widget.R2LoadingView;

import java.io.File;

/**
 * 使用第三方uid登录来登录r2服务器的帮助类 <br/>
 * 使用方法: <br/>
 * 继承此类，实现其抽象方法，在抽象方法实现的最后一定要调用onThirdPartyLoginFinished方法，否则r2服务器的登录就不会执行
 */
public abstract class R2LoginWithThirdPartyUidBindedHelper {
	/**
	 * Set true by the loading dialog's cancel listener and reset when a new dialog is shown. Every
	 * request step, the response handler and the quitOn methods check it, so once it is true no
	 * further request or callback runs. It is volatile so a write made in one thread is seen by
	 * reads in another.
	 */
	private volatile boolean isCancelled = false;
	/**
	 * Decides whether the cancel listener also reports onCancel to the caller. The quitOn methods
	 * set it false before closing the dialog, so a finished login is not reported a second time as
	 * a cancel.
	 */
	private volatile boolean cancelledWithQuit = true;
	private R2LoadingView dialog = null;
	/**
	 * When false, both showing and cancelling the dialog are skipped. No cancel listener then
	 * exists, so isCancelled stays false for the whole login.
	 */
	private boolean isProgressDialogUsed = true;
	public Activity mainActivity = null;
	/**
	 * Created in doLogin and used for every callback post. doLogin must therefore run before
	 * onThirdPartyLoginFinished, or the first post finds it null.
	 */
	private Handler handler = null;
	// 需要向r2服务器的登录请求传递的第三方uid类型
	private String requestThirdPartyUidType = "";
	public R2Callback<ResponseLoginData> loginCallback = null;
	// 错误对象
	R2Error r2Error = null;
	// 第三方uid
	public String thirdPartyUid = "";
	// r2登录token
	public String r2LoginToken = "";
	// 老版本游戏的临时账号
	public String oldTempAccount = "";
	/**
	 * The request of the current attempt, replaced by each do*Login method and read by the async
	 * task when it runs.
	 */
	private R2Login r2Login = null;
	// 是否正在执行token登录
	private boolean isDoingTokenLogin = false;
	// 用r2Sdk的异步接口做请求
	R2SdkAsyncTask<ResponseLoginData> loginWithR2SdkAsyncTask = null;
	// 返回的数据对象
	private ResponseLoginData responseLoginData = null;
	// 一个对话框对象，当有重复的绑定信息时，如果r2服务器返回了错误码，就有可能需要用到它来提示用户选择
	LoginChoiceDialog choiceDialog = null;

	/**
	 * Stores the activity, the uid type string sent with uid-carrying requests, and the callback.
	 * If the activity or the callback is null, doLogin returns without reporting anything.
	 */
	public R2LoginWithThirdPartyUidBindedHelper(Activity mainActivity, String reqThirdPartyUidType,
			R2Callback<ResponseLoginData> cb) {
		this.mainActivity = mainActivity;
		this.requestThirdPartyUidType = reqThirdPartyUidType;
		this.loginCallback = cb;
		r2Error = new R2Error();
	}

	/**
	 * 返回是否使用进度框
	 * 
	 * @return
	 */
	public boolean isProgressDialogUsed() {
		return isProgressDialogUsed;
	}

	/**
	 * 设置是否使用进度框
	 * 
	 * @param isProgressDialogUsed
	 */
	public void setProgressDialogUsed(boolean isProgressDialogUsed) {
		this.isProgressDialogUsed = isProgressDialogUsed;
	}

	private void showSystemDefaultProgressDialog() {
		if (isProgressDialogUsed == false) {
			return;
		}
		if (dialog != null) {
			// A dialog swapped out by the helper is not a user quit. Its cancel listener runs only
			// after this method has reset the flags below, so it is removed before the cancel.
			cancelledWithQuit = false;
			dialog.setOnCancelListener(null);
			dialog.cancel();
			dialog = null;
		}

		// A dialog that is not closed by touching outside it.
		dialog = new R2LoadingView(mainActivity);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				// Set first, so every pending step and any request result that arrives later
				// returns without effect.
				isCancelled = true;
				R2Logger.e("progressDialog is cancelled,now isCancelled = true");
				if (cancelledWithQuit) {
					// Posted through the handler, so onCancel reaches the caller on the thread
					// that ran doLogin.
					handler.post(new Runnable() {
						@Override
						public void run() {
							loginCallback.onCancel();
						}
					});
				}
			}
		});
		// Both flags are reset for the new dialog, so it starts the login as not cancelled and a
		// user cancel of it is reported as a quit.
		isCancelled = false;
		cancelledWithQuit = true;
		dialog.show();
	}

	/**
	 * Cancelling runs the listener, which sets isCancelled. The dialog field stays set until the
	 * next show replaces it.
	 */
	private void cancelSystemDefaultProgressDialog() {
		if (isProgressDialogUsed == false) {
			return;
		}
		if (dialog != null) {
			dialog.cancel();
		}
	}

	/**
	 * 登录入口函数
	 */
	public void doLogin() {
		R2Logger.i("R2LoginWithThirdPartyUidHelper - doLogin() is called in the thread = "
				+ Thread.currentThread().getId());
		// Without an activity and a callback there is nothing to report to, so it returns
		// silently.
		if (mainActivity == null || loginCallback == null) {
			return;
		}
		try {
			R2Logger.i("R2LoginWithThirdPartyUidHelper - Handler is created in the thread = "
					+ Thread.currentThread().getId());
			// new Handler() binds to the current thread's Looper and throws when that thread has
			// none. The catch turns this into error -1001.
			handler = new Handler();
		} catch (Exception e) {
			e.printStackTrace();
			handler = null;
		}
		if (handler == null) {
			r2Error.setCode("-1001");
			r2Error.setDesc("hanlder should be created in the ui thread");
			// No handler to post through: the error goes to the caller on this thread.
			loginCallback.onError(r2Error);
			return;
		}

		// The subclass performs its own login and must end by calling onThirdPartyLoginFinished;
		// otherwise no r2 request is ever sent.
		doThirdPartyLogin();
	}

	/**
	 * 当第三方（Google或者Facebook等）登录完成后调用这个函数,这个函数会将r2sdk的登录接口调用起来
	 * 
	 * @param thirdPartyUid
	 */
	public void onThirdPartyLoginFinished(String thirdPartyUid) {
		// 显示一个默认的进度框，可以用cancelSystemDefaultProgressDialog函数取消掉这个进度对话框
		showSystemDefaultProgressDialog();

		// Kept for the request builders and the choice dialog; a null or empty value means no
		// third-party uid.
		this.thirdPartyUid = thirdPartyUid;

		try {
			// Any failure while reading the token counts as having no token.
			r2LoginToken = R2LoginTokenUtil.getLoginToken(mainActivity.getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
			r2LoginToken = "";
		}

		// 获取老版本游戏的临时账号
		try {
			oldTempAccount = R2OldTempAccountHelper.getOldTempAccount(mainActivity.getBaseContext());
		} catch (Exception e) {
			e.printStackTrace();
			oldTempAccount = "";
		}

		if (R2Checker.isStringNotNullAndEmpty(this.thirdPartyUid)) {
			R2Logger.i("onThirdPartyLoginFinished is called with thirdPartyUid=" + this.thirdPartyUid);
		} else {
			R2Logger.i("onThirdPartyLoginFinished is called with thirdPartyUid=null");
		}

		if (R2Checker.isStringNotNullAndEmpty(r2LoginToken)) {
			R2Logger.i("onThirdPartyLoginFinished is called with r2LoginToken=***");
		} else {
			R2Logger.i("onThirdPartyLoginFinished is called with r2LoginToken=null");
		}

		if (R2Checker.isStringNotNullAndEmpty(oldTempAccount)) {
			R2Logger.i("onThirdPartyLoginFinished is called with oldTempAccount=" + oldTempAccount);
		} else {
			R2Logger.i("onThirdPartyLoginFinished is called with oldTempAccount=null");
		}

		// First match wins. With token "abc" and uid "u1", a token login that carries the uid is
		// sent. With no token, an empty old account and uid "u1", a uid login is sent. With all
		// three empty, a new temp login is sent.
		if (R2Checker.isStringNotNullAndEmpty(r2LoginToken)) {
			doTokenLogin();
		} else if (R2Checker.isStringNotNullAndEmpty(oldTempAccount)) {
			doOldTempAccountLogin();
		} else if (R2Checker.isStringNotNullAndEmpty(this.thirdPartyUid)) {
			doThirdPartyUidLogin();
		} else {
			R2Logger.e("tp login cancel or failed , and login token not exists, so doNewTempLogin and save token");
			doNewTempLogin();
		}
	}

	private void doTokenLogin() {
		if (isCancelled) {
			return;
		}
		R2Logger.i("doTokenLogin() is called");
		// The uid and its type are sent with the token only when a uid is set; otherwise both are
		// empty strings.
		r2Login = new R2Login(mainActivity.getApplicationContext(), null);
		if (R2Checker.isStringNotNullAndEmpty(thirdPartyUid)) {
			r2Login.initTokenLoginData(r2LoginToken, thirdPartyUid, requestThirdPartyUidType);
		} else {
			r2Login.initTokenLoginData(r2LoginToken, "", "");
		}
		r2Login.setRequestUrl(getNewLoginRequestURL());
		// Remembers which path a declined choice dialog should go back to.
		isDoingTokenLogin = true;
		doRequest();
	}

	private void doThirdPartyUidLogin() {
		if (isCancelled) {
			return;
		}
		R2Logger.i("doThirdPartyUidLogin() is called");
		r2Login = new R2Login(mainActivity.getApplicationContext(), null);
		// Sends the uid with the type given to the constructor.
		r2Login.initThirdPartyUidLoginData(thirdPartyUid, requestThirdPartyUidType);
		r2Login.setRequestUrl(getNewLoginRequestURL());
		isDoingTokenLogin = false;
		doRequest();
	}

	private void doNewTempAccountLogin() {
		if (isCancelled) {
			return;
		}
		R2Logger.i("doNewTempAccountLogin() is called");
		r2Login = new R2Login(mainActivity.getApplicationContext(), null);
		r2Login.initNewTempLoginData();
		r2Login.setRequestUrl(getNewLoginRequestURL());
		isDoingTokenLogin = false;
		doRequest();
	}

	private void doOldTempAccountLogin() {
		if (isCancelled) {
			return;
		}
		R2Logger.i("doOldTempAccountLogin() is called");
		// This can be reached with an empty account through the choice dialog's decline path, and
		// there it ends the login as a cancel.
		if (R2Checker.isStringNullOrEmpty(oldTempAccount)) {
			quitOnCancel();
			return;
		} else {
			r2Login = new R2Login(mainActivity.getApplicationContext(), null);
			if (R2Checker.isStringNotNullAndEmpty(thirdPartyUid)) {
				r2Login.initOldTempLoginData(oldTempAccount, thirdPartyUid, requestThirdPartyUidType);
			} else {
				r2Login.initOldTempLoginData(oldTempAccount, "", "");
			}
			// The one path that uses the old_account_login address; all others use login.
			r2Login.setRequestUrl(getOldLoginRequestURL());
			isDoingTokenLogin = false;
			doRequest();
		}
	}

	private void doNewTempLogin() {
		R2Logger.d("doNewTempLogin() called");
		if (isCancelled) {
			return;
		}
		R2Logger.i("doNewTempLogin() is called");
		r2Login = new R2Login(mainActivity.getApplicationContext(), null);
		// The temp id is sent as a third-party uid with type "5".
		r2Login.initThirdPartyUidLoginData(getTempLoginId(), "5");
		r2Login.setRequestUrl(getNewLoginRequestURL());
		isDoingTokenLogin = false;
		doRequest();
	}

	private String getTempLoginId() {
		// 读取本地缓存的tempLoginId,如果能读取到，则返回
		// 如果不能读取到，才生成一个，并且缓存一份
		String tempLoginId = R2NewTempLoginUtil.getTempLoginId(mainActivity.getApplicationContext());
		// A cached id is reused, so the same device keeps one temp id. Saving runs every time,
		// which rewrites the same value when it was already cached.
		if (TextUtils.isEmpty(tempLoginId)) {
			tempLoginId = generateTempLoginId();
		}
		R2NewTempLoginUtil.saveTempLoginId(mainActivity.getApplicationContext(), tempLoginId);
		R2Logger.e("tempLoginId = " + tempLoginId);
		return tempLoginId;
	}

	private String generateTempLoginId() {
		// 使用uuid作为生成tempLoginId的方式
		return UUIDFactory.generateUUID();
	}

	private String getNewLoginRequestURL() {
		// login 接口地址
		return R2RequestURL.LOGIN.getUrl(mainActivity.getBaseContext());
	}

	private String getOldLoginRequestURL() {
		// old_account_login 接口地址
		return R2RequestURL.OLD_ACCOUNT_LOGIN.getUrl(mainActivity.getBaseContext());
	}

	private void doRequest() {
		if (loginWithR2SdkAsyncTask != null) {
			// 取消之前未完成的请求
			loginWithR2SdkAsyncTask.cancel(true);
			loginWithR2SdkAsyncTask = null;
		}

		// Checked after any older task is stopped, so a cancelled login still stops an earlier
		// request.
		if (isCancelled) {
			return;
		}

		loginWithR2SdkAsyncTask = new R2SdkAsyncTask<ResponseLoginData>() {

			@Override
			public Activity getOwnerActivity() {
				return mainActivity;
			}

			@Override
			protected void onCancelled() {

			}

			@Override
			protected ResponseLoginData doInBackground() {
				if (r2Login != null) {
					// A null result, including when no request object is set, reaches
					// handleResponse as a network failure.
					return r2Login.executeSync();
				} else {
					return null;
				}
			}

			@Override
			protected void onPostExecute(ResponseLoginData result) {
				handleResponse(result);
			}

		};
		loginWithR2SdkAsyncTask.execute();
	}

	private void handleResponse(ResponseLoginData result) {
		// Results that arrive after the user cancelled are dropped without a callback.
		if (isCancelled) {
			return;
		}

		responseLoginData = result;

		if (responseLoginData == null) {
			R2Logger.e("Login Failed [network problems]");
			r2Error.setCode("-404");
			r2Error.setDesc("network problems");
			quitOnError();
		} else {
			R2Logger.e("Login Succeeded - " + responseLoginData.toString());
			String code = responseLoginData.getCode();
			String desc = responseLoginData.getMsg();

			// Null code and message become empty strings, so the comparisons below and the
			// reported error never hold null.
			if (code == null) {
				code = "";
			}
			if (desc == null) {
				desc = "";
			}

			if ("0".equals(code)) {
				try {
					R2Logger.i("r2 uid = " + responseLoginData.getR2Uid());
					R2Logger.i("login token = ***");
					R2Logger.i("fb uid = " + responseLoginData.getFBUid());
					R2Logger.i("gp uid = " + responseLoginData.getGPUid());
					R2Logger.i("bound r2 account = " + responseLoginData.getBoundR2Account());
					R2Logger.i("r2 username = " + responseLoginData.getR2UserName());
					R2Logger.i("r2 email account = " + responseLoginData.getR2EmailAccount());

					R2Logger.i("Login Successfully,get the valid token and save or update it now");

					// 更新登录信息，例如fb、google、bound r2 account、r2username、r2 email account等等
					LoginInfoUpdateUtil.update(mainActivity.getApplicationContext(), responseLoginData);

					// 将登录token保存下来
					R2LoginTokenUtil.saveOrUpdateLoginToken(mainActivity.getApplicationContext(),
							responseLoginData.getToken());

					quitOnSuccess();
				} catch (Exception e) {
					e.printStackTrace();

					// 保存登录信息失败时，按取消处理
					quitOnCancel();
					return;
				}
			} else {
				// Codes 1008, 1009 and 1010 open a choice dialog and return without finishing. The
				// login goes on from the user's choice.
				if ("1008".equals(code)) {
					handle1008Error();
					return;
				} else if ("1009".equals(code)) {
					handle1009Error();
					return;
				} else if ("1010".equals(code)) {
					handle1010Error();
					return;
				} else if ("1001".equals(code) && TextUtils.isEmpty(thirdPartyUid)) {
					// 客户端token失效; with a third-party uid set, 1001 is reported as an error below
					handle1001Error();
				} else {
					r2Error.setCode(code);
					r2Error.setDesc(desc);

					quitOnError();
				}
			}
		}
	}

	private void handle1001Error() {
		R2Logger.e("handle1001Error called");
		// Deletes four token files: the old and new names, each in the token save path and in the
		// app files directory. It then runs a new temp login through R2SDKAPI and relays its
		// result.
		if (TextUtils.isEmpty(thirdPartyUid)) {
			String dataDirPath = mainActivity.getApplicationContext().getFilesDir().getAbsolutePath();
			// 清除旧的token目录
			String tokenSaveSDCardPath = R2Constants.getTokenSavePath(mainActivity.getApplicationContext());
			String tokenSaveInDataDirPath = dataDirPath + File.separator + R2Constants.getTokenSaveName();
			R2Logger.e("tokenSaveSDCardPath = " + tokenSaveSDCardPath);
			R2Logger.e("tokenSaveAppFilePath = " + tokenSaveInDataDirPath);
			deleteTokenFile(tokenSaveSDCardPath);
			deleteTokenFile(tokenSaveInDataDirPath);
			// 清除新的token目录
			String newTokenSaveSDCardPath = R2Constants.getNewTokenSavePath(mainActivity.getApplicationContext());
			String newTokenSaveInDataDirPath = dataDirPath + File.separator + R2Constants.getNewTokenSaveName();
			R2Logger.e("newTokenSaveSDCardPath = " + newTokenSaveSDCardPath);
			R2Logger.e("newTokenSaveAppFilePath = " + newTokenSaveInDataDirPath);
			deleteTokenFile(newTokenSaveSDCardPath);
			deleteTokenFile(newTokenSaveInDataDirPath);
			// 重新生成游客uid登录
			R2SDKAPI.getInstance().loginWithNewTemp(mainActivity, new R2Callback<ResponseLoginData>() {
				@Override
				public void onSuccess(ResponseLoginData entity) {
					responseLoginData = entity;
					quitOnSuccess();
				}

				@Override
				public void onError(R2Error r2Error) {
					// Replaces the shared error object with the one received, so quitOnError
					// reports it.
					R2LoginWithThirdPartyUidBindedHelper.this.r2Error = r2Error;
					quitOnError();
				}

				@Override
				public void onCancel() {
					quitOnCancel();
				}
			});
		}
	}

	/**
	 * Empty paths are skipped and exceptions are only logged, so a failed delete never stops the
	 * recovery.
	 */
	private void deleteTokenFile(String tokenSavePath) {
		if (!TextUtils.isEmpty(tokenSavePath)) {
			try {
				File tokenSaveFile = new File(tokenSavePath);
				if (tokenSaveFile.exists()) {
					R2Logger.e("delete token file, path = " + tokenSavePath + "----- result :"
							+ tokenSaveFile.delete());
				}
			} catch (Exception ex) {
				R2Logger.e("deleteTokenFile called()");
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Code 1008 uses the create-account hint; codes 1009 and 1010 use the switch-account hint.
	 */
	private void handle1008Error() {
		if (isCancelled) {
			return;
		}
		showAccountSwitchDialog(getCreateNewAccountHintId());
	}

	private void handle1009Error() {
		if (isCancelled) {
			return;
		}
		showAccountSwitchDialog(getSwitchToAnotherAccountHintId());
	}

	private void handle1010Error() {
		if (isCancelled) {
			return;
		}

		showAccountSwitchDialog(getSwitchToAnotherAccountHintId());
	}

	/**
	 * Resources are looked up by name at runtime, with other names for type "2". getIdentifier
	 * returns 0 when no name matches, and getString then throws.
	 */
	private int getSwitchToAnotherAccountHintId() {
		if ("2".equals(requestThirdPartyUidType)) {
			return getStringId(mainActivity.getBaseContext(), "r2_as_dialog_switch_fb_account_hint");
		} else {
			return getStringId(mainActivity.getBaseContext(), "r2_as_dialog_switch_account_hint");
		}
	}

	private int getCreateNewAccountHintId() {
		if ("2".equals(requestThirdPartyUidType)) {
			return getStringId(mainActivity.getBaseContext(), "r2_as_dialog_create_fb_account_hint");
		} else {
			return getStringId(mainActivity.getBaseContext(), "r2_as_dialog_create_account_hint");
		}
	}

	private int getStringId(Context context, String strResName) {
		return context.getResources().getIdentifier(strResName, "string", context.getPackageName());
	}

	private void showAccountSwitchDialog(int hintId) {
		if (isCancelled) {
			return;
		}

		// Any previous choice dialog is closed, so at most one is shown.
		if (choiceDialog != null) {
			choiceDialog.cancel();
			choiceDialog = null;
		}

		String hint = mainActivity.getApplicationContext().getResources().getString(hintId);
		String[] strArr = new String[] { hint };
		choiceDialog = new LoginChoiceDialog(mainActivity, strArr);
		choiceDialog.setOnChoiceListener(new LoginChoiceDialog.OnChoiceListener() {

			@Override
			public void onConfirm() {
				if (choiceDialog != null) {
					choiceDialog.cancel();
					choiceDialog = null;
				}

				// 继续使用当前的第三方uid进行r2sdk的登录
				R2Logger.i("the current google account will be used to do the login");
				// Confirming sends the uid login request again.
				doThirdPartyUidLogin();
			}

			@Override
			public void onCancel() {
				if (choiceDialog != null) {
					choiceDialog.cancel();
					choiceDialog = null;
				}
				thirdPartyUid = ""; // 因为选择else，即使用旧的账号，所以清空之前保存的tpUid

				if (requestThirdPartyUidType.equals("3")) {
					// google平台选择else的时候走logout
					R2GoogleGamesApi.logout(mainActivity);
				}

				// Declining repeats the path that got the conflict code: a token login or an old
				// temp login. Because the uid was just cleared, that request carries an empty uid
				// and type.
				if (isDoingTokenLogin) {
					R2Logger.i("the current token will be used to do the login");
					doTokenLogin();
				} else {
					R2Logger.i("the current old temp account will be used to do the login");
					doOldTempAccountLogin();
				}
			}
		});
		choiceDialog.show();
	}

	/**
	 * Each quitOn method does nothing after a user cancel. Otherwise it posts to the handler,
	 * clears cancelledWithQuit before closing the dialog so the listener skips onCancel, and then
	 * calls exactly one callback.
	 */
	private void quitOnSuccess() {
		if (isCancelled) {
			return;
		}

		handler.post(new Runnable() {

			@Override
			public void run() {
				cancelledWithQuit = false;
				cancelSystemDefaultProgressDialog();

				loginCallback.onSuccess(responseLoginData);
			}
		});
	}

	/**
	 * Reports whatever r2Error holds at the time the post runs.
	 */
	private void quitOnError() {
		if (isCancelled) {
			return;
		}

		handler.post(new Runnable() {

			@Override
			public void run() {
				cancelledWithQuit = false;
				cancelSystemDefaultProgressDialog();

				loginCallback.onError(r2Error);
			}
		});
	}

	/**
	 * Also used when saving the login data fails or an old temp login has no account.
	 */
	private void quitOnCancel() {
		if (isCancelled) {
			return;
		}

		handler.post(new Runnable() {

			@Override
			public void run() {
				cancelledWithQuit = false;
				cancelSystemDefaultProgressDialog();

				loginCallback.onCancel();
			}
		});
	}

	/**
	 * 需要用户实现具体是怎样使用第三方平台的登录 <br/>
	 * 当第三方平台的登录结束之后，一定要在回调中调用onThirdPartyLoginFinished
	 */
	public abstract void doThirdPartyLogin();
}
