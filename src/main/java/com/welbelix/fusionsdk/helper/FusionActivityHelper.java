/*
 * Singleton that forwards selected activity lifecycle events to a channel adapter, chosen by
 * comparing sdkName, which is read once from FusionConfigParamsHelper. onCreate fetches and stores
 * the adapter from AdapterFactory, so onNewIntent uses whichever adapter the latest onCreate
 * obtained. onResume reports init success through the callback given to setHelperCallback. Most of
 * the other hooks are empty.
 */
package com.welbelix.fusionsdk.helper;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.welbelix.fusionsdk.baseadapter.AdapterFactory;
import com.welbelix.fusionsdk.baseadapter.IAdapter;
import com.welbelix.fusionsdk.inf.IAdapterHelperCallback;
import com.welbelix.fusionsdk.inf.IFusionActivitySDK;
import com.welbelix.fusionsdk.resource.a.StringDispatcher;
import com.welbelix.fusionsdk.util.MkLog;
import com.welbelix.fusionsdk.util.ThirdComponentsUtil;

public final class FusionActivityHelper implements IFusionActivitySDK {
    private static FusionActivityHelper instance;

    private IAdapter adapter;

    private IAdapterHelperCallback helperCallback;

    /**
     * Set only in the constructor, so the singleton keeps the first value it read.
     */
    private String sdkName = "";

    /**
     * Activity remembered from the last onCreate in the first sdkName branch. It is used to tell a
     * different activity apart from the same instance.
     */
    private Activity activity = null;

    public FusionActivityHelper() {
        sdkName = FusionConfigParamsHelper.getInstance().getSDKName();
    }

    public static FusionActivityHelper getInstance() {
        if (instance == null) {
            instance = new FusionActivityHelper();
        }
        return instance;
    }

    /**
     * The same callback is also handed to UsLocalSaveHelper, so both objects hold it.
     */
    public final void setHelperCallback(IAdapterHelperCallback helperCallback) {
        UsLocalSaveHelper.getInstance().setAdapterHelperCallback(helperCallback);
        this.helperCallback = helperCallback;
    }

    @Override
    public final void onCreate(Activity activity, Bundle savedInstanceState) {
        // Reassigned on every onCreate and may be null, which is why each branch checks it before
        // use.
        adapter = AdapterFactory.getAdapter(activity);

        try {
            if (sdkName.equals("yingyongbao")) {

                if (adapter != null) {
                    // Example: the first onCreate sees a null remembered activity and passes 1. A
                    // later onCreate with a different activity B passes 0 and then remembers B.
                    if (this.activity != null && !this.activity.equals(activity)) {
                        adapter.onExtend(0, activity);
                    } else {
                        adapter.onExtend(1, activity);
                    }
                    this.activity = activity;
                }

            }

            if (sdkName.equals("baidu")) {
                if (adapter != null) {
                    adapter.initSDK(activity);
                }
            }

            if (sdkName.equals("uc")) {
                if (adapter != null) {
                    adapter.onExtend(0, activity);
                }
            }
        } catch (Exception e) {
            // Adapter exceptions are logged and swallowed, so the host activity's onCreate still
            // completes.
            MkLog.e(e.getMessage(), e);
        }
    }

    /**
     * 每次恢复时通知初始化成功
     */
    @Override
    public final void onResume(Activity activity) {
        ThirdComponentsUtil.getInstance().onResume4LaunchAct(activity);
        if (helperCallback != null) {
            // The message text is looked up by key. Without a callback only an error is logged, so
            // nothing reports init success.
            helperCallback.onInitSuccess(StringDispatcher.lookup("fs_init_success"));
        } else {
            MkLog.e("SDKAdapterHelper, helperCallback is null");
        }
    }

    @Override
    public final void onStart(Activity activity) {
    }

    @Override
    public final void onPause(Activity activity) {
    }

    @Override
    public final void onStop(Activity activity) {
    }

    @Override
    public final void onDestroy(Activity activity) {
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public final void onRestart(Activity activity) {
    }

    @Override
    public final void onBackPressed() {
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // Only two sdkName values forward new intents. The adapter stays null until onCreate has
        // run.
        if (sdkName.equals("yingyongbao")) {
            if (adapter != null) {
                adapter.onNewIntent(intent);
            }
        }

        if (sdkName.equals("tt")) {
            if (adapter != null) {
                adapter.onNewIntent(intent);
            }
        }
    }

    @Override
    public final void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public final void onWindowFocusChanged(Activity activity, boolean hasFocus) {
    }

    @Override
    public final void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

}
