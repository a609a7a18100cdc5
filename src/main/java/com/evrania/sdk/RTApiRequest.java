/*
 * Posts one task to an R2 server, either blocking in executeSync or on a new thread whose outcome
 * is posted back through a Handler. The constructors build the R2ServerRequestEntity, setUrl and
 * setLoginToken adjust it, and both execute paths send it. Configure the request before executing
 * it.
 */
package com.evrania.sdk;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.common.utils.R2NewLoginTokenUtil;
import com.evrania.sdk.config.R2Constants;
import com.evrania.sdk.entity.R2Error;
import com.evrania.sdk.entity.R2ServerRequestEntity;
import com.evrania.sdk.entity.response.ResponseBaseData;
import com.evrania.sdk.network.NetworkService;

import java.util.HashMap;
import java.util.Map;

public class RTApiRequest {
	
	/**
	 * Volatile because the caller's thread writes these fields and the worker thread started in
	 * executeAsyncWithCallback reads them.
	 */
	private volatile String url;
	private volatile Handler handler;
	private volatile R2Callback<ResponseBaseData> callback;
	private volatile R2ServerRequestEntity requestEntity;

	public Context mContext;
	
	public RTApiRequest(Context context, String appId, String task) {
		mContext = context;
		requestEntity = new R2ServerRequestEntity(context, appId, task);
	}
	
	public RTApiRequest(Context context, String appId, String task, HashMap<String, String> data) {
		mContext = context;
		requestEntity = new R2ServerRequestEntity(context, appId, task);
		// A null or empty map adds nothing. Otherwise every entry becomes post data, in the map's
		// iteration order.
		if (data != null && data.size() > 0) {
			for (Map.Entry<String, String> entry : data.entrySet()) {
				addPostData(entry.getKey(), entry.getValue());
			}
		}
	}
	
	public void setUrl(String url){
		this.url = url;
	}
	
	private String getUrl() {
		// A null or empty url falls back to the default from R2Constants.
		if (TextUtils.isEmpty(url)) return R2Constants.getURL(mContext);
		return url;
	}
	
	public void addPostData(String key, String value) {
		requestEntity.addPostData(key, value);
	}

	/**
	 * Reads the stored token at call time, so call it before executing for the token to be sent.
	 */
	public void setLoginToken(){
		// 获取当前 Token
		String loginToken = R2NewLoginTokenUtil.getLoginToken(mContext);
		requestEntity.setToken(loginToken);
	}
	
	public ResponseBaseData executeSync() {
		String response = NetworkService.sendNewPostRequest(getUrl(), requestEntity.toRequestPostParameters());
		// A null or empty reply yields null, which the async path reports as error "-404".
		if (TextUtils.isEmpty(response)) return null;
		return new ResponseBaseData(response);
	}
	
	public void executeAsyncWithCallback(R2Callback<ResponseBaseData> r2Callback) {
		this.callback = r2Callback;
		
		try {
			R2Logger.i("Handler is created in the thread = " + Thread.currentThread().getId());
			// The no-argument Handler constructor binds to the calling thread's Looper and throws
			// on a thread without one, which the catch turns into a null handler.
			handler = new Handler();
		} catch (Exception e) {
			R2Logger.e("please make sure that executeAsyncWithCallback(...) is called in the android UI(main) thread");
			R2Logger.e("exception when create the Handler, exception => " + e);
			handler = null;
		}
		
		if (null == handler) {
			if (null != callback) {
				callback.onError(new R2Error("-1001", "failed to create the handler"));
			}
			// No worker thread is started, and error "-1001" reaches the callback on the caller's
			// thread.
			return;
		}
		
		new Thread() {
			@Override
			public void run() {
				ResponseBaseData r2baseData = executeSync();
				if (null == r2baseData) {
					callbackError("-404", "network errors,please try again");
				} else {
					
					String errorCode = r2baseData.getCode();
					String errMsg = r2baseData.getMsg();
					// A null code becomes "", so only an exact "0" succeeds. For example, code "1"
					// with message "x" calls onError("1", "x").
					errorCode = TextUtils.isEmpty(errorCode) ? "" : errorCode;
					errMsg = TextUtils.isEmpty(errMsg) ? "" : errMsg;
					
					if ("0".equals(errorCode)) {
						callbackSuccess(r2baseData);
					} else {
						callbackError(errorCode, errMsg);
					}
				}
	        }
	    }.start();
	}
	
	private void callbackError(final String errCode, final String errMsg) {
		// The post runs the callback on the Handler's thread, not the worker thread.
		if (null != handler) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (null != callback){
						callback.onError(new R2Error(errCode, errMsg));
					}
				}
			});
		}
	}
	
	private void callbackSuccess(final ResponseBaseData responseBaseData) {
		if (null != handler) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (null != callback) {
						callback.onSuccess(responseBaseData);
					}
				}
			});
		}
	}
}
