/*
 * Lazily created, process-wide store shared by the helpers: the game's init params and listener,
 * role info, application references, and assorted strings and flags. Values live only in memory
 * and are lost when the process ends, and every getter returns whatever was last set.
 */
package com.welbelix.fusionsdk.helper;

import android.app.Application;
import android.content.Context;

import com.welbelix.fusionsdk.entity.FsInitParams;
import com.welbelix.fusionsdk.entity.FsPayParams;
import com.welbelix.fusionsdk.entity.GameRoleInfo;
import com.welbelix.fusionsdk.inf.IAdapterHelperCallback;
import com.welbelix.fusionsdk.listener.FusionSDKListener;

/**
 * 聚合SDK运行时数据(进程内)
 */
public final class UsLocalSaveHelper {
    private static UsLocalSaveHelper instance;

    private Application fsApplication;
    private Context fsApplicationContext;
    /**
     * Null until the game's init stores it; FusionApiHelper passes it to each request's
     * getDataMap, so a request made before it is set passes null.
     */
    private FsInitParams usInitParams;
    /**
     * FusionInitHelper.requestInit and FusionApiHelper.notifyLogout read this, so it must be set
     * before they run.
     */
    private FusionSDKListener usListener;
    private FsPayParams usPayParams;
    private GameRoleInfo usGameRoleInfo;
    private IAdapterHelperCallback adapterHelperCallback;
    /**
     * currentLanguage and gaid start as "" rather than null, so string calls on them work before
     * anything is set, while biCreative and channelName start as null.
     */
    private String currentLanguage = "";
    private String gaid = "";
    private String biCreative;
    private String channelName;
    private int review;
    private boolean logoutState;

    public static UsLocalSaveHelper getInstance() {
        if (instance == null) {
            instance = new UsLocalSaveHelper();
        }
        return instance;
    }

    public Application getFsApplication() {
        return fsApplication;
    }

    public void setFsApplication(Application fsApplication) {
        this.fsApplication = fsApplication;
    }

    public Context getFsApplicationContext() {
        return fsApplicationContext;
    }

    public void setFsApplicationContext(Context fsApplicationContext) {
        this.fsApplicationContext = fsApplicationContext;
    }

    public FsInitParams getUsInitParams() {
        return usInitParams;
    }

    public void setUsInitParams(FsInitParams usInitParams) {
        this.usInitParams = usInitParams;
    }

    public FusionSDKListener getUsListener() {
        return usListener;
    }

    public void setUsListener(FusionSDKListener usListener) {
        this.usListener = usListener;
    }

    public void setUsPayParams(FsPayParams usPayParams) {
        this.usPayParams = usPayParams;
    }

    public GameRoleInfo getUsGameRoleInfo() {
        return usGameRoleInfo;
    }

    public void setUsGameRoleInfo(GameRoleInfo usGameRoleInfo) {
        this.usGameRoleInfo = usGameRoleInfo;
    }

    public void setAdapterHelperCallback(IAdapterHelperCallback adapterHelperCallback) {
        this.adapterHelperCallback = adapterHelperCallback;
    }

    /** "" until init sets the country code of the device language (CN, TW, KR, ...) */
    public String getCurrentLanguage() {
        return currentLanguage;
    }

    /**
     * The value is not checked here; any string, including null, replaces the "" default.
     */
    public void setCurrentLanguage(String currentLanguage) {
        this.currentLanguage = currentLanguage;
    }

    public String getGaid() {
        return gaid;
    }

    public void setGaid(String gaid) {
        this.gaid = gaid;
    }

    public String getBiCreative() {
        return biCreative;
    }

    public void setBiCreative(String biCreative) {
        this.biCreative = biCreative;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setReview(int review) {
        this.review = review;
    }

    public boolean isLogoutState() {
        return logoutState;
    }

    public void setLogoutState(boolean logoutState) {
        this.logoutState = logoutState;
    }

    public boolean isShowErrTip() {
        // Both flags read false while no init params are stored, even though FsInitParams defaults
        // them to true. For example, isShowErrTip is false before init and true after an init with
        // default params.
        return usInitParams != null && usInitParams.isShowErrTip;
    }

    public boolean isShowLoadingDialog() {
        return usInitParams != null && usInitParams.isShowLoadingDialog;
    }
}
