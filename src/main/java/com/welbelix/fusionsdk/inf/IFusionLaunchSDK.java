/*
 * Splash screen contract: a finish notice, whether to close the activity, and the background
 * color.
 */
package com.welbelix.fusionsdk.inf;

public interface IFusionLaunchSDK {
    /** 闪屏结束, 由游戏跳转到自己的启动Activity */
    void onSplashFinish();

    boolean isFinishCurActivity();

    int getBackgroundColor();
}
