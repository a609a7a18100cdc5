/*
 * Logs in through the Facebook API and, when it returns a user id, hands that id to
 * R2SDKAPI.loginWithThirdPartyUid with type "2", passing the caller's callback straight through so
 * the server's result reaches the caller without passing back through this class. A Facebook error
 * becomes an R2Error for the caller. A Facebook cancel, a null result or an empty user id all
 * reach the caller as onCancel.
 */
package com.evrania.sdk;

import android.app.Activity;
import android.text.TextUtils;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.entity.R2Error;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.facebook.R2FacebookApi;
import com.evrania.sdk.facebook.callbacks.FbICallback;
import com.evrania.sdk.facebook.entity.FbError;
import com.evrania.sdk.facebook.entity.FbUserInfo;
import com.evrania.sdk.r2api.R2SDKAPI;

public class R2LoginWithFacebookNoSaveToken {
	/**
	 * Kept from the constructor only to supply the application context to the Facebook login.
	 */
	private Activity mainActivity = null;
    private R2Callback<ResponseLoginData> loginCallback = null;
    /**
     * 
     * @param mainActivity Activity
     * @param loginCallback R2Callback<ResponseLoginData>
     */
    public R2LoginWithFacebookNoSaveToken(Activity mainActivity, final R2Callback<ResponseLoginData> loginCallback){
        this.mainActivity = mainActivity;
        
        this.loginCallback = loginCallback;
    }
    /**
     * do the work follow below steps:
     * <li>1.login facebook sdk to get the third party token(here means the user fb-id)</li>
     * <li>2.get the r2 user-id, access-token, login result, error code and error desc etc.</li>
     *
     */
    public void doLogin(){
        R2FacebookApi.login(
        		mainActivity.getApplicationContext(),
        		new FbICallback<FbUserInfo>(){

					@Override
					public void onSuccess(FbUserInfo result) {
						R2Logger.i("Login Facebook Succeeded");
						
						// Starts empty so that a null result falls into the same branch as an
						// empty user id.
						String fbuid = "";
						 if(null != result){
							 fbuid = result.getUserId();
						 }
						 
						 if(!TextUtils.isEmpty(fbuid)){
							 // The caller's callback is passed on unchanged, so the server's
							 // success, error or cancel reaches the caller directly.
							 R2SDKAPI.getInstance().loginWithThirdPartyUid(
			                            fbuid,
			                            "2",
			                            loginCallback);
						 }else{
							 R2Logger.e("fbuid is null, so callback error");
							 // A missing Facebook id is reported as a cancel, not an error, so the
							 // caller sees the same outcome as a user cancel.
							 if(null != loginCallback){
							      loginCallback.onCancel();
							 }
						 }
					}

					@Override
					public void onError(FbError error) {
						R2Logger.i("Login Facebook Error : " + error);
						if(null != loginCallback){
						      // The Facebook code is turned into its string form by appending ""
						      // and paired with the Facebook message.
						      loginCallback.onError(new R2Error(error.getCode() + "", error.getMsg()));
						 }
						
					}

					@Override
					public void onCancel() {
						R2Logger.i("Login Facebook Canceled");
						if(null != loginCallback){
						      loginCallback.onCancel();
						 }
						
					}});
      }
}
