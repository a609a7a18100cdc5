/*
 * Fixed key-to-text table built when the class is first loaded. get is the only access, and
 * unknown or empty entries come back as "", so callers never receive null.
 */
package com.welbelix.fusionsdk.resource.a;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Simplified Chinese text by key, selected for the code "CN". It holds the same keys as EnglishStrings.
 */
public final class SimplifiedChineseStrings {

    /**
     * Filled once in the static block and only read afterwards.
     */
    private static Map strings = new HashMap();

    static {
        // The keys match those FusionInitHelper asks for, such as fs_init_failed and
        // game_update_title_txt. game_update_version_txt ends in "v" and the version is appended
        // right after it, giving "版本:v1.2" for "1.2".
        strings.put("fs_init_success", "初始化成功");
        strings.put("fs_init_failed", "初始化失败");
        strings.put("fs_api_init_tip", "正在初始化，请稍候....");
        strings.put("fs_api_login_tip", "正在验证登录，请稍候....");
        strings.put("fs_api_pay_tip", "正在请求支付，请稍候....");
        strings.put("fs_api_pay_notify_tip", "正在请求支付通知，请稍候....");
        strings.put("fs_msg_request_api_failed", "API请求出现服务器错误！请联系GM解决！");
        strings.put("fs_msg_request_net_failed", "API请求数据发送失败，网络连接错误！");
        strings.put("fs_msg_net_connect_failed", "网络连接失败");
        strings.put("fs_msg_check_net", "请检查网络后重试");
        strings.put("fs_msg_agree", "确定");
        strings.put("fs_msg_cancel", "取消");
        strings.put("launch_permission_storage", "为了给您更好的体验，需要获取存储读写权限。");
        strings.put("fs_msg_payment_failed", "支付组件初始化失败，请联系GM解决");
        strings.put("game_update_err_msg", "更新链接不合法，请联系GM解决");
        strings.put("game_update_downbtn_txt", "下载");
        strings.put("game_update_title_txt", " 发现新版本");
        strings.put("game_update_version_txt", "版本:v");
        strings.put("game_update_size_txt", "大小:");
        strings.put("fs_common_tip", "加载中，请稍候。");
    }

    /**
     * A missing key returns "", not the English text.
     */
    public static String get(String key) {
        // A null or absent key gives null, which isEmpty treats as empty, so get("missing")
        // returns "" while get("fs_msg_agree") returns "确定".
        if (!TextUtils.isEmpty((CharSequence) strings.get(key))) {
            return (String) strings.get(key);
        }
        return "";
    }
}
