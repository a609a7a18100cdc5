/*
 * Holds the third-party component names parsed from configuration and logs them; the
 * launch-activity resume hook only logs how many there are.
 */
package com.welbelix.fusionsdk.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

/**
 * 第三方组件: 配置 mk_third_components 中以逗号分隔的组件名(默认无)
 */
public final class ThirdComponentsUtil {
    private static ThirdComponentsUtil instance;
    private String[] components = new String[0];

    public static ThirdComponentsUtil getInstance() {
        if (instance == null) {
            instance = new ThirdComponentsUtil();
        }
        return instance;
    }

    public void init(Context context, String config) {
        // Split on commas without trimming: "a, b" gives a and " b"; an empty or null config gives
        // no components.
        components = TextUtils.isEmpty(config) ? new String[0] : config.split(",");
        MkLog.d("third components: " + TextUtils.join(",", components));
    }

    public void onResume4LaunchAct(Activity activity) {
        MkLog.d("third components on launch resume: " + components.length);
    }
}
