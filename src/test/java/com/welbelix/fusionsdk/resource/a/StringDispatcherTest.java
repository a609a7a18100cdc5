/*
 * Checks that StringDispatcher.lookup picks its string table from the country stored in
 * UsLocalSaveHelper. StringDispatcher keeps the chosen language in a private static field, so each
 * case resets that field by reflection before changing the country; without the reset the first
 * table would stick. The finally block restores both the field and the saved country for later
 * tests.
 */
package com.welbelix.fusionsdk.resource.a;

import static org.junit.Assert.assertEquals;

import com.welbelix.fusionsdk.helper.UsLocalSaveHelper;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The SDK's own strings follow the device's country: CN, TW/HK/MO, KR, TH, VN, else English. */
@RunWith(RobolectricTestRunner.class)
public class StringDispatcherTest {

    @Test
    public void eachCountryGetsItsTable() throws Exception {
        String[][] cases = {
                {"CN", "请检查网络后重试"}, {"TW", "請檢查網路後重試"}, {"HK", "請檢查網路後重試"},
                {"MO", "請檢查網路後重試"}, {"KR", "네트워크를 확인한 후 다시 시도하십시오."},
                {"TH", "กรุณาตรวจสอบเครือข่ายแล้วลองอีกครั้ง"}, {"VN", "Vui lòng kiểm tra mạng và thử lại"},
                {"US", "Please check the network and try again"}};
        Field language = StringDispatcher.class.getDeclaredField("language");
        language.setAccessible(true);
        String before = UsLocalSaveHelper.getInstance().getCurrentLanguage();
        try {
            for (String[] c : cases) {
                language.set(null, "");
                UsLocalSaveHelper.getInstance().setCurrentLanguage(c[0]);
                assertEquals(c[0], c[1], StringDispatcher.lookup("fs_msg_check_net"));
            }
            // An empty key gives back an empty string.
            assertEquals("", StringDispatcher.lookup(""));
        } finally {
            language.set(null, "");
            UsLocalSaveHelper.getInstance().setCurrentLanguage(before);
        }
    }
}
