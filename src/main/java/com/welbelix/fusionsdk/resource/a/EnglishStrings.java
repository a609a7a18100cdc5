/*
 * Holds the English text for the SDK's message keys in a static map that is filled once when the
 * class loads. get returns the text for a key, or an empty string when the key is absent or maps
 * to empty, so callers never receive null. StringDispatcher falls back to this table for any
 * language code it does not recognise. The table uses the same twenty keys as the Korean one.
 */
package com.welbelix.fusionsdk.resource.a;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class EnglishStrings {

    /**
     * Filled only by the static block and not changed afterwards.
     */
    private static Map strings = new HashMap();

    static {
        strings.put("fs_init_success", "init success");
        strings.put("fs_init_failed", "init fail");
        strings.put("fs_api_init_tip", "Initialization request is in progress, please wait....");
        strings.put("fs_api_login_tip", "Login verification is in progress, please wait....");
        strings.put("fs_api_pay_tip", "Payment request is in progress, please wait....");
        strings.put("fs_api_pay_notify_tip", "payment notification request is in progress, please wait....");
        strings.put("fs_msg_request_api_failed", "API request has a server error! Please contact GM to solve!");
        strings.put("fs_msg_request_net_failed", "Failed to send API request data, network connection error!");
        strings.put("fs_msg_net_connect_failed", "Network connection failed");
        strings.put("fs_msg_check_net", "Please check the network and try again");
        strings.put("fs_msg_agree", "Ok");
        strings.put("fs_msg_cancel", "Cancel");
        strings.put("launch_permission_storage", "In order to give you a better experience, you need to get read and write storage permissions.");
        strings.put("fs_msg_payment_failed", "Initialization of the payment component failed, please contact GM to resolve");
        strings.put("game_update_err_msg", "Illegal update link, please contact GM to solve");
        strings.put("game_update_downbtn_txt", "Download");
        strings.put("game_update_title_txt", " There is a new version");
        strings.put("game_update_version_txt", "Version:v");
        strings.put("game_update_size_txt", "Size:");
        strings.put("fs_common_tip", "Loading, please wait.");
    }

    public static String get(String key) {
        // Example: get("fs_msg_cancel") gives "Cancel", while get("unknown") or get(null) gives
        // "".
        if (!TextUtils.isEmpty((CharSequence) strings.get(key))) {
            return (String) strings.get(key);
        }
        return "";
    }
}
