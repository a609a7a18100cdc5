/*
 * Fixed key-to-text table filled once when the class is first loaded. get is its only read path,
 * and since every stored value is non-empty, an empty result from get always means the key was not
 * found.
 */
package com.welbelix.fusionsdk.resource.a;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Vietnamese text by key, selected for the code "VN". It holds the same keys as EnglishStrings.
 */
public final class VietnameseStrings {

    /**
     * Filled once in the static block and only read afterwards.
     */
    private static Map strings = new HashMap();

    static {
        // Holds the texts FusionInitHelper looks up for the init wait tip, the failure tip and the
        // update dialog. The version label ends in "v" and the version is appended directly, so
        // "1.2" shows as "Phiên bản:v1.2", and the size label is followed by fileSize the same
        // way.
        strings.put("fs_init_success", "Khởi tạo thành công");
        strings.put("fs_init_failed", "Khởi tạo thất bại");
        strings.put("fs_api_init_tip", "Đang khởi tạo, vui lòng chờ....");
        strings.put("fs_api_login_tip", "Đang xác thực đăng nhập, vui lòng chờ....");
        strings.put("fs_api_pay_tip", "Đang xử lý thanh toán, vui lòng chờ....");
        strings.put("fs_api_pay_notify_tip", "Đang gửi yêu cầu thông báo thanh toán, vui lòng chờ....");
        strings.put("fs_msg_request_api_failed", "Yêu cầu API gặp lỗi máy chủ! Vui lòng liên hệ GM để giải quyết!");
        strings.put("fs_msg_request_net_failed", "Gửi dữ liệu yêu cầu API thất bại, lỗi kết nối mạng!");
        strings.put("fs_msg_net_connect_failed", "Kết nối mạng thất bại");
        strings.put("fs_msg_check_net", "Vui lòng kiểm tra mạng và thử lại");
        strings.put("fs_msg_agree", "Đồng ý");
        strings.put("fs_msg_cancel", "Hủy");
        strings.put("launch_permission_storage", "Để mang lại trải nghiệm tốt hơn, cần cấp quyền đọc và ghi bộ nhớ.");
        strings.put("fs_msg_payment_failed", "Khởi tạo thành phần thanh toán thất bại, vui lòng liên hệ GM để giải quyết");
        strings.put("game_update_err_msg", "Liên kết cập nhật không hợp lệ, vui lòng liên hệ GM để giải quyết");
        strings.put("game_update_downbtn_txt", "Tải xuống");
        strings.put("game_update_title_txt", " Có phiên bản mới");
        strings.put("game_update_version_txt", "Phiên bản:v");
        strings.put("game_update_size_txt", "Dung lượng:");
        strings.put("fs_common_tip", "Đang tải, vui lòng chờ.");
    }

    /**
     * A missing key returns "", not the English text.
     */
    public static String get(String key) {
        // A null or unknown key returns null from the map, isEmpty treats it as empty, and ""
        // comes back; get("fs_msg_cancel") gives "Hủy".
        if (!TextUtils.isEmpty((CharSequence) strings.get(key))) {
            return (String) strings.get(key);
        }
        return "";
    }
}
