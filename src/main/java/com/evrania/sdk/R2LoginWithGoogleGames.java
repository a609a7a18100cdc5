package com.evrania.sdk;

import android.app.Activity;
import android.text.TextUtils;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.common.utils.R2LoginTokenUtil;
import com.evrania.sdk.common.utils.SharedPreferenceUtil;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.google.games.R2GoogleGamesApi;
import com.evrania.sdk.google.games.callback.GoogleGamesCallback;
import com.evrania.sdk.google.games.entity.GoogleGamesError;
import com.evrania.sdk.google.games.entity.GoogleGamesUserInfo;

/**
 * Every path that finishes ends in onThirdPartyLoginFinished, with the Google Games user id on
 * success and an empty string otherwise.
 */
public class R2LoginWithGoogleGames extends R2LoginWithThirdPartyUidBindedHelper {
	
	private int checkTempLoginCount;
	private boolean checkFacebookToken;
	//是否是checkTempLoginCount > 0的情况
	private boolean isCheckTempLoginCount;
	
	private boolean noPlus;
	/**
	 * 构造器
	 * 
	 * @param activity Activity
	 * @param loginCallback R2Callback<ResponseLoginData>
	 */
	public R2LoginWithGoogleGames(Activity activity,
			R2Callback<ResponseLoginData> loginCallback) {
		// The two shorter constructors leave noPlus false and cancel counting off, so Google Games
		// login is never started from them: they go straight to the token or temp login.
		super(activity, "3", loginCallback);
	}
	
	/**
	 * 构造器
	 * @param activity
	 * @param checkFacebookToken
	 * @param loginCallback
	 */
	public R2LoginWithGoogleGames(Activity activity, boolean checkFacebookToken,
			R2Callback<ResponseLoginData> loginCallback){
		this(activity, loginCallback);
		this.checkFacebookToken = checkFacebookToken;
	}
	
	/**
	 * 构造器
	 * @param activity Activity
	 * @param checkFacebookToken 是否判断本地的facebook token，如果有facebook token，直接用facebook token登录(不用再判断取消次数的逻辑)
	 * @param checkTempLoginCount google games登录取消次数达到该值时，不再登录google games，直接用本地token登录；小于等于0时不判断
	 * @param loginCallback R2Callback<ResponseLoginData>
	 */
	public R2LoginWithGoogleGames(Activity activity, boolean checkFacebookToken,
			int checkTempLoginCount, R2Callback<ResponseLoginData> loginCallback) {
		this(activity, loginCallback);
		
		this.checkFacebookToken = checkFacebookToken;
		
		this.checkTempLoginCount = checkTempLoginCount;
		// Cancel counting is on only for a positive threshold; 0 or below turns off both counting
		// and the check.
		isCheckTempLoginCount = true;
		if(checkTempLoginCount <= 0)
			isCheckTempLoginCount = false;
	}
	
	/**
	 * 构造器
	 * @param activity Activity
	 * @param checkFacebookToken 是否判断本地的facebook token，如果有facebook token，直接用facebook token登录(不用再判断取消次数的逻辑)
	 * @param checkTempLoginCount google games登录取消次数达到该值时，不再登录google games，直接用本地token登录；小于等于0时不判断
	 * @param noPlus 为true时才调用google games登录
	 * @param loginCallback R2Callback<ResponseLoginData>
	 */
	public R2LoginWithGoogleGames(Activity activity, boolean checkFacebookToken,
			int checkTempLoginCount, boolean noPlus,R2Callback<ResponseLoginData> loginCallback) {
		this(activity, checkFacebookToken,checkTempLoginCount,loginCallback);
		this.noPlus = noPlus;
	}
	
	@Override
	public void doThirdPartyLogin() {
		
		boolean isFacebookTokenExist = SharedPreferenceUtil.getBoolean(mainActivity.getApplicationContext(),
				"R2_FACEBOOK_TOKEN");
		String fbLoginToken = R2LoginTokenUtil.getLoginToken(mainActivity.getApplicationContext());
		// All three must hold: the flag, the stored marker and a non-empty saved token. Then
		// Google Games is skipped and the cancel count is not read.
		if(checkFacebookToken && isFacebookTokenExist && !TextUtils.isEmpty(fbLoginToken)){//有facebook local token并且需要用facebook 登录
			R2Logger.d("checkFacebookToken is true and facebookLoginToken exists, so login with facebooktoken");
			onThirdPartyLoginFinished("");
		}else{
			R2Logger.d("checkFacebookToken is false or facebookLoginToken not exists, so login with google games");
			int cancelCount = SharedPreferenceUtil.getInt(mainActivity.getApplicationContext(),
					"googlegame_login_cancel_count");
			
			R2Logger.i("cancelCount = " + cancelCount);
			
			//取消次数未达到checkTempLoginCount
			if(!(isCheckTempLoginCount && cancelCount >= checkTempLoginCount)){
				// Google Games is only called when noPlus is true; otherwise the token or temp
				// login follows.
				if(noPlus){
					R2GoogleGamesApi.login(mainActivity, googleGamesLoginCallback);
				}else{
					doTokenOrTempLogin();
				}
			}else{
				//不满足 无法登录google games平台,利用本地token登录
				doTokenOrTempLogin();
			}
		}
		
	}
	
	/**
	 * callback
	 */
	private GoogleGamesCallback<GoogleGamesUserInfo> googleGamesLoginCallback = new GoogleGamesCallback<GoogleGamesUserInfo>() {

		@Override
		public void onSuccess(GoogleGamesUserInfo result) {
			R2Logger.i("LoginWithGoogleGames Succeeded.");
			
			//将google play的登录取消次数清空
			SharedPreferenceUtil.putInt(mainActivity.getApplicationContext(),"googlegame_login_cancel_count", 0);
			
			String googleGamesUserId = "";
            if (result != null) {
            	String uid = result.getUserId();
            	if(uid != null){
            		googleGamesUserId = uid;
            	}
            }
            
            if(TextUtils.isEmpty(googleGamesUserId)){
            	//google登录失败
            	doTokenOrTempLogin();
            }else{
            	//google登录成功
            	onThirdPartyLoginFinished(googleGamesUserId);
            }
		}

		@Override
		public void onCancel() {
			R2Logger.i("LoginWithGoogleGames cancelled.");
			//记录取消登录次数
			if(isCheckTempLoginCount){
				int cancelCount = SharedPreferenceUtil.getInt(mainActivity.getApplicationContext(), "googlegame_login_cancel_count");
				cancelCount++;
				R2Logger.i("googlegame login onCancel, so the cancelCount becomes " + cancelCount);
				SharedPreferenceUtil.putInt(mainActivity.getApplicationContext(), "googlegame_login_cancel_count",
						cancelCount);
			}
			
			doTokenOrTempLogin();
		}

		@Override
		public void onError(GoogleGamesError error) {
			R2Logger
			.e("GLoginWithGoogleGames failed [code:" + error.getCode() + "desc="
					+ error.getMsg() + "]");
			
			doTokenOrTempLogin();
		}
	};
	
	/**
	 * 当没有去使用facebook token登录，而且google game登录失败时的操作
	 */
	private void doTokenOrTempLogin(){
		R2Logger.e("doTokenOrTempLogin() called");
		
		// Gives the same empty id as the stored-Facebook-token branch.
		onThirdPartyLoginFinished("");
	}
}
