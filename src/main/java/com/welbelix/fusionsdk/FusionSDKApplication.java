/*
 * Application base class that feeds process-level callbacks into the SDK's application helpers.
 * attachBaseContext first records the Application and its base context in UsLocalSaveHelper,
 * because the later hooks read the Application back from there. Each hook then forwards to
 * FsApplicationHelper and ProxyApplication in that order. Every hook runs after super and catches
 * and logs its own exceptions, so an SDK failure does not abort app startup.
 */
package com.welbelix.fusionsdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import androidx.multidex.MultiDex;

import com.welbelix.fusionsdk.helper.FsApplicationHelper;
import com.welbelix.fusionsdk.helper.ProxyApplication;
import com.welbelix.fusionsdk.helper.UsLocalSaveHelper;
import com.welbelix.fusionsdk.util.MkLog;
import com.welbelix.fusionsdk.util.MkUtil;

public class FusionSDKApplication extends Application {
    @Override
    public void onCreate()
    {
        super.onCreate();
        try {
        	fsOnCreate();
        } catch (Exception e) {
        	MkLog.e(e.getMessage(),e);
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
        	// Must precede fsAttachBaseContext, which reads the Application back from the helper
        	// for both forwards.
        	UsLocalSaveHelper.getInstance().setFsApplication(this);
        	fsAttachBaseContext(base);
        } catch (Exception e) {
        	MkLog.e(e.getMessage(),e);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
        	fsOnConfigurationChanged(newConfig);
        } catch (Exception e) {
        	MkLog.e(e.getMessage(),e);
        }
    }

    @Override
    public void onTerminate()
    {
    	super.onTerminate();
        try {
        	fsOnTerminate();
        } catch (Exception e) {
        	MkLog.e(e.getMessage(),e);
        }
       
    }

	public void fsAttachBaseContext(Context base) {
		MkLog.i("fsAttachBaseContext");
		//这里使用multiDex
		MultiDex.install(base);
        if(null != base){
        	UsLocalSaveHelper.getInstance().setFsApplicationContext(base);
        }
		
		FsApplicationHelper.getInstance().attachBaseContext(UsLocalSaveHelper.getInstance().getFsApplication());
		ProxyApplication.getInstance().attachBaseContext(UsLocalSaveHelper.getInstance().getFsApplication());
	}
	
	public void fsOnCreate() {
		MkLog.i("fsOnCreate");
		String packageName = UsLocalSaveHelper.getInstance().getFsApplication().getPackageName();
	    String processName = MkUtil.getCurProcessName(UsLocalSaveHelper.getInstance().getFsApplication());
	    // The helpers' onCreate runs only in the main process, whose name equals the package name;
	    // the app's other processes skip it.
	    if (processName.equals(packageName)) {
	    	FsApplicationHelper.getInstance().onCreate(UsLocalSaveHelper.getInstance().getFsApplication());
			ProxyApplication.getInstance().onCreate(UsLocalSaveHelper.getInstance().getFsApplication());
		}
	}
	
	public void fsOnConfigurationChanged(Configuration newConfig) {
		MkLog.i("fsOnConfigurationChanged");
		FsApplicationHelper.getInstance().onConfigurationChanged(UsLocalSaveHelper.getInstance().getFsApplication(), newConfig);
		ProxyApplication.getInstance().onConfigurationChanged(UsLocalSaveHelper.getInstance().getFsApplication(), newConfig);
	}

	public void fsOnTerminate() {
		MkLog.i("fsOnTerminate");
		FsApplicationHelper.getInstance().onTerminate(UsLocalSaveHelper.getInstance().getFsApplication());
		ProxyApplication.getInstance().onTerminate(getApplicationContext());
	}
}
