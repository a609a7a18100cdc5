/*
 * Lazily created singleton holding key=value settings loaded from an app asset.
 * FsApplicationHelper loads them in attachBaseContext, and other helpers look values up
 * afterwards.
 */
package com.welbelix.fusionsdk.helper;

import android.content.Context;

import com.welbelix.fusionsdk.util.MkLog;

import java.io.InputStream;
import java.util.Properties;

/**
 * 读取 assets/mk_fusionsdk_config (key=value)
 */
public final class FusionConfigParamsHelper {
    private static FusionConfigParamsHelper instance;

    private final Properties params = new Properties();

    public static FusionConfigParamsHelper getInstance() {
        if (instance == null) {
            instance = new FusionConfigParamsHelper();
        }
        return instance;
    }

    /** false when the asset can't be read */
    public boolean setFusionConfig(Context context) {
        try (InputStream in = context.getAssets().open("mk_fusionsdk_config")) {
            // Properties.load adds to the keys already present, so a second call overwrites
            // matching keys and keeps the rest.
            params.load(in);
            return true;
        } catch (Exception e) {
            MkLog.e("读取mk_fusionsdk_config失败: " + e.getMessage());
            return false;
        }
    }

    public String getSDKParam(String key) {
        // Returns null for an absent key, unlike getSDKName.
        return params.getProperty(key);
    }

    public String getSDKName() {
        return params.getProperty("mk_sdk_name", "");
    }
}
