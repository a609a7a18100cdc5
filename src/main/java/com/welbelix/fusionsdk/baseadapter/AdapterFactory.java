/*
 * Loads the channel adapter by reflection from the SDK name in the config and caches it statically
 * for later getAdapter calls.
 */
package com.welbelix.fusionsdk.baseadapter;

import android.content.Context;

import com.welbelix.fusionsdk.helper.FusionConfigParamsHelper;
import com.welbelix.fusionsdk.util.MkLog;

/**
 * 按配置里的SDK名创建适配器 com.welbelix.fusionsdk.adapter.SDK{name}Adapter
 */
public final class AdapterFactory {
    private static IAdapter adapter;

    /** 创建新的适配器; 类不存在或无法创建时返回null */
    public static IAdapter create(Context context) {
        // E.g. SDK name "Abc" gives com.welbelix.fusionsdk.adapter.SDKAbcAdapter; the class needs
        // a public no-argument constructor.
        String className = "com.welbelix.fusionsdk.adapter.SDK" + FusionConfigParamsHelper.getInstance().getSDKName() + "Adapter";
        try {
            adapter = (IAdapter) Class.forName(className).newInstance();
        } catch (Exception e) {
            MkLog.e("创建适配器失败: " + className, e);
            // Clearing the cache means the next getAdapter call tries again.
            adapter = null;
        }
        return adapter;
    }

    /** 已创建的适配器, 还没有时创建 */
    public static IAdapter getAdapter(Context context) {
        return adapter != null ? adapter : create(context);
    }
}
