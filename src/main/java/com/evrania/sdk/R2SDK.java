package com.evrania.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.evrania.sdk.acct.AcctCallback;
import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.callbacks.R2RequestPermissionCallback;
import com.evrania.sdk.entity.response.ResponseBaseData;
import com.evrania.sdk.entity.response.ResponseBindThirdPartyUidData;
import com.evrania.sdk.entity.response.ResponseGameLoginData;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.entity.response.ResponseRoleListData;
import com.evrania.sdk.entity.response.ResponseUnbindThirdPartyUidData;
import com.evrania.sdk.entity.response.ResponseWebLoginData;
import com.evrania.sdk.facebook.callbacks.FbICallback;
import com.evrania.sdk.facebook.entity.FbFriendInGame;
import com.evrania.sdk.facebook.entity.FbUserInfo;
import com.evrania.sdk.google.games.callback.GoogleGamesCallback;
import com.evrania.sdk.google.games.entity.GoogleGamesUserInfo;
import com.evrania.sdk.google.iab.callbacks.GoogleIabCallback;
import com.evrania.sdk.google.iab.entity.GoogleIabProduct;
import com.evrania.sdk.google.iab.entity.GoogleIabResult;
import com.evrania.sdk.r2api.R2SDKAPI;
import com.evrania.sdk.r2api.ad.R2AdCallback;
import com.evrania.sdk.r2api.callback.GGBindAndSwitchCallback;
import com.evrania.sdk.r2api.callback.R2APICallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Static entry points for the game. Every method forwards its arguments unchanged to the R2SDKAPI
 * singleton and adds no checks of its own, so validation, threading and callback delivery are
 * decided there.
 */
public class R2SDK {

    /**
     * 初始化
     * @param application Application
     */
    public static void initApp(Application application) {
        // Takes the Application rather than an Activity, so it can be called before any screen
        // exists.
        R2SDKAPI.getInstance().initApp(application);
    }
    
    /**
     * 登陆接口
     * @param activity Activity
     * @param r2ApiCallback R2APICallback<ResponseLoginData>
     */
    public static void touristLogin(Activity activity, R2APICallback<ResponseLoginData> r2ApiCallback) {
        // Forwards to the generic login() of R2SDKAPI, not to a method named after tourist login;
        // the callback type is R2APICallback, not R2Callback as in the other login entry points.
        R2SDKAPI.getInstance().login(activity, r2ApiCallback);
    }

    /**
     * 登陆接口
     * @param activity Activity
     * @param r2Callback R2Callback<ResponseLoginData>
     */
    public static void loginWithGoogleGamesUid(Activity activity, R2Callback<ResponseLoginData> r2Callback) {
        R2SDKAPI.getInstance().loginWithGoogleGamesUid(activity, r2Callback);
    }

    /**
     * 登陆接口
     * @param activity Activity
     * @param r2Callback R2Callback<ResponseLoginData>
     */
    public static void loginWithFacebookUid(Activity activity, R2Callback<ResponseLoginData> r2Callback) {
        R2SDKAPI.getInstance().loginWithFacebookUid(activity, r2Callback);
    }

    /**
     * 登陆接口
     * @param activity Activity
     * @param r2Callback R2Callback<ResponseLoginData>
     */
    public static void loginWithGoogleAccountUid(Activity activity, R2Callback<ResponseLoginData> r2Callback) {
        R2SDKAPI.getInstance().loginWithGoogleAccountUid(activity, r2Callback);
    }

    /**
     * 登陆接口
     * @param activity Activity
     * @param r2Callback R2Callback<ResponseLoginData>
     */
    public static void loginWithToken(Activity activity, R2Callback<ResponseLoginData> r2Callback) {
        // Unlike the UID-based logins, no third-party identity is picked here; which token is used
        // is decided inside R2SDKAPI.
        R2SDKAPI.getInstance().loginWithToken(activity, r2Callback);
    }

