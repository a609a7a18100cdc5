/*
 * Fixed key-to-text table built once when the class is first loaded. get is its only access point,
 * and every stored value is a non-empty string, so a successful lookup never returns "" and a
 * failed one always does.
 */
package com.welbelix.fusionsdk.resource.a;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Thai text by key, selected for the code "TH". It holds the same keys as EnglishStrings.
 */
public final class ThaiStrings {

    /**
     * Filled once in the static block and only read afterwards.
     */
    private static Map strings = new HashMap();

    static {
        // The keys match those used by FusionInitHelper and the other tables.
        // game_update_version_txt ends in "v" and FusionInitHelper appends the version directly,
        // so "1.2" shows as "เวอร์ชัน:v1.2"; the title value keeps its leading space as stored.
        strings.put("fs_init_success", "เริ่มต้นสำเร็จ");
        strings.put("fs_init_failed", "เริ่มต้นล้มเหลว");
        strings.put("fs_api_init_tip", "กำลังเริ่มต้นระบบ กรุณารอสักครู่....");
        strings.put("fs_api_login_tip", "กำลังตรวจสอบการเข้าสู่ระบบ กรุณารอสักครู่....");
        strings.put("fs_api_pay_tip", "กำลังดำเนินการชำระเงิน กรุณารอสักครู่....");
        strings.put("fs_api_pay_notify_tip", "กำลังส่งคำขอแจ้งการชำระเงิน กรุณารอสักครู่....");
        strings.put("fs_msg_request_api_failed", "คำขอ API เกิดข้อผิดพลาดที่เซิร์ฟเวอร์! กรุณาติดต่อ GM เพื่อแก้ไข!");
        strings.put("fs_msg_request_net_failed", "ส่งข้อมูลคำขอ API ไม่สำเร็จ การเชื่อมต่อเครือข่ายผิดพลาด!");
        strings.put("fs_msg_net_connect_failed", "การเชื่อมต่อเครือข่ายล้มเหลว");
        strings.put("fs_msg_check_net", "กรุณาตรวจสอบเครือข่ายแล้วลองอีกครั้ง");
        strings.put("fs_msg_agree", "ตกลง");
        strings.put("fs_msg_cancel", "ยกเลิก");
        strings.put("launch_permission_storage", "เพื่อประสบการณ์ที่ดียิ่งขึ้น จำเป็นต้องได้รับสิทธิ์อ่านและเขียนพื้นที่จัดเก็บข้อมูล");
        strings.put("fs_msg_payment_failed", "การเริ่มต้นระบบชำระเงินล้มเหลว กรุณาติดต่อ GM เพื่อแก้ไข");
        strings.put("game_update_err_msg", "ลิงก์อัปเดตไม่ถูกต้อง กรุณาติดต่อ GM เพื่อแก้ไข");
        strings.put("game_update_downbtn_txt", "ดาวน์โหลด");
        strings.put("game_update_title_txt", " มีเวอร์ชันใหม่");
        strings.put("game_update_version_txt", "เวอร์ชัน:v");
        strings.put("game_update_size_txt", "ขนาด:");
        strings.put("fs_common_tip", "กำลังโหลด กรุณารอสักครู่");
    }

    /**
     * A missing key returns "", not the English text.
     */
    public static String get(String key) {
        // The map is looked up twice. A null or unknown key yields null, TextUtils.isEmpty treats
        // that as empty, and the method returns "" instead, so get("missing") gives "" while
        // get("fs_msg_cancel") gives "ยกเลิก".
        if (!TextUtils.isEmpty((CharSequence) strings.get(key))) {
            return (String) strings.get(key);
        }
        return "";
    }
}
