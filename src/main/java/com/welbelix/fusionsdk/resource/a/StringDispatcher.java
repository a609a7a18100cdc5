/*
 * Returns the localized text for a message key, choosing one string table by the stored language
 * code. The code is read from UsLocalSaveHelper on the first call and kept in a static field. CN
 * picks Simplified Chinese, TW, HK and MO share Traditional Chinese, KR, TH and VN pick their own
 * tables, and any other code falls back to English.
 */
package com.welbelix.fusionsdk.resource.a;

import android.text.TextUtils;

import com.welbelix.fusionsdk.helper.UsLocalSaveHelper;

public final class StringDispatcher {


    private static String language = "";

    public static String lookup(String key) {

        // The code is read again only while the cached value is empty; once it is set, later
        // changes to the stored language are not seen.
        if(TextUtils.isEmpty(language)){
            language = UsLocalSaveHelper.getInstance().getCurrentLanguage();
        }

        if (TextUtils.isEmpty(key)) {
            // An empty or null key gives "" without consulting any table.
            return "";
        }
        if (language.equals("CN")) {
            return SimplifiedChineseStrings.get(key);
        } else if (language.equals("TW")) {
            return TraditionalChineseStrings.get(key);
        } else if (language.equals("HK")) {
            return TraditionalChineseStrings.get(key);
        } else if (language.equals("MO")) {
            return TraditionalChineseStrings.get(key);
        } else if (language.equals("KR")) {
            return KoreanStrings.get(key);
        } else if (language.equals("TH")) {
            return ThaiStrings.get(key);
        } else if (language.equals("VN")) {
            return VietnameseStrings.get(key);
        } else {
            return EnglishStrings.get(key);
        }
    }
}
