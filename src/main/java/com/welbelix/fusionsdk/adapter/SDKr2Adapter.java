/*
 * Connects the fusion SDK base adapter to R2SDK. Login, account switching, Google payment, role
 * reporting and lifecycle tracking go to R2SDK, and each asynchronous result is turned into the
 * matching afterXxx callback of BaseAdapter. Login caches the R2 uid in mUid, and pay and the role
 * report later pass it back to R2SDK, so they carry a uid only after a successful login.
 * submitGameRoleInfo caches the role's name, level and server for the Helpshift FAQ screen that
 * callExtMethod opens. It also maps the role's data type to analytics events through
 * EventTrackingUtil.
 */
package com.welbelix.fusionsdk.adapter;

import android.app.Activity;

import com.helpshift.support.ApiConfig;
import com.helpshift.support.Metadata;
import com.helpshift.support.Support;
import com.welbelix.fusionsdk.adapter.util.EventTrackingUtil;
import com.welbelix.fusionsdk.baseadapter.BaseAdapter;
import com.welbelix.fusionsdk.entity.FsOrderInfo;
import com.welbelix.fusionsdk.entity.GameRoleInfo;
import com.welbelix.fusionsdk.util.MkLog;
import com.evrania.sdk.R2SDK;
import com.evrania.sdk.acct.AccountManageDialog;
import com.evrania.sdk.acct.AcctCallback;
import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.entity.R2Error;
import com.evrania.sdk.entity.response.ResponseGameLoginData;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.google.iab.callbacks.GoogleIabCallback;
import com.evrania.sdk.google.iab.entity.GoogleIabError;
import com.evrania.sdk.google.iab.entity.GoogleIabResult;
import com.evrania.sdk.r2api.R2SDKAPI;
import com.evrania.sdk.r2api.callback.R2APICallback;
import com.evrania.sdk.track.R2TrackApi;
import com.evrania.sdk.track.TrackEvent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class SDKr2Adapter extends BaseAdapter {

    /**
     * R2 uid from the last successful login. It stays null until then and is sent unchanged to
     * googlePay and gameRoleAccountLogin.
     */
    private String mUid;
    /**
     * Role name, level and server id, held as strings. submitGameRoleInfo sets them and only
     * openCustomerService reads them, so all three are null until a role is submitted.
     */
    private String mRoleName;
    private String mRoleLevel;
    private String mServerId;

    @Override
    public void initSDK(Activity activity) {
        // No SDK work is done here because R2SDK.initApp runs in SDKr2Application, so init reports
        // completion at once.
        afterInitSDK();
    }

    @Override
    public void login(final Activity activity, String extra) {
        // The R2SDK login UI answers asynchronously, so the base adapter learns the result only
        // inside onCompleted.
        R2SDK.loginWithUI(activity, new R2APICallback<ResponseLoginData>() {
            @Override
            public void onCompleted(int code, String message, ResponseLoginData loginData) {
                // Only code 200 is a login. Any other code, a cancel included, reaches the base
                // adapter as a failed login.
                if (code == R2SDKAPI.RESPONSE_OK) {
                    mUid = loginData.getR2Uid();
                    // The base adapter gets uid, timestamp and sign as a map through
                    // getApiLoginAccount. Registration is tracked before afterLoginSDK and login
                    // after it. An exception anywhere in this block is printed and ends the block,
                    // so the steps after it are skipped, the login event included.
                    try {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("uid", mUid);
                        params.put("time", loginData.getTimestamp());
                        params.put("sign", loginData.getSign());
                        if (loginData.isNewUser()) {
                            EventTrackingUtil.getInstance().trackEvent(activity, "registration", "");
                        }
                        afterLoginSDK(getApiLoginAccount(params));
                        EventTrackingUtil.getInstance().trackEvent(activity, "login", "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Code and message are passed on unchanged, so the caller sees R2SDK's own
                    // failure code.
                    afterLoginSDKFailed(code, message);
                }
            }
        });
    }

    @Override
    public void logout(Activity activity) {
        // Opens the account management screen rather than logging out directly.
        R2SDK.launchAccountManagementUI(activity, "in", new AcctCallback() {
            @Override
            public void onCompleted(int code, String message) {
                // Only a switch-account result counts as a logout. Any other code leaves the
                // current session as it is.
                if (code == AccountManageDialog.SWITCH_ACCOUNT) {
                    afterLogoutSDK();
                }
            }
        });
    }

    @Override
    public void pay(Activity activity, FsOrderInfo orderInfo, GameRoleInfo gameRoleInfo, JSONObject exJson) {
        // Passed in the order R2SDKAPI.googlePay reads them: product, r2 uid, role, server, role
        // name, bill number. Server id goes in as a string, for example 12 becomes "12".
        R2SDK.googlePay(activity, orderInfo.getGoodsId(), mUid, gameRoleInfo.getRoleID(), String.valueOf(gameRoleInfo.getServerID()),
                gameRoleInfo.getRoleName(), orderInfo.getUsBillNo(), new GoogleIabCallback<GoogleIabResult>() {
                    @Override
                    public void onSuccess(GoogleIabResult result) {
                        // The purchase result is not read, so any success is reported as a paid
                        // order.
                        afterPaySDK();
                    }

                    @Override
                    public void onCancel() {
                        // Cancel and error get separate fixed codes, so the caller can tell a user
                        // cancel from a failed purchase. The GoogleIabError details are not passed
                        // on.
                        afterPaySDKFailed(34001, "Payment Cancelled");

                    }

                    @Override
                    public void onError(GoogleIabError error) {
                        // 处理错误
                        afterPaySDKFailed(34002, "Payment Failed");

                    }
                });
    }

    @Override
    public void submitGameRoleInfo(Activity activity, GameRoleInfo roleInfo) {
        // The base class sees the role first. These fields are then cached for the
        // customer-service metadata in openCustomerService.
        super.submitGameRoleInfo(activity, roleInfo);
        // These fields are cached for every data type, before any branch runs. For example, level
        // 45 is stored as "45".
        mRoleName = roleInfo.getRoleName();
        mRoleLevel = String.valueOf(roleInfo.getRoleLevel());
        mServerId = String.valueOf(roleInfo.getServerID());
        // The int data type is checked first: 3 reports the role to R2SDK and 2 tracks role
        // creation, and in those two cases the string type is never read. Otherwise the first
        // string that matches picks exactly one event. A string with no branch sends nothing, but
        // the cache above is still updated.
        if (roleInfo.getDataType() == 3) {
            // Arguments follow R2SDK's order: uid, role id, name, level, a null slot, server id,
            // then false. The outcome is only logged, so a failed report never reaches the base
            // adapter.
            R2SDK.gameRoleAccountLogin(activity, mUid, roleInfo.getRoleID(), roleInfo.getRoleName(), String.valueOf(roleInfo.getRoleLevel()), null, String.valueOf(roleInfo.getServerID()), false, new R2Callback<ResponseGameLoginData>() {
                @Override
                public void onSuccess(ResponseGameLoginData data) {
                    MkLog.d("角色上报成功");
                }

                @Override
                public void onCancel() {
                    MkLog.d("角色上报失败");
                }

                @Override
                public void onError(R2Error error) {
                    MkLog.d("角色上报失败");
                }
            });
        } else if (roleInfo.getDataType() == 2) {
            EventTrackingUtil.getInstance().trackEvent(activity, "create_role", "");
        } else if (roleInfo.getDataTypeStr().equals("firstCharge")) {
            EventTrackingUtil.getInstance().trackEvent(activity, "first_charge", "");
        } else if (roleInfo.getDataTypeStr().equals("monthInvestment")) {
            EventTrackingUtil.getInstance().trackEvent(activity, "month_card_899", "");
        } else if (roleInfo.getDataTypeStr().equals("diamondGift")) {
            EventTrackingUtil.getInstance().trackEvent(activity, "diamond_pack_999", "");
        } else if (roleInfo.getDataTypeStr().equals("bossGift")) {
            EventTrackingUtil.getInstance().trackEvent(activity, "boss_pack_1499", "");
        } else if (roleInfo.getDataTypeStr().equals("directPrimary")) {
            // directPrimary, directIntermediate and directAdvanced all send the same invest event,
            // so analytics cannot tell them apart.
            EventTrackingUtil.getInstance().trackEvent(activity, "invest", "");
        } else if (roleInfo.getDataTypeStr().equals("directIntermediate")) {
            EventTrackingUtil.getInstance().trackEvent(activity, "invest", "");
        } else if (roleInfo.getDataTypeStr().equals("directAdvanced")) {
            EventTrackingUtil.getInstance().trackEvent(activity, "invest", "");
        } else if (roleInfo.getDataTypeStr().equals("vipGift1")) {
            // vipGift1 to vipGift12 map one to one onto vip_1 to vip_12. The match is exact, so
            // any other spelling or number matches nothing.
            EventTrackingUtil.getInstance().trackEvent(activity, "vip_1", "");
        } else if (roleInfo.getDataTypeStr().equals("vipGift2")) {
            EventTrackingUtil.getInstance().trackEvent(activity, "vip_2", "");
        } else if (roleInfo.getDataTypeStr().equals("vipGift3")) {
            EventTrackingUtil.getInstance().trackEvent(activity, "vip_3", "");
        } else if (roleInfo.getDataTypeStr().equals("vipGift4")) {
            EventTrackingUtil.getInstance().trackEvent(activity, "vip_4", "");
        } else if (roleInfo.getDataTypeStr().equals("vipGift5")) {
            EventTrackingUtil.getInstance().trackEvent(activity, "vip_5", "");
        } else if (roleInfo.getDataTypeStr().equals("vipGift6")) {
            EventTrackingUtil.getInstance().trackEvent(activity, "vip_6", "");
        } else if (roleInfo.getDataTypeStr().equals("vipGift7")) {
            EventTrackingUtil.getInstance().trackEvent(activity, "vip_7", "");
        } else if (roleInfo.getDataTypeStr().equals("vipGift8")) {
            EventTrackingUtil.getInstance().trackEvent(activity, "vip_8", "");
        } else if (roleInfo.getDataTypeStr().equals("vipGift9")) {
            EventTrackingUtil.getInstance().trackEvent(activity, "vip_9", "");
        } else if (roleInfo.getDataTypeStr().equals("vipGift10")) {
            EventTrackingUtil.getInstance().trackEvent(activity, "vip_10", "");
        } else if (roleInfo.getDataTypeStr().equals("vipGift11")) {
            EventTrackingUtil.getInstance().trackEvent(activity, "vip_11", "");
        } else if (roleInfo.getDataTypeStr().equals("vipGift12")) {
            EventTrackingUtil.getInstance().trackEvent(activity, "vip_12", "");
        } else if (roleInfo.getDataTypeStr().equals("dailyGift1")) {
            EventTrackingUtil.getInstance().trackEvent(activity, "material_pack", "");
        } else if (roleInfo.getDataTypeStr().equals("dailyGift2")) {
            EventTrackingUtil.getInstance().trackEvent(activity, "rune_pack", "");
        } else if (roleInfo.getDataTypeStr().equals("dailyGift3")) {
            EventTrackingUtil.getInstance().trackEvent(activity, "crit_pack", "");
        } else if (roleInfo.getDataTypeStr().equals("joinFamily")) {
            EventTrackingUtil.getInstance().trackEvent(activity, "guild_join", "");
        } else if (roleInfo.getDataTypeStr().equals("changeClass")) {
            EventTrackingUtil.getInstance().trackEvent(activity, "change_class", "");
        } else if (roleInfo.getDataTypeStr().equals("marry")) {
            EventTrackingUtil.getInstance().trackEvent(activity, "marry", "");
        } else if (roleInfo.getDataTypeStr().equals("secondRetention")) {
            EventTrackingUtil.getInstance().trackEvent(activity, "D2_login", "");
        } else if (roleInfo.getDataTypeStr().equals("bossTenTimes")) {
            EventTrackingUtil.getInstance().trackEvent(activity, "wild_boss_10", "");
        } else if (roleInfo.getDataTypeStr().equals("kfbossTenTimes")) {
            EventTrackingUtil.getInstance().trackEvent(activity, "cross_boss_10", "");
        } else if (roleInfo.getDataTypeStr().equals("onlineTimeSixty")) {
            EventTrackingUtil.getInstance().trackEvent(activity, "first_day_online_1h", "");
        } else if (roleInfo.getDataTypeStr().equals("activeUserLevel150")) {
            EventTrackingUtil.getInstance().trackEvent(activity, "first_day_level_150", "");
        } else if (roleInfo.getDataTypeStr().equals("experienceType")) {
            // experienceType, goldType and goldMonsters all send daily_quest.
            EventTrackingUtil.getInstance().trackEvent(activity, "daily_quest", "");
        } else if (roleInfo.getDataTypeStr().equals("goldType")) {
            EventTrackingUtil.getInstance().trackEvent(activity, "daily_quest", "");
        } else if (roleInfo.getDataTypeStr().equals("goldMonsters")) {
            EventTrackingUtil.getInstance().trackEvent(activity, "daily_quest", "");
        } else if (roleInfo.getDataTypeStr().equals("payment")) {
            // payment is the only type that sends no named event. It calls reportPaymentData
            // instead.
            EventTrackingUtil.getInstance().reportPaymentData(activity);
        }
    }

    @Override
    public void exit(Activity activity) {

    }

    @Override
    public boolean isShowExitDialog() {
        return false;
    }

    @Override
    public String getChannelFeatureFsUrl() {
        return "http://fs.host.example";
    }

    @Override
    public boolean isHandlePermission(Activity activity) {
        return true;
    }

    @Override
    public boolean isSupportMethod(String supportMethodName) {
        // Only the exact, case-sensitive name openCustomerserivce is supported. callExtMethod
        // tests the same string, so the two must change together.
        if (supportMethodName.equals("openCustomerserivce")) {
            return true;
        }
        return false;
    }

    @Override
    public void callExtMethod(Activity activity, String extMethodName, Object... params) {
        // The base class handles the call first. The customer-service screen opens afterwards, and
        // only for that one name.
        super.callExtMethod(activity, extMethodName, params);
        if (extMethodName.equals("openCustomerserivce")) {
            openCustomerService(activity);
        }
    }

    private void openCustomerService(Activity activity) {
        // Tags stay empty, so an empty array is passed. The values come from the role cache, so
        // before any submitGameRoleInfo all three entries are null.
        ArrayList<String> tags=new ArrayList<>();
        HashMap<String, Object> map = new HashMap<>();
        map.put("rolename", mRoleName);
        map.put("rolelevel", mRoleLevel);
        map.put("serverid", mServerId);
        Metadata metadata = new Metadata(map, tags.toArray(new String[tags.size()]));
        // The metadata rides in the FAQ screen's config, so the support screen carries the role's
        // name, level and server.
        Support.showFAQs(activity, new ApiConfig.Builder().setCustomMetadata(metadata).build());
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        // A new empty TrackEvent is built on each call, and the base class runs before tracking.
        // onPause below keeps the same order.
        R2TrackApi.getInstance().onResume(activity, new TrackEvent());
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        R2TrackApi.getInstance().onPause(activity, new TrackEvent());
    }
}
