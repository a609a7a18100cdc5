/*
 * Collects static helpers the SDK calls on its own: device locale and orientation, SDK settings
 * read by key from FusionConfigParamsHelper, a one-time first-open flag, the current process name,
 * API-level checks, and JSON conversion for request and response bodies. None keeps state of its
 * own. The first-open flag lives in the mk_fusion_stat preferences file, which UsStatUtil also
 * uses for the client UUID.
 */
package com.welbelix.fusionsdk.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.widget.Toast;

import com.welbelix.fusionsdk.helper.FusionConfigParamsHelper;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class MkUtil {

    /** country code of the device language (CN, TW, HK, MO, KR, TH, VN, ...) */
    public static String getSettingsLanguage(Context context) {
        // Gives the country part of the configuration locale, which is empty for a language-only
        // locale.
        return context.getResources().getConfiguration().locale.getCountry();
    }

    public static boolean isLandScape(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static String getExtPatamObjectsStr(Object[] params) {
        return Arrays.toString(params);
    }

    public static boolean getFusionSDKIsDebug() {
        // Only the exact text true turns debug on; a missing setting or True gives false.
        return "true".equals(FusionConfigParamsHelper.getInstance().getSDKParam("mk_debug"));
    }

    public static String getFusionSDKGameID() {
        return FusionConfigParamsHelper.getInstance().getSDKParam("mk_game_id");
    }

    public static String getFusionSDKSubGameID() {
        return FusionConfigParamsHelper.getInstance().getSDKParam("mk_sub_game_id");
    }

    public static String getFusionSDKChannelID() {
        return FusionConfigParamsHelper.getInstance().getSDKParam("mk_channel_id");
    }

    public static void showTip(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** true only on the first call on this install */
    public static boolean getIsFirstOpenAppTag(Activity activity) {
        // Shares the mk_fusion_stat file with UsStatUtil, under its own mk_opened key.
        SharedPreferences prefs = activity.getSharedPreferences("mk_fusion_stat", Context.MODE_PRIVATE);
        boolean first = !prefs.getBoolean("mk_opened", false);
        if (first) {
            // apply writes to disk later, but the in-memory preferences change at once, so a
            // second call in the same process already returns false.
            prefs.edit().putBoolean("mk_opened", true).apply();
        }
        return first;
    }

    public static String getCurProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The running-process list may be null; matching the pid picks this process's own entry.
        if (am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return "";
    }

    /** Android Q(29)以上且应用以Q为目标时, 不能再读取IMEI */
    public static boolean isQVersion(Activity activity) {
        // Both the device and the app's targetSdkVersion must reach Q; an app still targeting an
        // older level keeps the older behaviour.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q;
    }

    /** 运行时权限: Android M(23)以上且应用以M为目标 */
    public static boolean needRequestPermission(Activity activity) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M;
    }

    public static String getAppName(Activity activity) {
        return String.valueOf(activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
    }

    public static String getJsonStr4Map(Map map) {
        return new JSONObject(map).toString();
    }

    /** the top-level fields of a JSON object answer; null when it is not one */
    public static Map getMap4RequestResponseJsonStr(String json) {
        // Null or empty text gives null, the same as a parse failure, so callers test one case.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // JSON null becomes a Java null value, and nested objects or arrays stay
                // JSONObject and JSONArray, so {"a":1,"b":null} maps to a=1 and b=null.
                map.put(key, object.isNull(key) ? null : object.get(key));
            }
            return map;
        } catch (Exception e) {
            // Text that is not a JSON object, such as an array or an HTML page, lands here.
            MkLog.e("解析返回数据失败: " + json);
            return null;
        }
    }
}
