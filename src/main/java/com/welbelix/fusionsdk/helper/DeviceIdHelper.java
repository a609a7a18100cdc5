/*
 * Singleton that starts one AdvertisingIdTask on a new thread for each request. The task reports
 * to a DeviceIdResultCallback built from this helper. notifyFailure is the failure path shared by
 * this class and the task.
 */
package com.welbelix.fusionsdk.helper;

import android.app.Activity;
import android.os.Handler;

import com.welbelix.fusionsdk.inf.IDeviceIDRequestCallback;
import com.welbelix.fusionsdk.util.MkLog;

/**
 * 设备ID获取工具, 在子线程中获取谷歌广告ID
 */
public final class DeviceIdHelper {

	private static DeviceIdHelper instance;
	
	/**
	 * The instance is created on the first call and reused after that.
	 */
	public static DeviceIdHelper getInstance() {
		if (instance == null) {
			instance = new DeviceIdHelper();
		}
		return instance;
	}

	public final void requestDeviceId(Activity context, IDeviceIDRequestCallback requestCallback) {
		// Each call replaces the shared handler with one bound to this activity's main looper and
		// to the caller's callback.
		handler = new DeviceIdHandler(this, context.getMainLooper(), requestCallback);
		DeviceIdResultCallback resultCallback = new DeviceIdResultCallback(this);
		try {
			new Thread(new AdvertisingIdTask(getInstance(), context, resultCallback)).start();
		} catch (Exception e) {
			MkLog.e(e.getMessage(), e);
			
			// If creating or starting the thread throws, failure is reported right away on the
			// caller's thread.
			notifyFailure("unknown", resultCallback);
		}
	}

	Handler handler = null;


	static void notifyFailure(String result, IDeviceIDRequestCallback requestCallback) {

		// With a null callback, a failure is silently dropped.
		if (requestCallback == null) {
			return;
		}
		
		requestCallback.onRequestCallback(false, "获取失败", result);
	}

	
}
