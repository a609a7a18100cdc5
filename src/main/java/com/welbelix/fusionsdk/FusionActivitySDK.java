/*
 * Forwards each Activity lifecycle, result and configuration callback from the game's own Activity
 * to the channel adapter in _adapter, doing nothing while that field is null. The subclass fills
 * the field during initialization, so calls made before then are silently dropped. onDestroy also
 * tears down the shared loading dialog and tracking.
 */
package com.welbelix.fusionsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.welbelix.fusionsdk.baseadapter.IAdapter;
import com.welbelix.fusionsdk.inf.IFusionActivitySDK;
import com.welbelix.fusionsdk.util.LoadingProgressDialog;
import com.welbelix.fusionsdk.util.TrackingInitializer;

/**
 * 供游戏在自己的Activity中调用，把生命周期事件转给渠道适配器。
 */
public class FusionActivitySDK implements IFusionActivitySDK
{
    /**
     * Channel adapter that every forwarding method targets. It stays null until initialization
     * creates one, and each method checks it, so early calls are ignored instead of throwing.
     */
    public IAdapter _adapter = null;
    
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        if (null != _adapter)
            _adapter.onCreate(activity, savedInstanceState);
    }

    @Override
    public void onStart(Activity activity) {
        if (null != _adapter)
            _adapter.onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        if (null != _adapter)
            _adapter.onRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        if (null != _adapter)
            _adapter.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        if (null != _adapter)
            _adapter.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        if (null != _adapter)
            _adapter.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        // The dialog dismissal and tracking release sit inside the null check, so they run only
        // when an adapter exists. This closes the loading dialog that initialization shows, so it
        // does not outlive the destroyed Activity.
        if (null != _adapter) {
            _adapter.onDestroy(activity);
            //这里调用了销毁进度框
            LoadingProgressDialog.getInstance().disProgressDialog();
            TrackingInitializer.release();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (null != _adapter)
            _adapter.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (null != _adapter)
            _adapter.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (null != _adapter)
            _adapter.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        if (null != _adapter)
            _adapter.onBackPressed();
    }
    
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (null != _adapter)
			_adapter.onConfigurationChanged(newConfig);
	}

	@Override
	public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
		if (null != _adapter)
			_adapter.onWindowFocusChanged(activity, hasFocus);
	}

	/**
	 * Permission results pass through unchanged, so the adapter sees the same requestCode it used
	 * when asking.
	 */
	@Override
	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
		if (null != _adapter)
			_adapter.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
	}
}