    /**
     * 检查登陆 Token 是否存在
     * @param context Context
     * @return boolean
     */
    public static boolean isTokenExists(Context context) {
        // Answers synchronously from a Context, with no callback, so it can be checked before
        // choosing between loginWithToken and another login.
        return R2SDKAPI.getInstance().isTokenExists(context);
    }
    
    /**
     * 登出接口
     * @param activity Activity
     */
    public static void logout(Activity activity) {
        R2SDKAPI.getInstance().logout(activity);
    }
    
    /**
     * 角色信息同步接口
     * @param context 上下文
     * @param r2Uid R2 UID
     * @param roleId 游戏内用户ID
     * @param roleName 游戏内用户昵称
     * @param lv 用户等级
     * @param vipLevel vip等级
     * @param serverId 游戏内服务器ID
     * @param newCharacter 是否是新角色
     * @param callback R2Callback<ResponseGameLoginData> 回调
     */
    public static void gameRoleAccountLogin(Context context, String r2Uid, String roleId, String roleName, String lv, String vipLevel, String serverId, boolean newCharacter, R2Callback<ResponseGameLoginData> callback) {
        // Level, VIP level and server id all travel as strings, so numeric values must be
        // converted by the caller; newCharacter is the only non-string field.
        R2SDKAPI.getInstance().gameRoleAccountLogin(context, r2Uid, serverId, roleId, roleName, lv, vipLevel, newCharacter, callback);
    }

    /**
     * 获取游戏的角色列表
     * @param context 上下文
     * @param r2Uid R2 UID
     * @param callback R2Callback<ResponseRoleListData>
     */
    public static void getGameRoleList(Context context, String r2Uid, R2Callback<ResponseRoleListData> callback) {
        R2SDKAPI.getInstance().getGameRoleList(context, r2Uid, callback);
    }

    /**
     * 角色绑定接口
     * 用于将各个社交平台的UID与游戏账号绑定
     * @param context 上下文
     * @param r2Uid R2 UID
     * @param thirdPartyUid 第三方UID
     * @param thirdPartyType 第三方账号类型
     * @param callback R2Callback<ResponseBindThirdPartyUidData>
     */
    public static void bindThirdPartyUid(Context context, String r2Uid, String thirdPartyUid, String thirdPartyType, R2Callback<ResponseBindThirdPartyUidData> callback) {

        // The caller supplies the third-party UID and its type as plain strings. The
        // bindGoogleGames, bindFacebook and bindGoogleAccount variants below take an Activity
        // instead and get no UID from the caller.
        R2SDKAPI.getInstance().bindThirdPartyUid(context, r2Uid, thirdPartyUid, thirdPartyType, callback);
    }

    /**
     * 角色绑定接口
     * @param activity Activity
     * @param r2Uid R2 UID
     * @param r2ApiCallback R2APICallback<ResponseBindThirdPartyUidData>
     */
    public static void bindGoogleGames(Activity activity, String r2Uid, R2APICallback<ResponseBindThirdPartyUidData> r2ApiCallback) {

        R2SDKAPI.getInstance().bindGoogleGames(activity, r2Uid, r2ApiCallback);
    }

    /**
     * 角色绑定接口
     * @param activity Activity
     * @param r2Uid R2 UID
     * @param r2ApiCallback R2APICallback<ResponseBindThirdPartyUidData>
     */
    public static void bindFacebook(Activity activity, String r2Uid, R2APICallback<ResponseBindThirdPartyUidData> r2ApiCallback) {

        R2SDKAPI.getInstance().bindFacebook(activity, r2Uid, r2ApiCallback);
    }

    /**
     * 角色绑定接口
     * @param activity Activity
     * @param r2Uid R2 UID
     * @param r2ApiCallback R2APICallback<ResponseBindThirdPartyUidData>
     */
    public static void bindGoogleAccount(Activity activity, String r2Uid, R2APICallback<ResponseBindThirdPartyUidData> r2ApiCallback) {

        R2SDKAPI.getInstance().bindGoogleAccount(activity, r2Uid, r2ApiCallback);
    }

