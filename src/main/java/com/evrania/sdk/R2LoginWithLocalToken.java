/*
 * Logs in with a saved token. doLogin shows a cancellable loading dialog unless hideProgressDialog
 * is set, then builds an R2Login for the LOGIN URL and runs it asynchronously. Results come back
 * through tokenLoginCallback. On success, the stored login info and token are updated before the
 * caller is told. isCancelled and cancelledWithQuit link the dialog to the callbacks: a user
 * cancel reports onCancel and makes the later server result be dropped, while a close from code
 * keeps the dialog's listener quiet.
 */
package com.evrania.sdk;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.common.utils.LoginInfoUpdateUtil;
import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.common.utils.R2LoginTokenUtil;
import com.evrania.sdk.config.R2RequestURL;
import com.evrania.sdk.entity.R2Error;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.widget.R2LoadingView;

public class R2LoginWithLocalToken {
	
	private Activity mainActivity = null;
    /**
     * These fields are volatile, so a write made on one thread is visible to reads on another.
     */
    private volatile R2Callback<ResponseLoginData> loginCallback = null;
   
    private R2Login tokenLogin = null;
    /**
     * Every result is routed through the methods below so the isCancelled check and the dialog
     * close happen before the caller is notified.
     */
    private R2Callback<ResponseLoginData> tokenLoginCallback = new R2Callback<ResponseLoginData>(){
        @Override
        public void onSuccess(ResponseLoginData loginData) {
        	R2LoginWithLocalToken.this.handleLoginResponse(loginData);
        }

        @Override
        public void onCancel() {
        	R2LoginWithLocalToken.this.callbackCancel();
        }

        @Override
        public void onError(R2Error error) {
        	R2LoginWithLocalToken.this.callbackError(error);
        }
    };
    
    /**
     * 是否不使用 SDK 自带的login dialog.
     */
    public volatile boolean hideProgressDialog = false;
    
    /**
     * Set by the dialog's cancel listener. Once true, success, error and cancel all return without
     * calling the caller. This also happens after a normal finish, because closing the dialog
     * fires the listener.
     */
    private volatile boolean isCancelled = false;
    /**
     * True only while the dialog is open from a fresh show, meaning a cancel is the user's. Each
     * callback path clears it before closing the dialog.
     */
    private volatile boolean cancelledWithQuit = true;
    
    private R2LoadingView dialog = null;
    
    private volatile String tokenLoginRequestUrl;
    private volatile String localToken;
    
    /**
     * 
     * @param mainActivity Activity
     * @param localToken String
     * @param loginCallback R2Callback<ResponseLoginData>
     */
    public R2LoginWithLocalToken(Activity mainActivity, String localToken, final R2Callback<ResponseLoginData> loginCallback){
        this.mainActivity = mainActivity;
        // The URL is resolved once here, so every doLogin on this instance uses the same request
        // URL.
        tokenLoginRequestUrl = R2RequestURL.LOGIN.getUrl(mainActivity.getBaseContext());
        
        this.localToken = localToken;
        this.loginCallback = loginCallback;
    }
    
    public void doLogin(){
    	R2Logger.i("R2LoginWithLocalToken - doLogin() is called in the thread = " + Thread.currentThread().getId());
    	// Returns without calling any callback when the activity, callback, URL or token is
    	// missing, so the caller gets no result for that attempt.
    	if(null == mainActivity || null == loginCallback){
    		return;
    	}
    	
    	if(TextUtils.isEmpty(tokenLoginRequestUrl) || TextUtils.isEmpty(localToken))
			return;
    	
    	// Shown before the request starts, so its reset of isCancelled happens before any response
    	// can arrive.
    	showSystemDefaultProgressDialog();
        tokenLogin = new R2Login(mainActivity.getApplicationContext(), tokenLoginCallback);
        tokenLogin.initTokenLoginData(localToken, "", "");
        tokenLogin.setRequestUrl(tokenLoginRequestUrl);
        tokenLogin.executeAsync();

    }
    
    private void handleLoginResponse(ResponseLoginData loginData){
    	R2Logger.i("Login With The Local Token Successfully");
    	// Checked before anything is saved, so a login the user cancelled writes no login info or
    	// token; callbackSuccess checks again.
    	if(isCancelled)
			return;
        //update the data which we got from the server
    	LoginInfoUpdateUtil.update(mainActivity.getApplicationContext(), loginData);
    	//save login token info
    	R2LoginTokenUtil.saveOrUpdateLoginToken(mainActivity.getApplicationContext(), loginData.getToken());
    	
    	callbackSuccess(loginData);
    }
    
    /**
     * 登录成功以后的回调
     * @param logInfo
     */
    private void callbackSuccess(ResponseLoginData logInfo) {
    	if(isCancelled){	//已经被cancel
			return;
		}
		// Cleared before closing the dialog so its listener marks isCancelled but does not send a
		// second onCancel after onSuccess.
		cancelledWithQuit = false;
		cancelSystemDefaultProgressDialog();
		loginCallback.onSuccess(logInfo);
	}

    /**
     * 登录错误回调
     * @param err
     */
	private void callbackError(R2Error err) {
		if(isCancelled){	//已经被cancel
			return;
		}
		cancelledWithQuit = false;
		cancelSystemDefaultProgressDialog();
		loginCallback.onError(err);
	}
	
	/**
     * 将登录过程取消时的回调
     */
    private void callbackCancel() {
    	if(isCancelled){	//已经被cancel
			return;
		}
    	cancelledWithQuit = false;
    	cancelSystemDefaultProgressDialog();
    	loginCallback.onCancel();
	}
	
	/**
	 * 显示系统默认的progress dialog
	 */
	private void showSystemDefaultProgressDialog(){
		if(hideProgressDialog)
			return;
		
		if(null == mainActivity || mainActivity.isFinishing())
			return;
		
		if(dialog != null){
			// The old dialog is cancelled from code, so its listener must not report a user
			// cancel. The listener would run only after the reset below, so it is removed first.
			cancelledWithQuit = false;
			dialog.setOnCancelListener(null);
			dialog.cancel();
			dialog = null;
		}
		
		// Always replaced with a new dialog, so the listener below is the only one that can report
		// a user cancel.
		dialog = new R2LoadingView(mainActivity);
		
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
			@Override
			public void onCancel(DialogInterface dialog) {
				isCancelled = true;
				R2Logger.e("progressDialog is cancelled,now isCancelled = true");
				// Only a cancel by the user reaches the caller here; closes done from code have
				// already cleared this flag.
				if(cancelledWithQuit){
					// 用户主动取消，直接通知取消
					loginCallback.onCancel();
				}
			}
		});
		
		// Reset after an earlier user cancel has set isCancelled, so the new login is not treated
		// as cancelled.
		isCancelled = false;
		cancelledWithQuit = true;
		
		dialog.show();
	}
	
	/**
	 * cancel系统默认的progress dialog
	 */
	private void cancelSystemDefaultProgressDialog(){
		if(hideProgressDialog)
			return;
		// Errors from closing the dialog are only printed, so the caller's callback still runs
		// afterwards.
		try{
			if(dialog != null){
				dialog.cancel();
			}
		}catch(Exception e){e.printStackTrace();}
	}

}
