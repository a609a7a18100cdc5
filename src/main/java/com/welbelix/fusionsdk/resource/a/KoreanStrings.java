/*
 * Holds the Korean text for the same twenty keys as the English table, filled in a static block
 * when the class loads. get returns the matching text or an empty string. StringDispatcher picks
 * this table when the stored language code is "KR". A key added to the other tables must be added
 * here too, or Korean users see an empty string for it.
 */
package com.welbelix.fusionsdk.resource.a;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class KoreanStrings {

    /**
     * Written only by the static block below.
     */
    private static Map strings = new HashMap();

    static {
        strings.put("fs_init_success", "초기화 성공");
        strings.put("fs_init_failed", "초기화 실패");
        strings.put("fs_api_init_tip", "초기화 중입니다, 잠시만 기다려 주세요.");
        strings.put("fs_api_login_tip", "접속중입니다. 잠시만 기다려 주세요.");
        strings.put("fs_api_pay_tip", "결제중입니다. 잠시만 기다려 주세요.");
        strings.put("fs_api_pay_notify_tip", "지불 알림 요청이 진행 중입니다. 잠시 기다려주십시오 .");
        strings.put("fs_msg_request_api_failed", "API 요청에 서버 오류가 있습니다! 해결하려면 GM에 문의하십시오.");
        strings.put("fs_msg_request_net_failed", "API 요청 데이터를 보내지 못했습니다. 네트워크 연결 오류!");
        strings.put("fs_msg_net_connect_failed", "네트워크 연결 실패");
        strings.put("fs_msg_check_net", "네트워크를 확인한 후 다시 시도하십시오.");
        strings.put("fs_msg_agree", "결정");
        strings.put("fs_msg_cancel", "취소");
        strings.put("launch_permission_storage", "더 나은 환경을 제공하려면 저장 용량 권한을 읽고 쓰게해야합니다.");
        strings.put("fs_msg_payment_failed", "지불 구성 요소 초기화가 실패했습니다. GM에게 연락하여 해결하십시오.");
        strings.put("game_update_err_msg", "비공식 갱신 연결, GM에 문의");
        strings.put("game_update_downbtn_txt", "다운로드");
        strings.put("game_update_title_txt", " 새 버전이 있습니다.");
        strings.put("game_update_version_txt", "버전:v");
        strings.put("game_update_size_txt", "파일 크기:");
        strings.put("fs_common_tip", "로드 중입니다. 잠시만 기다려주세요.");
    }

    public static String get(String key) {
        // An absent key or a null key returns "" and never null, so callers can join the result
        // into other text directly.
        if (!TextUtils.isEmpty((CharSequence) strings.get(key))) {
            return (String) strings.get(key);
        }
        return "";
    }
}
