/*
 * Mutable options the game fills in before init; UsLocalSaveHelper reads the two flags.
 */
package com.welbelix.fusionsdk.entity;

/**
 * 游戏传入的初始化参数
 */
public class FsInitParams {
    /** 网络错误时: 0 直接取消, 1 询问是否重连, 2 只能重连 */
    public int networkErrorReconnectType = 0;
    public boolean isShowErrTip = true;
    public boolean isShowLoadingDialog = true;
}