    /**
     * 切换账号，通过 GoogleGames 登陆
     * @param activity Activity
     * @param hasResult 是否需要登陆界面返回结果
     * @param r2ApiCallback R2APICallback<ResponseLoginData>
     */
    public static void switchByGoogleGames(Activity activity, boolean hasResult, R2APICallback<ResponseLoginData> r2ApiCallback) {
        // hasResult is passed through untouched; this layer never reads it.
        R2SDKAPI.getInstance().switchByGoogleGames(activity, hasResult, r2ApiCallback);
    }

    /**
     * 切换账号，通过 Facebook 登陆
     * @param activity Activity
     * @param hasResult 是否需要登陆界面返回结果
     * @param r2ApiCallback R2APICallback<ResponseLoginData>
     */
    public static void switchByFacebook(Activity activity, boolean hasResult, R2APICallback<ResponseLoginData> r2ApiCallback) {
        R2SDKAPI.getInstance().switchByFacebook(activity, hasResult, r2ApiCallback);
    }

    /**
     * 切换账号，通过 Google 账号登陆
     * @param activity Activity
     * @param hasResult 是否需要登陆界面返回结果
     * @param r2ApiCallback R2APICallback<ResponseLoginData>
     */
    public static void switchByGoogleAccount(Activity activity, boolean hasResult, R2APICallback<ResponseLoginData> r2ApiCallback) {
        R2SDKAPI.getInstance().switchByGoogleAccount(activity, hasResult, r2ApiCallback);
    }

    /**
     * 角色解绑接口
     * 解除绑定各个平台的UID
     *
     * @param context 上下文
     * @param r2Uid R2 UID
     * @param thirdPartyType 第三方账号类型
     * @param callback R2Callback<ResponseUnbindThirdPartyUidData> 回调
     */
    public static void unbindThirdPartyUid(Context context,String r2Uid, String thirdPartyType,
                                           R2Callback<ResponseUnbindThirdPartyUidData> callback) {
        // Only the account type is sent, not the third-party UID, so one unbind removes whatever
        // UID of that type is bound to r2Uid.
        R2SDKAPI.getInstance().unbindThirdPartyUid(context, r2Uid, thirdPartyType, callback);
    }

    /**
     * 绑定 GoogleGames 并切换对应的 GoogleGames 账号登陆
     *
     * @param activity Activity
     * @param r2Uid R2 UID
     * @param ggBindAndSwitchCallback GGBindAndSwitchCallback 回调
     */
    public static void bindAndSwitchGoogleGames(Activity activity, String r2Uid, GGBindAndSwitchCallback ggBindAndSwitchCallback) {
        // Uses its own GGBindAndSwitchCallback rather than R2APICallback, because bind and switch
        // are reported together.
        R2SDKAPI.getInstance().bindAndSwitchGoogleGames(activity, r2Uid, ggBindAndSwitchCallback);
    }

    /**
     * 显示广告图片
     * @param activity Activity
     * @param callback 回调
     */
    public static void showAdImage(Activity activity, R2AdCallback callback) {
        R2SDKAPI.getInstance().showAdImage(activity,callback);
    }

    public static void loginWithUI(Activity activity, R2APICallback<ResponseLoginData> r2ApiCallback) {
        R2SDKAPI.getInstance().loginWithUI(activity, r2ApiCallback);
    }

    public static void launchAccountManagementUI(Activity activity, String r2Uid, AcctCallback acctCallback) {
        R2SDKAPI.getInstance().launchAccountManagementUI(activity, r2Uid, acctCallback);
    }

    public static void consumeGiftCode(Context context, String giftCode, String roleId, String serverId, R2Callback<ResponseBaseData> callback) {
        R2SDKAPI.getInstance().consumeGiftCode(context, serverId, roleId, giftCode, callback);
    }

    public static void googlGamesServicesLogin(Activity activity, GoogleGamesCallback<GoogleGamesUserInfo> googleGamesCallback) {
        // The googlGames prefix is the actual method name in R2SDKAPI as well; renaming it here
        // alone would break the call.
        R2SDKAPI.getInstance().googlGamesServicesLogin(activity, googleGamesCallback);
    }

