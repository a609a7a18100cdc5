/*
 * Shows the launch activity's splash the first time its helper callback fires and ignores later
 * calls; the message is not used.
 */
package com.welbelix.fusionsdk;

import com.welbelix.fusionsdk.inf.IAdapterHelperCallback;

/**
 * 启动页恢复时被回调(每次onResume一次), 只在第一次显示闪屏
 */
final class SplashLifecycleListener implements IAdapterHelperCallback {
    final FusionSDKLaunchActivity activity;
    private boolean shown;

    SplashLifecycleListener(FusionSDKLaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInitSuccess(String message) {
        // This guard flag keeps repeated resumes from restarting the splash.
        if (!shown) {
            shown = true;
            FusionSDKLaunchActivity.showSplash(activity);
        }
    }
}
