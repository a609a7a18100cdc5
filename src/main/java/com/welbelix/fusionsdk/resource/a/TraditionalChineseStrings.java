/*
 * Fixed key-to-text table filled when the class is first loaded and read only through get; lookups
 * never return null, because any miss becomes "".
 */
package com.welbelix.fusionsdk.resource.a;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Traditional Chinese text by key, selected for the codes "TW", "HK" and "MO". It holds the same keys
 * as EnglishStrings.
 */
public final class TraditionalChineseStrings {

    /**
     * Filled once in the static block and only read afterwards.
     */
    private static Map strings = new HashMap();

    static {
        // Holds the key set FusionInitHelper draws on: fs_api_init_tip for the init wait text,
        // fs_init_failed for the failure tip, and the game_update keys for the update dialog.
        // There, "1.2" appended to game_update_version_txt shows as "版本:v1.2".
        strings.put("fs_init_success", "初始化成功");
        strings.put("fs_init_failed", "初始化失敗");
        strings.put("fs_api_init_tip", "正在初始化，請稍候....");
        strings.put("fs_api_login_tip", "正在驗證登入，請稍候....");
        strings.put("fs_api_pay_tip", "正在請求付款，請稍候....");
        strings.put("fs_api_pay_notify_tip", "正在請求付款通知，請稍候....");
        strings.put("fs_msg_request_api_failed", "API請求出現伺服器錯誤！請聯繫GM解決！");
        strings.put("fs_msg_request_net_failed", "API請求資料傳送失敗，網路連線錯誤！");
        strings.put("fs_msg_net_connect_failed", "網路連線失敗");
        strings.put("fs_msg_check_net", "請檢查網路後重試");
        strings.put("fs_msg_agree", "確定");
        strings.put("fs_msg_cancel", "取消");
        strings.put("launch_permission_storage", "為了給您更好的體驗，需要取得儲存空間讀寫權限。");
        strings.put("fs_msg_payment_failed", "付款元件初始化失敗，請聯繫GM解決");
        strings.put("game_update_err_msg", "更新連結不合法，請聯繫GM解決");
        strings.put("game_update_downbtn_txt", "下載");
        strings.put("game_update_title_txt", " 發現新版本");
        strings.put("game_update_version_txt", "版本:v");
        strings.put("game_update_size_txt", "大小:");
        strings.put("fs_common_tip", "載入中，請稍候。");
    }

    /**
     * A missing key returns "", not the English text.
     */
    public static String get(String key) {
        // Null keys, unknown keys and empty entries all pass the isEmpty check as empty and give
        // "", while get("fs_msg_agree") gives "確定".
        if (!TextUtils.isEmpty((CharSequence) strings.get(key))) {
            return (String) strings.get(key);
        }
        return "";
    }
}