    public static void googlGamesServicesLogout(Activity activity) {
        R2SDKAPI.getInstance().googlGamesServicesLogout(activity);
    }

    /**
     * 是否已登陆到GoogleGames
     * @param activity Activity
     */
    public static boolean googlGamesServicesHasLoggedIn(Activity activity){
        return R2SDKAPI.getInstance().googlGamesServicesHasLoggedIn(activity);
    }

    public static void showAchievements(Activity activity) {
        R2SDKAPI.getInstance().showAchievements(activity);
    }

    /**
     * 解锁一个成就
     * @param achievementId  成就ID
     * @return 是否成功
     */
    public static boolean unlockAchievement(Activity activity, String achievementId){
        // Returns a boolean at once instead of using a callback, so the value reflects what
        // R2SDKAPI reports at call time.
        return R2SDKAPI.getInstance().unlockAchievement(activity, achievementId);
    }

    /**
     * 让指定成就增长指定的步数
     * @param achievementId  成就ID
     * @param step           增长步数
     * @return 是否成功
     */
    public static boolean incrementAchievement(Activity activity, String achievementId, int step){
        return R2SDKAPI.getInstance().incrementAchievement(activity, achievementId, step);
    }

    /**
     * Google 支付接口
     * @param activity Activity
     * @param projectId 项目ID
     * @param productId 产品ID
     * @param price 价格
     * @param currency 货币缩写
     * @param role_id 角色ID
     * @param server_id 服务器ID
     * @param callback 回调
     */
    public static void googlePay(Activity activity, String projectId, String productId, String price, String currency, String role_id, String server_id, GoogleIabCallback<GoogleIabResult> callback) {
        // Price and currency are passed as caller-given strings; nothing here checks them against
        // the product returned by getGoogleIabProducts.
        R2SDKAPI.getInstance().googlePay(activity, projectId, productId, price, currency, role_id, server_id, callback);
    }

    /**
     * 获取 Google Iab 产品列表
     * @param context 上下文
     * @param productIds 产品ID列表
     * @param callback GoogleIabCallback<HashMap<String, GoogleIabProduct>> 回调
     */
    public static void getGoogleIabProducts(Context context, ArrayList<String> productIds, GoogleIabCallback<HashMap<String, GoogleIabProduct>> callback) {
        // The result map uses HashMap<String, GoogleIabProduct>.
        R2SDKAPI.getInstance().getGoogleIabProducts(context, productIds, callback);
    }

    public static void doFbInit(Context context) {
        R2SDKAPI.getInstance().doFbInit(context);
    }

    public static void doFbLogin(Context context, FbICallback<FbUserInfo> fbCallback) {
        R2SDKAPI.getInstance().doFbLogin(context, fbCallback);
    }

    /**
     * 分享 Facebook
     * @param activity Activity
     * @param content 要分享的文本内容
     * @param fbCallback FbICallback 回调
     */
    public static void shareLinkContent(Activity activity, String content, FbICallback<String> fbCallback) {
        R2SDKAPI.getInstance().shareLinkContent(activity, content, fbCallback);
    }

    /**
     * 获取 Facebook 在游戏内的所有好友
     * @param activity Activity
     * @param fbCallback FbICallback 回调
     */
    public static void getAllFriendsInGame(Activity activity, FbICallback<List<FbFriendInGame>> fbCallback) {
        R2SDKAPI.getInstance().getAllFriendsInGame(activity, fbCallback);
    }

    /**
     * 是否已登陆到 Facebook
     * @return boolean
     */
    public static boolean fbHasLoggedIn() {
        // Needs no Context or Activity, unlike googlGamesServicesHasLoggedIn.
        return R2SDKAPI.getInstance().fbHasLoggedIn();
    }

    /**
     * 登出 Facebook
     */
    public static void fbLogout() {
        R2SDKAPI.getInstance().fbLogout();
    }

