/*
 * The public entry point of the SDK: one lazily created instance through which a game drives
 * login, account binding and switching, logout, game-role reporting, payments, runtime permissions
 * and Facebook, Google Games and Twitter features. Most methods log the calling thread, reject
 * null or empty arguments by logging and returning, and then hand the work to a request, helper,
 * dialog or platform API object that reports back through the caller's callback. initApp must run
 * first with the Application, because it fills the static context that getString, getViewId,
 * loginWithThirdPartyUid, queryR2UidByThirdPartyUidSync and the in-game password login depend on.
 * The UI login path keeps the activity and callback in instance fields, so the user-terms dialog
 * can continue into the login dialog. The methods ending in Sync return response data directly on
 * the calling thread, or null when their input is rejected.
 */
package com.evrania.sdk.r2api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.evrania.sdk.R2GameAccountLogin;
import com.evrania.sdk.R2GameRoleListRequest;
import com.evrania.sdk.R2IdsRelationshipQuery;
import com.evrania.sdk.R2Login;
import com.evrania.sdk.R2LoginWithFacebookNoSaveToken;
import com.evrania.sdk.R2LoginWithGoogleAccountId;
import com.evrania.sdk.R2LoginWithGoogleGames;
import com.evrania.sdk.R2LoginWithGuestId;
import com.evrania.sdk.R2LoginWithNewTemp;
import com.evrania.sdk.R2LoginWithLocalToken;
import com.evrania.sdk.R2RequestPermissionActivity;
import com.evrania.sdk.R2ThirdPartyUidBind;
import com.evrania.sdk.R2ThirdPartyUidUnbind;
import com.evrania.sdk.R2WebLogin;
import com.evrania.sdk.RTApiRequest;
import com.evrania.sdk.acct.AccountLoginDialog;
import com.evrania.sdk.acct.AccountManageDialog;
import com.evrania.sdk.acct.AcctCallback;
import com.evrania.sdk.acct.AcctUserTermsDialog;
import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.callbacks.R2RequestPermissionCallback;
import com.evrania.sdk.common.utils.DeviceActivationHelper;
import com.evrania.sdk.common.utils.DeviceUtil;
import com.evrania.sdk.common.utils.KeystoreUtil;
import com.evrania.sdk.common.utils.NickNameUtils;
import com.evrania.sdk.common.utils.R2Checker;
import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.common.utils.R2LoginTokenUtil;
import com.evrania.sdk.common.utils.R2NewLoginTokenUtil;
import com.evrania.sdk.common.utils.RegexUtil;
import com.evrania.sdk.common.utils.ResourceIdUtil;
import com.evrania.sdk.common.utils.SharedPreferenceUtil;
import com.evrania.sdk.config.R2RequestURL;
import com.evrania.sdk.entity.R2Error;
import com.evrania.sdk.entity.response.ResponseBaseData;
import com.evrania.sdk.entity.response.ResponseBindThirdPartyUidData;
import com.evrania.sdk.entity.response.ResponseGameLoginData;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.entity.response.ResponseQueryIdsRelationshipData;
import com.evrania.sdk.entity.response.ResponseRoleListData;
import com.evrania.sdk.entity.response.ResponseUnbindThirdPartyUidData;
import com.evrania.sdk.entity.response.ResponseWebLoginData;
import com.evrania.sdk.facebook.R2FacebookApi;
import com.evrania.sdk.facebook.callbacks.FbICallback;
import com.evrania.sdk.facebook.entity.FbFriendInGame;
import com.evrania.sdk.facebook.entity.FbUserInfo;
import com.evrania.sdk.google.games.R2GoogleGamesApi;
import com.evrania.sdk.google.games.callback.GoogleGamesCallback;
import com.evrania.sdk.google.games.entity.GoogleGamesUserInfo;
import com.evrania.sdk.google.iab.R2GoogleIabApi;
import com.evrania.sdk.google.iab.callbacks.GoogleIabCallback;
import com.evrania.sdk.google.iab.entity.GoogleIabProduct;
import com.evrania.sdk.google.iab.entity.GoogleIabResult;
import com.evrania.sdk.invite.InviteApi;
import com.evrania.sdk.r2api.ad.R2AdCallback;
import com.evrania.sdk.r2api.ad.R2AdImageDialog;
import com.evrania.sdk.r2api.callback.GGBindAndSwitchCallback;
import com.evrania.sdk.r2api.callback.R2APICallback;
import com.evrania.sdk.r2api.helper.FacebookBindOrSwitchHelper;
import com.evrania.sdk.r2api.helper.GoogleAccountBindOrSwitchHelper;
import com.evrania.sdk.r2api.helper.GoogleGamesBindAndSwitchHelper;
import com.evrania.sdk.r2api.helper.GoogleGamesBindOrSwitchHelper;
import com.evrania.sdk.r2api.helper.R2BindOrSwitchHelper;
import com.evrania.sdk.r2api.login.R2TempLogin;
import com.evrania.sdk.tpp.TppApi;
import com.evrania.sdk.twitter.R2Twitter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class R2SDKAPI {
	/**
	 * Volatile is required by the double-checked locking in getInstance: it stops another thread
	 * from seeing a reference to an instance that is not yet fully constructed.
	 */
	private static volatile R2SDKAPI instance = null;
	/**
	 * Written by loginWithUI and launchLoginUI. The terms-dialog callback reads this field when
	 * the dialog completes, not when it was created.
	 */
	private Activity gameAct;
	/**
	 * Shares its lifecycle with gameAct. The value that reaches AccountLoginDialog is whichever
	 * callback was stored most recently.
	 */
	private R2APICallback<ResponseLoginData> loginCallback;
	/**
	 * Holds only the most recently opened management dialog. Each call to
	 * launchAccountManagementUI replaces it.
	 */
	private AccountManageDialog acctManageDialog;
	/**
	 * Static, so it is shared by every caller of the singleton. It stays null until initApp runs,
	 * and the methods that dereference it need that call first.
	 */
	private static Application mAppContext;

	public static final int RESPONSE_OK = 200;
	public static final int SWITCH_TO_NEW_ACCOUNT = 2;
	public static final int SWITCH_TO_OLD_ACCOUNT = 3;
	public static final int BOUND_SUCCESS = 1;

	/**
	 * The first null check skips locking once the instance exists. The second check, made inside
	 * the class lock, stops two threads that both saw null from each creating an instance.
	 */
	public static R2SDKAPI getInstance() {

		if (instance == null) {
			synchronized (R2SDKAPI.class) {
				if (instance == null)
					instance = new R2SDKAPI();
			}
		}

		return instance;
	}

	/**
	 * Private, so getInstance is the only way to obtain the object. The log line therefore appears
	 * at most once per process.
	 */
	private R2SDKAPI() {
		R2Logger.i("RNSDK instance created");
	}

	/**
	 * Call this once from the Application before any other method, since later calls read
	 * mAppContext. The steps run in a fixed order: key prints, the activation flag, IAB init, then
	 * Facebook init.
	 */
	public void initApp(Application context) {
		mAppContext = context;
		// The results of this call and of getSHA1Print are not kept here.
		KeystoreUtil.getKeyHashes(mAppContext);
		KeystoreUtil.getSHA1Print(mAppContext);

		// send the activation flag to the sdk server if not sent yet
		DeviceActivationHelper
				.sendActivationFlagToSdkServerIfHasNotYet(mAppContext);

		// GoogleIab
		R2GoogleIabApi.init(mAppContext);

		// FB
		R2FacebookApi.doFbInit(mAppContext);

	}

	/**
	 * launch the Login UI, showing the user terms first if not read yet
	 */
	public void loginWithUI(Activity activity,
			R2APICallback<ResponseLoginData> callback) {
		// Both fields are stored before the branch, so the deferred terms callback can later find
		// the activity and callback.
		gameAct = activity;
		loginCallback = callback;
		// The read flag is looked up through the activity's base context. When it is set, the
		// login dialog opens at once and the terms dialog is skipped.
		if (SharedPreferenceUtil.alreadReadingUserTerms(gameAct
				.getBaseContext())) {
			launchLoginUI(gameAct, loginCallback);
		} else {
			// The completion handler ignores its code and message and always continues to the
			// login dialog. It reads gameAct and loginCallback at completion time, so a call to
			// launchLoginUI made meanwhile changes which activity and callback it uses.
			launchUserTermsUI(gameAct, new AcctCallback() {

				@Override
				public void onCompleted(int code, String message) {
					launchLoginUI(gameAct, loginCallback);
				}

			});
		}
	}

	// launch the user terms UI
	public void launchUserTermsUI(Activity activity, AcctCallback callback) {
		// A new dialog is built on every call. The callback passed in decides what happens after
		// the user acts on the terms.
		AcctUserTermsDialog userTermsDialog = new AcctUserTermsDialog(activity,
				callback);
		userTermsDialog.open();
	}

	// launch the Login UI in game
	public void launchLoginUI(Activity activity,
			R2APICallback<ResponseLoginData> callback) {
		// Overwrites the shared fields even on a direct call, which also affects any terms dialog
		// that is still pending from loginWithUI.
		gameAct = activity;
		loginCallback = callback;
		AccountLoginDialog accountLoginDialog = new AccountLoginDialog(
				gameAct, loginCallback);
		accountLoginDialog.open();
	}

	/**
	 * launch the Account Management UI in game
	 */
	public void launchAccountManagementUI(Activity activity,
			String oldGoogleGamesId, AcctCallback callback) {

		// The old Google Games id is handed to the dialog unchanged. This method performs no null
		// checks.
		acctManageDialog = new AccountManageDialog(activity, oldGoogleGamesId,
				callback);
		acctManageDialog.open();
	}

	/**
	 * the login interface to be called by the game developer
	 * 
	 * @param callback
	 */
	public void login(Activity activity, R2APICallback<ResponseLoginData> callback) {
		R2Logger.d("R2SDKAPI login() is called in the thread : " + Thread.currentThread().getId() );
		// A null activity or callback returns silently after a log entry, so the callback is never
		// invoked in that case.
		if(activity == null || callback == null) {
			R2Logger.e("null arguments");
			return;
		}
		
		// All of the login decision logic lives in R2TempLogin. This method only validates its
		// arguments and starts it.
		R2TempLogin tempLogin = new R2TempLogin(activity, callback);
		tempLogin.doLogin();
	}

	/**
	 * complete logout
	 */
	public void logout(Activity activity) {
		R2Logger.d("R2SDKAPI.logout(...) called in the thread : " + Thread.currentThread().getId());
		// When the activity is null, nothing is cleared at all, including the saved token.
		if(activity == null) {
			R2Logger.e("argument must not be null");
			return;			
		}
		// delete the saved login token
		R2NewLoginTokenUtil.deleteLoginToken(activity.getBaseContext());
		// logout of FB
		if (R2FacebookApi.isLogin()) {
			R2FacebookApi.logout();
		}

		// Both Google logouts run only when hasLoggedIn reports true. Otherwise
		// logoutGoogleAccount can be called on its own.
		if (R2GoogleGamesApi.hasLoggedIn(activity)) {
			// logout of Google Games
			R2GoogleGamesApi.logout(activity);
			// logout of Google account
			R2GoogleGamesApi.logoutGoogleAccount(activity);
		}
	}

	/**
	 * bind the Google game account to current r2Uid
	 */
	public void bindGoogleGames(Activity activity, String googleGamesUid,
			R2APICallback<ResponseBindThirdPartyUidData> callback) {
		R2Logger.d("R2SDKAPI bindGoogleGames() is called in the thread : " + Thread.currentThread().getId() );
		// TextUtils.isEmpty treats both null and "" as missing, so an empty uid is rejected the
		// same way as a null one.
		if(activity == null || TextUtils.isEmpty(googleGamesUid) || callback == null) {
			R2Logger.e("arguments must not be null");
			return;
		}
		// logout of Google game
		R2GoogleGamesApi.logout(activity);

		// The Google Games logout above runs before this helper is built, so the bind starts after
		// that session has ended. The three-argument constructor carries the uid to bind.
		GoogleGamesBindOrSwitchHelper bindHelper = new GoogleGamesBindOrSwitchHelper(googleGamesUid, activity, callback);
		bindHelper.execute();
	}

	/**
	 * switch to the bound Google game account
	 */
	public void switchByGoogleGames(Activity activity,
			R2APICallback<ResponseLoginData> callback) {
		R2Logger.d("R2SDKAPI switchByGoogleGames() is called in the thread : " + Thread.currentThread().getId() );	
		// Delegates with enableCreateTheNewAccount set to false, so this overload never asks the
		// helper to create a new account.
		switchByGoogleGames(activity, false, callback);
	}

	public void switchByGoogleGames(Activity activity,
			boolean enableCreateTheNewAccount,
			R2APICallback<ResponseLoginData> callback) {
		R2Logger.d("R2SDKAPI switchByGoogleGames(enableCreateTheNewAccount) is called in the thread : " + Thread.currentThread().getId() );
		if(activity == null || callback == null) {
			R2Logger.e("arguments must not be null");
			return;			
		}
		
		// The two-argument constructor has no uid, which selects the switch path rather than the
		// bind path. The flag is set on the field before execute, so the helper sees it when it
		// runs.
		R2BindOrSwitchHelper helper = new GoogleGamesBindOrSwitchHelper(activity, callback);
		helper.enableCreateNewAccount = enableCreateTheNewAccount;
		helper.execute();
	}

	/**
	 * bind the Google account to current r2Uid
	 */
	public void bindGoogleAccount(Activity activity, String googleAccountUid,
			R2APICallback<ResponseBindThirdPartyUidData> callback) {
		R2Logger.d("R2SDKAPI.bindGoogleAccount() is called in the thread : " + Thread.currentThread().getId());
		if(activity == null || TextUtils.isEmpty(googleAccountUid) || callback == null) {
			R2Logger.e("arguments must not be null");
			return;			
		}
		
		// Uses the same bind pattern as Google Games, but without a prior logout of any session.
		GoogleAccountBindOrSwitchHelper bindHelper = new GoogleAccountBindOrSwitchHelper(googleAccountUid, activity, callback);
		bindHelper.execute();
	}

	/**
	 * switch to the bound Google account
	 */
	public void switchByGoogleAccount(Activity activity,
			R2APICallback<ResponseLoginData> callback) {
		R2Logger.d("R2SDKAPI.switchByGoogleAccount is called in the thread : " + Thread.currentThread().getId());
		switchByGoogleAccount(activity, false, callback);
	}

	public void switchByGoogleAccount(Activity activity,
			boolean enableCreateTheNewAccount,
			R2APICallback<ResponseLoginData> callback) {
		R2Logger.d("R2SDKAPI.switchByGoogleAccount(enableCreateTheNewAccount) is called in the thread : " + Thread.currentThread().getId());		
		if(activity == null || callback == null) {
			R2Logger.e("arguments must not be null");
			return;			
		}
		
		// Built without a uid, as in the other switch methods, and the create-account flag is
		// assigned before execute.
		R2BindOrSwitchHelper switchHelper = new GoogleAccountBindOrSwitchHelper(activity, callback);
		switchHelper.enableCreateNewAccount = enableCreateTheNewAccount;
		switchHelper.execute();
	}

	/**
	 * logout Google account
	 */
	public void logoutGoogleAccount(Activity activity) {
		R2Logger.d("R2SDKAPI.logoutGoogleAccount is called in the thread : " + Thread.currentThread().getId());
		// Passes the activity straight through without a null check, unlike the bind and switch
		// methods.
		R2GoogleGamesApi.logoutGoogleAccount(activity);
	}

	/**
	 * bind Facebook account to current r2Uid
	 */
	public void bindFacebook(Activity activity, String fbUid,
			R2APICallback<ResponseBindThirdPartyUidData> callback) {

		R2Logger.d("R2SDKAPI bindFacebook() is called in the thread : " + Thread.currentThread().getId() );
		
		if(activity == null || TextUtils.isEmpty(fbUid) || callback == null) {
			R2Logger.e("arguments must not be null");
			return;			
		}
		
		// Facebook bind takes the uid supplied by the caller; this method does not perform a
		// Facebook login itself.
		FacebookBindOrSwitchHelper bindHelper = new FacebookBindOrSwitchHelper(
				fbUid, activity, callback);
		bindHelper.execute();
	}

	/**
	 * switch to the bound Facebook account
	 */
	public void switchByFacebook(Activity activity,
			R2APICallback<ResponseLoginData> callback) {
		R2Logger.d("R2SDKAPI switchByFacebook() is called in the thread : " + Thread.currentThread().getId() );
		switchByFacebook(activity, false, callback);
	}

	public void switchByFacebook(Activity activity,
			boolean enableCreateTheNewAccount,
			R2APICallback<ResponseLoginData> callback) {
		R2Logger.d("R2SDKAPI switchByFacebook(enableCreateTheNewAccount) is called in the thread : " + Thread.currentThread().getId() );
		
		if(activity == null || callback == null) {
			R2Logger.e("arguments must not be null");
			return;			
		}
		// The same switch shape as the Google variants, differing only in which helper subclass is
		// built.
		R2BindOrSwitchHelper switchHelper = new FacebookBindOrSwitchHelper(activity, callback);
		switchHelper.enableCreateNewAccount = enableCreateTheNewAccount;
		switchHelper.execute();
	}

	/**
	 * only log out of Facebook account
	 */
	public void logoutFacebookAccount() {
		R2Logger.d("R2SDKAPI.logoutFacebookAccount is called in the thread : " + Thread.currentThread().getId());
		// Only the Facebook session is ended. The saved SDK login token is left in place, unlike
		// logout(Activity).
		R2FacebookApi.logout();
	}

	/**
	 * bind the Google game account and switch to it
	 */
	public void bindAndSwitchGoogleGames(Activity activity, String googleUid,
			GGBindAndSwitchCallback callback) {
		R2Logger.d("R2SDKAPI bindAndSwitchGoogleGames() is called in the thread : " + Thread.currentThread().getId() );
		if(activity == null || TextUtils.isEmpty(googleUid) || callback == null ) {
			R2Logger.e("arguments must not be null");
			return;			
		}

		// This helper reports through a GGBindAndSwitchCallback rather than R2APICallback, and the
		// callback is passed at the call, not to the constructor.
		GoogleGamesBindAndSwitchHelper bindSwitchHelper = new GoogleGamesBindAndSwitchHelper(activity, googleUid);
		bindSwitchHelper.bindAndSwitchGoogleGames(callback);
	}

	/**
	 * show the advertisement image in the dialog
	 */
	public void showAdImage(Activity activity, R2AdCallback callback) {
		R2Logger.d("R2SDKAPI showAdImage() is called in the thread : " + Thread.currentThread().getId() );
		if(activity == null || callback == null) {
			R2Logger.e("arguments must not be null");
			return;			
		}
		
		// Display and callback delivery are left entirely to R2AdImageDialog.
		R2AdImageDialog.showWithCallback(activity, callback);
	}

	public void share(Context context,String serverId, String roleId, String roleName,String icon,R2APICallback<Void> callback){
		// No arguments are checked here, so nulls reach InviteApi as they are.
		R2Logger.d("serverid: " + serverId + ", roleid: " + roleId + ", rolename: " + roleName + ", icon: " + icon);
		InviteApi.share(context,serverId, roleId, roleName,icon,callback);
	}

	public void reportInvitation(Context context,String serverId, String roleId, String roleName){
		R2Logger.d("serverid: " + serverId + ", roleid: " + roleId + ", rolename: " + roleName);
		// Fire-and-forget: no callback is taken, so the caller gets no result from this method.
		InviteApi.reportInvitation(context, serverId, roleId, roleName);
	}
	
	/**
	 * get the application object
	 */
	public Context getApplication() {
		// Only logs when initApp has not run, then still returns null, so callers must handle a
		// null result.
		if (mAppContext == null) {
			R2Logger.e("please complete sdk_plugin  initialization first");
		}

		return mAppContext;
	}

	/**
	 * accessor to the view id
	 */
	public int getViewId(String name) {
		// With mAppContext still null, null is passed to ResourceIdUtil.
		return ResourceIdUtil.getId(mAppContext, name);
	}

	/**
	 * get the string
	 */
	public String getString(String name) {
		// Dereferences mAppContext directly, so calling this before initApp throws
		// NullPointerException.
		return mAppContext.getResources().getString(
				ResourceIdUtil.getStringId(mAppContext, name));
	}

	/**
	 * check if there is token pre-saved (but not sure it is valid)
	 * @param context
	 * @return
	 */
	public boolean isTokenExists( Context context ) {
		R2Logger.i("R2SDK.isTokenExists(...) called");
		// Only checks that a non-empty token string is stored. The token is not validated with the
		// server, so true does not guarantee that a token login will succeed.
		String token = R2LoginTokenUtil.getLoginToken(context);
		return ( !TextUtils.isEmpty( token ) );
	}
	
	public void loginWithToken( Activity activity, R2Callback<ResponseLoginData> callback ) {
		R2Logger.e("R2SDK.loginWithToken(...) called in the thread = " + Thread.currentThread().getId() );
		
		// The stored token is read at call time and passed as it is. No argument is checked, so a
		// missing token goes to R2LoginWithLocalToken as null or empty.
		R2LoginWithLocalToken loginWithOnlyToken = new R2LoginWithLocalToken(activity, R2LoginTokenUtil.getLoginToken(activity), callback);
		loginWithOnlyToken.doLogin();
	}
	
	/**
	 * the api for logging into r2 system by facebookId
	 * @param activity
	 * @param callback
	 */
	public void loginWithFacebookUid( Activity activity, R2Callback<ResponseLoginData> callback ) {
		R2Logger.i("R2SDK.loginWithFacebookUid(...) called in the thread = " + Thread.currentThread().getId() );

		// No arguments are checked. The Facebook uid is resolved inside
		// R2LoginWithFacebookNoSaveToken rather than passed in.
		R2LoginWithFacebookNoSaveToken loginWithFbId = new R2LoginWithFacebookNoSaveToken(activity, callback);
		loginWithFbId.doLogin();
	}
	
	/**
	 * the api for logging into r2 system by googleGamesId
	 * @param activity
	 * @param callback
	 */	
	public void loginWithGoogleGamesUid( Activity activity, R2Callback<ResponseLoginData> callback ) {
		R2Logger.i("R2SDK.loginWithGoogleGamesUid(...) called in the thread = " + Thread.currentThread().getId() );
		
		// The constructor arguments false, 0 and true are fixed for this entry point, so callers
		// cannot change them.
		R2LoginWithGoogleGames loginWithGGId = new R2LoginWithGoogleGames(activity, false, 0, true, callback);
		loginWithGGId.doLogin();
		
	}
	
	/**
	 * the api for logging into r2 system by GoogleAccountId
	 * @param activity
	 * @param callback
	 */	
	public void loginWithGoogleAccountUid( Activity activity, R2Callback<ResponseLoginData> callback) {
		R2Logger.i("R2SDK.loginWithGoogleAccountUid(...) called in the thread = " + Thread.currentThread().getId() );
		
		// Like the Facebook variant, the Google account id is resolved inside the login object,
		// not passed by the caller.
		R2LoginWithGoogleAccountId loginWithGAId = new R2LoginWithGoogleAccountId(activity, callback);
		loginWithGAId.doLogin();
	}
	
	/**
	 * the api for logging into game system by r2Uid, serverId, roleId, roleName, roleLevel, vipLevel;
	 * if the game role is just created, the role creation is reported as well
	 * @param context
	 * @param callback
	 */
	public void gameRoleAccountLogin( Context context, String r2Uid, String serverId, String roleId,
			String roleName, String roleLevel, String vipLevel, boolean justCreateTheGameRole, R2Callback<ResponseGameLoginData> callback) {
		R2Logger.i("R2SDK.gameRoleAccountLogin(...) called in the thread = " + Thread.currentThread().getId() );
		
		// For a newly created role, two asynchronous requests go out, create-role and then game
		// login, and both use the same callback. The callback can therefore be invoked twice, in
		// an order this code does not fix.
		if(justCreateTheGameRole == true) {
			R2Logger.i("the game role is just created...");
			R2GameAccountLogin gameAccountCreate = new R2GameAccountLogin(context, callback);
			gameAccountCreate.setR2Uid(r2Uid);
			gameAccountCreate.initGameLoginData(serverId, roleId, roleName, roleLevel, vipLevel);
			gameAccountCreate.setRequestUrl( R2RequestURL.GAME_CREATE_ROLE.getUrl(context) );
			gameAccountCreate.executeAsync();
		}
		
		// This login request is sent on every call, whether or not the create request above was
		// sent.
		R2GameAccountLogin gameAccountLogin = new R2GameAccountLogin(context, callback);
		gameAccountLogin.setR2Uid(r2Uid);
		gameAccountLogin.initGameLoginData(serverId, roleId, roleName, roleLevel, vipLevel);
		gameAccountLogin.setRequestUrl( R2RequestURL.GAME_LOGIN.getUrl(context) );
		gameAccountLogin.executeAsync();
	}
	
	/**
	 * the api to query the game account roles with the r2Uid
	 */
	public void getGameRoleList(Context context, String r2Uid, R2Callback<ResponseRoleListData> callback) {
		R2Logger.i("R2SDK.getGameRoleList(...) called...");
		
		// Only the r2Uid is set here. The callback receives the role list when the asynchronous
		// request finishes.
		R2GameRoleListRequest gameRoleListRequest = new R2GameRoleListRequest(context, callback);
		gameRoleListRequest.setR2Uid(r2Uid);
		gameRoleListRequest.executeAsync();
	}
	
	/**
	 * the api to consume the gift code in game
	 */
	public void consumeGiftCode(Context context, String serverId, String roleId, String giftCode, R2Callback<ResponseBaseData> callback) {
		R2Logger.e("R2SDK.consumeGiftCode(...) called in the thread = " + Thread.currentThread().getId() );
		// The gift code goes out under the key "code", next to serverId and roleId, and null
		// values are put in the map as they are.
		HashMap<String, String> postData = new HashMap<String, String>();
		postData.put("serverId", serverId);
		postData.put("roleId", roleId);
		postData.put("code", giftCode);
		
		RTApiRequest apiRequest = new RTApiRequest(context, "enplatCode", "sendPackageCode", postData );
		// The login token is attached before the request executes, which the server needs in order
		// to associate the code with the signed-in account.
		apiRequest.setLoginToken();
		apiRequest.executeAsyncWithCallback(callback);
	}

	/**
	 * the api to report the player in game 
	 */
	public void reportPlayer(Context context, String serverId, String roleId, String roleName, String type,
			String reportRid, String reportRoleId, String content, String recordType, R2Callback<ResponseBaseData> callback) {
		R2Logger.e("R2SDK.reportPlayer(...) called in the thread = " + Thread.currentThread().getId() );
		
		// Unlike consumeGiftCode, the post fields are added one by one after construction rather
		// than passed in as a map.
		RTApiRequest apiRequest = new RTApiRequest(context, "enplatReport", "report");

		apiRequest.addPostData("serverId", serverId);
		apiRequest.addPostData("roleId", roleId);
		apiRequest.addPostData("roleName", roleName);
		apiRequest.addPostData("type", type);
		apiRequest.addPostData("reportRid", reportRid);
		apiRequest.addPostData("reportRoleId", reportRoleId);
		apiRequest.addPostData("content", content);
		apiRequest.addPostData("recordType", recordType);
		// The token is set after all the fields and before execution, the same order as in
		// consumeGiftCode.
		apiRequest.setLoginToken();
		apiRequest.executeAsyncWithCallback(callback);
	}
	
	/**
	 * the API for binding with 3rd party uid , e.g., Facebook's uid
	 * the developer need to pass on: r2Uid, thirdPartyUid, thirdPartyUidTypes
	 */
	public void bindThirdPartyUid(Context context, String r2Uid, String thirdPartyUid, String thirdPartyUidTypes, R2Callback<ResponseBindThirdPartyUidData> callback) {
		R2Logger.i("R2SDK.bindThirdPartyUid(...) called in the thread = " + Thread.currentThread().getId() );
		
		// The context is not checked. Only the callback and the three string arguments have to be
		// present, and any empty string aborts the call without invoking the callback.
		if(callback == null || TextUtils.isEmpty(r2Uid) || TextUtils.isEmpty(thirdPartyUid) || TextUtils.isEmpty(thirdPartyUidTypes)) {
			R2Logger.e("error: the api is called with null arguments");
			return;
		}
		
		R2ThirdPartyUidBind binder = new R2ThirdPartyUidBind(context, r2Uid, thirdPartyUid, thirdPartyUidTypes, callback);
		binder.executeAsync();
	}	
	/**
	 * the API for unbinding with 3rd party uid, e.g., Facebook's uid
	 * the developer need to pass on: r2Uid, thirdPartyUid
	 */
	public void unbindThirdPartyUid(Context context, String r2Uid, String thirdPartyUid, R2Callback<ResponseUnbindThirdPartyUidData> callback) {
		R2Logger.i("R2SDK.unbindThirdPartyUid(...) called in the thread = " + Thread.currentThread().getId() );
		
		// Needs the callback, r2Uid and thirdPartyUid. No type is required for unbinding.
		if(callback == null || TextUtils.isEmpty(r2Uid) || TextUtils.isEmpty(thirdPartyUid) ) {
			R2Logger.e("error: the api is called with null arguments");
			return;
		}
		
		R2ThirdPartyUidUnbind unbinder = new R2ThirdPartyUidUnbind(context, r2Uid, thirdPartyUid, callback);
		unbinder.executeAsync();
	}
		
	/**
	 * log in with a new third party uid of the given type:
	 * "3" Google Games, "2" Facebook, "5" guest
	 * @param activity
	 * @param thirdPartyUidType
	 * @param callback
	 */
	public void loginWithNewThirdPartyUid( Activity activity, String thirdPartyUidType, R2Callback<ResponseLoginData> callback ) {
		R2Logger.e("R2SDK.loginWithNewThirdPartyUid() called, thread = " + Thread.currentThread().getId());	
		R2Logger.e("thirdPartyType = " + thirdPartyUidType);
		// "3" and "2" reuse the public Google Games and Facebook login methods. A type outside
		// "2", "3" and "5" matches no branch, so nothing happens and the callback is never called.
		if( "3".equals(thirdPartyUidType)) {
			loginWithGoogleGamesUid(activity, callback);
		}else if( "2".equals(thirdPartyUidType)){
			loginWithFacebookUid(activity, callback);
		}else if("5".equals(thirdPartyUidType)){
			// The guest login is built directly here, because there is no separate public guest
			// method.
			R2LoginWithGuestId loginWithGuestId = new R2LoginWithGuestId(activity,callback);
			loginWithGuestId.doLogin();
		}
	}
	
	public void getWebLoginToken( Activity activity, String additionalInfo, R2Callback<ResponseWebLoginData> callback) {
		R2Logger.e("R2SDK.getWebLoginToken() called in the thread = " + Thread.currentThread().getId());
		
		// Asynchronous: the additional info is passed through untouched, and the callback receives
		// the web login data.
		R2WebLogin webLogin = new R2WebLogin(activity, additionalInfo, callback);
		webLogin.executeAsync();
	}
	
	public ResponseWebLoginData getWebLoginTokenSync( Activity activity, String additionalInfo ) {
		R2Logger.e("R2SDK.getWebLoginTokenSync() called in the thread = " + Thread.currentThread().getId());
		// The callback is null because the result comes back as the return value, so the calling
		// thread waits for the request to finish.
		R2WebLogin webLogin = new R2WebLogin(activity, additionalInfo, null);
		return webLogin.executeSync();
	}
	
	public void requestPermission(Activity activity, String permission, R2RequestPermissionCallback permissionCallback ) {
		R2Logger.e("requestPermission() -- permission = " + permission + ", called in the thread = " + Thread.currentThread().getId() );
		
		// Runtime checks apply only when the device is Android 6.0 or newer and the app's target
		// SDK exceeds M. Otherwise the else branch treats the permission as granted.
		if( DeviceUtil.isAndroidSixPointZeroOrHigher() == true && DeviceUtil.isTargetSDKVersionExceedM(activity) == true) {
			R2Logger.e("sdk is or exceeds 23, so need to request permission = " + permission);
			// Checks the current grant state first, so a permission that is already granted never
			// shows a system prompt.
			int checkResult = ContextCompat.checkSelfPermission(activity, permission);
            /*checkResult will be PackageManager.PERMISSION_GRANTED or PackageManager.PERMISSION_DENIED*/
            if( checkResult == PackageManager.PERMISSION_GRANTED ) {
            	R2Logger.e("the permission = " + permission + ", is already granted");
            	// onGranted always receives a one-element array holding just the requested
            	// permission. A null permissionCallback would throw here.
            	permissionCallback.onGranted(new String[]{permission});
            }else { 
            	// The prompt and its result are handled by R2RequestPermissionActivity, so the
            	// callback fires later from there rather than within this call.
            	R2RequestPermissionActivity.launchActivity(activity, permission, permissionCallback);
            }
		}else {
			R2Logger.e("sdk no need to requset permission = " + permission + ",  at run time, it is considered to be granted the permission");
			permissionCallback.onGranted(new String[]{permission} );
		}
	}
	
	/**
	 * login with email and password
	 * @param activity
	 * @param email
	 * @param password
	 * @param callback
	 */
	public void loginWithAccountPassword( Activity activity, String email, String password, R2Callback<ResponseLoginData> callback) {
		R2Logger.i("loginWithAccountPassword() called in the thread = " +  Thread.currentThread().getId() );
		// Only a missing callback is rejected. A null email or password is passed on to R2Login.
		if( callback == null ) {
			R2Logger.e("loginWithAccountPassword() called with no callback");
			return;
		}
		// The request URL is set explicitly to the LOGIN endpoint after the credentials, before
		// executeAsync. This method does not save the returned token itself.
		R2Login r2Login = new R2Login( activity, callback);
		r2Login.initR2AccountLoginData(email, password);
		r2Login.setRequestUrl( R2RequestURL.LOGIN.getUrl(activity) );
		r2Login.executeAsync();
	}
	
	/**
	 * 
	 * 游戏内账号密码登录接口，需要验证账号密码的合法性
	 * 
	 * @param activity
	 * @param email
	 * @param password
	 * @param callback
	 */
	public void loginWithAccountPasswordInGame( Activity activity, String email, String password, final R2Callback<ResponseLoginData> callback ) {
		R2Logger.i("loginWithAccountPasswordInGame() called in the thread = " + Thread.currentThread().getId() );
		//301	邮箱地址格式不正确
		//303	密码格式不正确
		if( !RegexUtil.validEmail(email) ) {
			R2Error emailError = new R2Error("301","Email address format is not correct");
			callback.onError(emailError);
			return;
		}
		
		if( !RegexUtil.validPassword(password) ) {
			R2Error passwordError = new R2Error("303", "Password format is not correct");
			callback.onError(passwordError);
			return;
		}
		// Wraps the caller's callback so that the token can be stored on success before the caller
		// is told. Cancel and error are forwarded unchanged.
		loginWithAccountPassword(activity, email, password, new R2Callback<ResponseLoginData>(){

			// The token is saved through mAppContext, so initApp must have run, and the save
			// happens before callback.onSuccess. A caller that reads the token inside onSuccess
			// therefore sees it already stored.
			@Override
			public void onSuccess(ResponseLoginData result) {
				// save the login token
				R2NewLoginTokenUtil.saveOrUpdateLoginToken(mAppContext, result.getToken());
				callback.onSuccess(result);
			}

			@Override
			public void onCancel() {
				callback.onCancel();				
			}

			@Override
			public void onError(R2Error error) {
				callback.onError(error);
			}
			
		});
	}
	
	/**
	 * Synchronously login with email and password
	 * 
	 * @param activity
	 * @param email
	 * @param password
	 */
	public ResponseLoginData loginWithAccountPasswordSync( Activity activity, String email, String password ) {
		R2Logger.i("loginWithAccountPasswordSync() called in the thread = " +  Thread.currentThread().getId() );
		// Null or empty credentials return null without a request, which is the same value a
		// caller may need to expect from a failed sync call.
		if( R2Checker.isStringNullOrEmpty(email) || R2Checker.isStringNullOrEmpty(password) ) {
			R2Logger.i("loginWithAccountPasswordSync() called with null arguments" );
			return null;
		}
		// The callback is null because the response is returned from executeSync on the calling
		// thread, so this call blocks until the request completes.
		R2Login r2Login = new R2Login( activity, null );
		r2Login.initR2AccountLoginData(email, password);
		r2Login.setRequestUrl( R2RequestURL.LOGIN.getUrl(activity) );
		return r2Login.executeSync();
	}
	
	// third party pay
	public void startMolPay( Context context, String goodsId, String roleId, String roleName, String serverId, String order, R2Callback<String> callback) {
	}
	
	public void startTppPaySA( Context context, String cpOrderNum, String customerEmail, String goodsName, String roleId, String goodsPayUSD, String goodsId, String serverId, String r2Uid, String userIp, R2Callback<String> callback) {
		// All ten arguments are passed to TppApi unchecked and in the same order.
		TppApi.paySA(context, cpOrderNum, customerEmail, goodsName, roleId, goodsPayUSD, goodsId, serverId, r2Uid, userIp, callback);
	}
	
	/**
	 * open the app's page in Google Play, falling back to the browser
	 * @param activity
	 * @param packageName
	 */
	public void rateAppInGooglePlay( Activity activity, String packageName ) {
		// An empty package name would produce a details link with no id, so it is rejected before
		// any intent is built.
		if(activity == null || TextUtils.isEmpty(packageName)) {
			R2Logger.e("failed to rate,invalid arguments");
			return;
		}
		
		R2Logger.d("start to rate => " + packageName);
		try {
			String marketUrl = "market://details?id=" + packageName;
			Uri uri = Uri.parse(marketUrl);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// Restricting the intent to the Play Store package means a missing store app throws
			// here, which triggers the browser fallback below.
			intent.setPackage("com.android.vending");
			// NO_HISTORY keeps the store screen off the back stack once the user leaves it, and
			// NEW_DOCUMENT together with MULTIPLE_TASK opens it as its own task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY|Intent.FLAG_ACTIVITY_NEW_DOCUMENT|Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			activity.startActivity(intent);
		} catch (Exception e1) {
			R2Logger.e("rating exception e1 => " + e1.getLocalizedMessage());
			e1.printStackTrace();
			// The same package id goes into an https store link that any browser can open. A
			// failure here is logged and swallowed, so the method never throws to the caller.
			try {
				// fall back to opening Google Play in the browser
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
			} catch (Exception e2) {
				R2Logger.e("rating exception e2 => " + e2.getLocalizedMessage());
				e2.printStackTrace();
			}
		}
	}
	
	/**
	 * 根据fbUid拿到fbName
	 * @param fbUid
	 * @return
	 */
	public String getFacebookName( Context context, String fbUid ) {
		R2Logger.d("R2SDK getFacebookName called, fbUid = " + fbUid);
		// The lookup is entirely inside NickNameUtils. This method only logs the uid and returns
		// the result.
		return NickNameUtils.getFbNickname(context, fbUid);	
	}
	
	/**
	 * 根据googleGamesUid拿到googleGamesName
	 * @param googleGamesUid
	 * @return
	 */
	public String getGoogleGamesName( Context context, String googleGamesUid ) {
		R2Logger.d("R2SDK getGoogleGamesName called, googleGamesUid = " + googleGamesUid );
		// The Google Games counterpart of getFacebookName, with the same pass-through behavior.
		return NickNameUtils.getGoogleGamesNickname(context, googleGamesUid);
	}
	
	public void googlGamesServicesLogin(Activity activity, GoogleGamesCallback<GoogleGamesUserInfo> loginCallback) {
		// A thin pass-through: the Google Games sign-in result reaches loginCallback without any
		// SDK account handling.
		R2GoogleGamesApi.login(activity, loginCallback);
	}

	public void googlGamesServicesLogout(Activity activity) {
		R2GoogleGamesApi.logout(activity);
	}
	
	public boolean googlGamesServicesHasLoggedIn(Activity activity) {
		// Reports the Google Games session state only. logout(Activity) relies on the same check
		// to decide whether to sign out of Google.
		return R2GoogleGamesApi.hasLoggedIn(activity);
	}
	
	// Achievements
	public void showAchievements(Activity activity) {
		R2GoogleGamesApi.showAchievements(activity);
	}
	
	public boolean unlockAchievement(Activity activity, String achievementId) {
		// The boolean comes directly from R2GoogleGamesApi. No argument checks are made here.
		return R2GoogleGamesApi.unlockAchievement(activity, achievementId);
	}

	public boolean incrementAchievement(Activity activity, String achievementId, int numSteps) {
		// The step count is passed unchanged. Validating zero or negative values is left to
		// R2GoogleGamesApi.
		return R2GoogleGamesApi.incrementAchievement(activity, achievementId, numSteps);
	}

	// Google IAB Pay
	public void googlePay(Activity activity, String iabProductId, String r2Id,
			String roleId, String serverId, String roleName, String gameOrderId,
			GoogleIabCallback<GoogleIabResult> paymentCallback) {
		
		// All order and role details are forwarded as they are, and the purchase result arrives
		// through paymentCallback.
		R2GoogleIabApi.doIabPay(activity, iabProductId, r2Id, roleId, serverId, roleName, gameOrderId, paymentCallback);
	}

	public void getGoogleIabProducts(Context context,
			ArrayList<String> iabProductIds,
			GoogleIabCallback<HashMap<String, GoogleIabProduct>> queryCallback) {
		
		// The callback receives a map keyed by product id. An empty or null id list is passed
		// through without a check.
		R2GoogleIabApi.getIabProducts(context, iabProductIds, queryCallback);
	}

	// Facebook
	public void shareLinkContent(Activity activity, String url, FbICallback<String> linkShareIcb) {
		// Forwards the URL and callback without validation.
		R2FacebookApi.shareLinkContent(activity, url, linkShareIcb);
	}

	public void getAllFriendsInGame(Activity activity,
			FbICallback<List<FbFriendInGame>> friendICb) {
		R2FacebookApi.getAllFriendsInGame(friendICb);
	}
	
	public boolean fbHasLoggedIn(){
		// Reports the Facebook SDK session only, separate from whether an SDK login token is
		// stored.
		return R2FacebookApi.isLogin();
	}
	
	public void doFbInit(Context context) {
		// initApp already performs this Facebook init with the Application. This method lets a
		// caller run it with another context.
		R2FacebookApi.doFbInit(context);
	}

	public void doFbLogin( Context context, FbICallback<FbUserInfo> loginFbIcb ) {
		// A plain Facebook sign-in. Logging into the SDK account system is done separately through
		// loginWithFacebookUid.
		R2FacebookApi.login(context, loginFbIcb);
	}

	public void fbLogout() {
		R2FacebookApi.logout();
	}


	public void sharePhoto(Context context, Bitmap bitmap,
			FbICallback<String> sharePhotoIcb) {
		// The bitmap is handed over as it is, and the outcome comes back through sharePhotoIcb.
		R2FacebookApi.sharePhoto(context, bitmap, sharePhotoIcb);
	}
	
	/**
	 * login with a new temporary account
	 */
	public void loginWithNewTemp (Activity activity, R2Callback<ResponseLoginData> callback ) {
		R2Logger.i("loginWithNewTemp() called in the thread = " + Thread.currentThread().getId());
		
		// Both arguments are required, and a null returns silently after the log entry.
		if(activity == null || callback == null) {
			R2Logger.e("loginWithNewTemp() called with null arguments");
			return;
		}
		// Starts a fresh temporary account login regardless of any token already saved.
		R2LoginWithNewTemp loginWithNewTemp = new R2LoginWithNewTemp(activity, callback);
		loginWithNewTemp.doLogin();
	}
	
	public void loginWithThirdPartyUid( String uid, String type, R2Callback<ResponseLoginData> callback ) {
		R2Logger.i("R2SDK.loginWithThirdPartyUid(...) called in the thread = " + Thread.currentThread().getId() );
		
		if( callback == null || TextUtils.isEmpty(uid) || TextUtils.isEmpty(type)) {
			R2Logger.e("called with null arguments");
			return;
		}
		
		// Built with the application context rather than an activity, so this works without a
		// screen but requires initApp. The LOGIN URL is set after the third-party data and before
		// execution.
		R2Login login = new R2Login( mAppContext, callback );
		login.initThirdPartyUidLoginData(uid, type);
		login.setRequestUrl(R2RequestURL.LOGIN.getUrl(mAppContext) );
		login.executeAsync();
	}
	
	public ResponseQueryIdsRelationshipData queryR2UidByThirdPartyUidSync(String uid, String type) {
		R2Logger.i("queryR2UidByThirdPartyUidSync() called in the thread = " + Thread.currentThread().getId() );

		if(R2Checker.isStringNullOrEmpty(uid) || R2Checker.isStringNullOrEmpty(type)) {
			R2Logger.e("queryR2UidByThirdPartyUidSync() called with null arguments");
			return null;
		}

		// The callback is null because the query result is returned from executeSync. Empty input
		// returns null before any request, mirroring loginWithAccountPasswordSync.
		R2IdsRelationshipQuery relationshipQuery = new R2IdsRelationshipQuery(mAppContext, uid, type, null);
		return relationshipQuery.executeSync();		
	}
	
	/**
	 * Twitter sign-in
	 */
	public void loginWithTwitterAccountUid(Activity activity, R2Callback<ResponseLoginData> callback) {
		R2Logger.i("R2SDK.loginWithTwitterAccountUid(...) called in the thread = " + Thread.currentThread().getId() );
		// Delegates to the Twitter singleton with no null checks, unlike bindTwitter below.
		R2Twitter.getInstance().doLogin(activity, callback);
	}
	
	/**
	 * bind the Twitter account to current r2Uid
	 */
	public void bindTwitter(Activity activity, String twitterUid,R2APICallback<ResponseBindThirdPartyUidData> callback) {
		R2Logger.d("R2SDKAPI bindTwitter() is called in the thread : " + Thread.currentThread().getId() );
		if(activity == null || TextUtils.isEmpty(twitterUid) || callback == null) {
			R2Logger.e("arguments must not be null");
			return;
		}
		// Validation happens here, and binding is handled by the Twitter singleton with the
		// callback passed through.
		R2Twitter.getInstance().bindTwitter(activity, twitterUid,callback);
	}

	/**
	 * Twitter sign-out
	 */
	public void logoutTwitterAccount() {
		R2Logger.d("R2SDKAPI.logoutTwitterAccount is called in the thread : " + Thread.currentThread().getId());
		// Ends only the Twitter session. The saved SDK token and other platform sessions are left
		// unchanged.
		R2Twitter.getInstance().logout();
	}
}