    /**
     * 分享 Facebook 图片
     * @param context Context
     * @param bitmap Bitmap
     * @param fbCallback FbICallback 回调
     */
    public static void sharePhoto(Context context, Bitmap bitmap, FbICallback<String> fbCallback) {
        R2SDKAPI.getInstance().sharePhoto(context, bitmap, fbCallback);
    }

    /**
     * 使用新的第三方 UID 登陆
     * @param activity Activity
     * @param fbId 需要进行登陆的第三方 UID
     * @param callback Callback
     */
     public void loginWithNewThirdPartyUid(Activity activity, String fbId, R2Callback<ResponseLoginData> callback) {
                 R2SDKAPI.getInstance().loginWithNewThirdPartyUid(activity,fbId, callback);
    }

    public static void reportPlayer(Context context, String player_r2Uid, String player_role_id, String player_server_id,
                                    String role_name, String level, String vip_level,
                                    String report_reason, String otherReport, R2Callback<ResponseBaseData> callback) {
        // Arguments are forwarded in this exact positional order; all nine values are strings, so
        // swapping two compiles without error.
        R2SDKAPI.getInstance().reportPlayer(context, player_r2Uid, player_role_id, player_server_id,
                role_name, level, vip_level,
                report_reason, otherReport, callback);
    }

    /**
     * 跳转 Google Play 进行打分
     * @param activity Activity
     * @param packageName 包名
     */
    public static void rateAppInGooglePlay(Activity activity, String packageName) {
        R2SDKAPI.getInstance().rateAppInGooglePlay(activity, packageName);
    }

    public static void startTppPaySA(Context context, String priceCountryCode, String tpp_code, String price,
                                     String tpp_desc, String game_tradeno, String role_id,
                                     String server_id, String extraDatas, R2Callback<String> resultCallback) {
        // Every value, including price and the trade number, is a string; each goes to the
        // R2SDKAPI.startTppPaySA slot of the same meaning (no email, r2 uid or ip is given here).
        R2SDKAPI.getInstance().startTppPaySA(context,game_tradeno,"",tpp_desc,
                                             role_id,price,tpp_code,
                                             server_id,"","",resultCallback);
    }

    /**
     * 分享
     * @param context 上下文
     * @param title 名称
     * @param content 内容
     * @param imageUrl 图片的URL地址
     * @param linkUrl 链接的URL地址
     * @param callback 回调
     */
    public void share(Context context, String title, String content, String imageUrl, String linkUrl, R2APICallback<Void> callback ){
        // Instance method, like reportInvitation below; callers need an R2SDK object.
        R2SDKAPI.getInstance().share(context,title,content,imageUrl,linkUrl,callback);
    }

    /**
     * 邀请上报
     */
    public  void reportInvitation(Context context, String currentActivity,
                                  String r2Uid, String player_server_id) {
        R2SDKAPI.getInstance().reportInvitation(context, currentActivity, r2Uid, player_server_id);
    }

    public static void getWebLoginToken(Activity activity, String r2Uid, R2Callback<ResponseWebLoginData> callback) {
        R2SDKAPI.getInstance().getWebLoginToken(activity, r2Uid, callback);
    }

    public static ResponseWebLoginData getWebLoginTokenSync(Activity activity, String r2Uid) {
        // Returns the result to the caller directly instead of through a callback;
        // getWebLoginToken is the callback form.
        return R2SDKAPI.getInstance().getWebLoginTokenSync(activity, r2Uid);
    }

    public static void requestExternalStoragePermission(Activity activity, R2RequestPermissionCallback r2RequestPermissionCallback) {
        // Always asks for WRITE_EXTERNAL_STORAGE only, through the generic requestPermission of
        // R2SDKAPI.
        R2SDKAPI.getInstance().requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, r2RequestPermissionCallback);
    }

    public static String getFacebookName(Context context, String r2Uid) {
        // Returns the name directly as a String, with no callback.
        return R2SDKAPI.getInstance().getFacebookName(context, r2Uid);
    }

    public static String getGoogleGamesName(Context context, String r2Uid) {
        return R2SDKAPI.getInstance().getGoogleGamesName(context, r2Uid);
    }
}
