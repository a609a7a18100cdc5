/*
 * Singleton entry point the game calls for channel login, payment, logout, exit and related
 * features, delegating each to the adapter created during init. init must run first: it loads the
 * config from assets, builds the adapter, stores the caller's params and listener, starts optional
 * tracking, shows a loading dialog and requests a device id whose callback continues setup. Action
 * methods post a runnable holding this instance and the Activity onto the UI thread. Query methods
 * answer directly from the adapter and fall back to false or null when init produced none.
 */
package com.welbelix.fusionsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.welbelix.fusionsdk.baseadapter.AdapterFactory;
import com.welbelix.fusionsdk.baseadapter.IAdapter;
import com.welbelix.fusionsdk.entity.ChannelUserInfo;
import com.welbelix.fusionsdk.entity.FsInitParams;
import com.welbelix.fusionsdk.entity.FsPayParams;
import com.welbelix.fusionsdk.entity.GameRoleInfo;
import com.welbelix.fusionsdk.helper.AdapterInitHelper;
import com.welbelix.fusionsdk.helper.DeviceIdHelper;
import com.welbelix.fusionsdk.helper.FusionConfigParamsHelper;
import com.welbelix.fusionsdk.helper.UsLocalSaveHelper;
import com.welbelix.fusionsdk.inf.IFusionSDK;
import com.welbelix.fusionsdk.listener.FusionSDKListener;
import com.welbelix.fusionsdk.resource.a.StringDispatcher;
import com.welbelix.fusionsdk.util.EventReporter;
import com.welbelix.fusionsdk.util.LoadingProgressDialog;
import com.welbelix.fusionsdk.util.MkLog;
import com.welbelix.fusionsdk.util.MkUtil;
import com.welbelix.fusionsdk.util.ThirdComponentsUtil;
import com.welbelix.fusionsdk.util.TrackingInitializer;
import com.welbelix.fusionsdk.util.UsStatUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.bugly.crashreport.inner.InnerApi;

import org.json.JSONObject;

public class FusionSDK extends FusionActivitySDK implements IFusionSDK
{
    /**
     * Created eagerly at class load, so getInstance normally returns this object, and the private
     * constructor keeps a single shared adapter.
     */
    private static FusionSDK instance = new FusionSDK();

    private FusionSDK(){
    	
    }

    public static FusionSDK getInstance()
    {
        if(null == instance){
            instance = new FusionSDK();
        }
        return instance;
    }
    
    private static void showToast(Context context,String str){
		Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }
    
    @Override
	public void init(Activity activity, FsInitParams initParams, FusionSDKListener listener) {
    	MkLog.i("FusionSDK init");
		String fsErrMsg = "";
		// Reads the config file into the shared helper, which the adapter factory and the tracking
		// keys below depend on. A missing file stops init after reporting onInitFailed with codes
		// 1 and 21001.
		boolean isSetConfig = FusionConfigParamsHelper.getInstance().setFusionConfig(activity);
		if (!isSetConfig) {
			fsErrMsg = "找不到SDK配置,请检查assets文件夹下是否存在mk_fusionsdk_config文件!";
			showToast(activity, fsErrMsg);
			notifyInitFailed(listener, fsErrMsg);
		}
		if (!isSetConfig)
			return;

		// If adapter creation fails, _adapter stays null, so every later call on this object
		// becomes a no-op rather than an exception.
		_adapter = AdapterFactory.create(activity);
		if (null == _adapter) {
			fsErrMsg = "初始化SDK适配器失败";
			MkLog.e(fsErrMsg);
			showToast(activity, fsErrMsg);
			notifyInitFailed(listener, fsErrMsg);
			return;
		}
		try
		{
			//设置参数
			UsLocalSaveHelper.getInstance().setUsInitParams(initParams);
			UsLocalSaveHelper.getInstance().setUsListener(listener);
			
			//AppKey在FsConfig配置,在SDK初始化时进行热云SDKInit
			String appKey = FusionConfigParamsHelper.getInstance().getSDKParam("mk_trackingio_appkey");
			String remoteChannelId  = FusionConfigParamsHelper.getInstance().getSDKParam("mk_trackingio_channelid");
			if(TextUtils.isEmpty(appKey)){
				MkLog.d("AppKey为空 不进行热云SDK初始化 ");
			}else{
				// The tracking channel falls back to the configured SDK name when no remote
				// channel id is set. For example, an empty mk_trackingio_channelid with SDK name X
				// sends X.
				String channelId = TextUtils.isEmpty(remoteChannelId)?FusionConfigParamsHelper.getInstance().getSDKName():remoteChannelId;
				TrackingInitializer.init(activity,appKey, channelId);
			}
			UsLocalSaveHelper.getInstance().setCurrentLanguage(MkUtil.getSettingsLanguage(activity));
			
			UsStatUtil.setMkClientUUID(activity);
			// The Activity and current orientation are set here, ahead of the asynchronous
			// device-id request, so they are in place whenever its callback fires.
			_adapter.setAppActivity(activity);
			_adapter.setIsLandScape(MkUtil.isLandScape(activity));
			
			//显示进度框
			String message = StringDispatcher.lookup("fs_common_tip");
			// The loading dialog stays up during the device-id request, and
			// FusionActivitySDK.onDestroy dismisses it if the Activity goes away.
			LoadingProgressDialog.getInstance().showProgressDialog(activity, message);
			// init itself never reports success; completion is left to InitCallback, which
			// receives this instance and the Activity.
			DeviceIdHelper.getInstance().requestDeviceId(activity,new InitCallback(this,activity));
		}catch (Exception e) {
			MkLog.e("fusioninit exception="+e.getMessage(), e);
			fsErrMsg = "初始化聚合SDK失败";
			showToast(activity, fsErrMsg);
			// The listener receives the raw exception message, while the toast shows a fixed text.
			notifyInitFailed(listener, e.getMessage());
		}
	}

	/**
	 * Shared failure report for init. It does nothing when the game passed no listener and always
	 * uses the same two codes, 1 and 21001.
	 */
	private static void notifyInitFailed(FusionSDKListener listener,String errMsg){
		if(listener!=null){
			listener.onInitFailed(1, 21001, errMsg);
		}
	}

	@Override
	public void login(Activity activity) {
		MkLog.i("FusionSDK login");
		try
		{
			if(null != _adapter){
				_adapter.setAppActivity(activity);
				// The adapter's Activity is refreshed before posting so the runnable works with
				// the Activity login was called from. The SDK name is read now and passed in.
				String curSdkName = FusionConfigParamsHelper.getInstance().getSDKName();
				activity.runOnUiThread(new LoginRunnable(this,activity,curSdkName));
				//Phylum 点击UI统计
				EventReporter eventReporter = EventReporter.getInstance();
				// The login-page event report has its own try, so a JSON or reporting error is
				// only logged and never reaches the outer handler's toast.
				try{
					JSONObject jsonObject  = new JSONObject();
					jsonObject.put("phylum", "15");
					jsonObject.put("classfield", "");
				    eventReporter.report(activity,"loginPage",jsonObject.toString());
				}catch (Exception e) {
					MkLog.e(e.getMessage(), e);
				}
			}
		} catch (Exception e) {
			MkLog.e("fusionlogin exception="+e.getMessage(), e);
			// Error toasts for actions appear only when the saved settings allow it; the exception
			// is always logged.
			if(UsLocalSaveHelper.getInstance().isShowErrTip()){
				showToast(activity, "登录聚合SDK失败，"+e.getMessage());
			}
		}
	}

	@Override
	public void logout(Activity activity) {
		MkLog.i("FusionSDK logout");
		try
		{
			if(null != _adapter){
				activity.runOnUiThread(new LogoutRunnable(this,activity));
			}
		} catch (Exception e) {
			MkLog.e("fusionlogout exception="+e.getMessage(), e);
			if(UsLocalSaveHelper.getInstance().isShowErrTip()){
				showToast(activity, "切换聚合SDK账号失败，"+e.getMessage());
			}
		}
	}

	@Override
	public void pay(Activity activity, FsPayParams fsPayParams) {
		MkLog.i("FusionSDK pay");
		try
		{
			if(null != _adapter){
				// Pay params are saved before posting. The role info captured here from the last
				// saved role is what the runnable receives, so roles saved after this call do not
				// affect this payment.
				UsLocalSaveHelper.getInstance().setUsPayParams(fsPayParams);
				String curSdkName = FusionConfigParamsHelper.getInstance().getSDKName();
				GameRoleInfo extraData = UsLocalSaveHelper.getInstance().getUsGameRoleInfo();
				activity.runOnUiThread(new PayRunnable(this,activity,curSdkName,fsPayParams,extraData));
			}
		} catch (Exception e) {
			MkLog.e("fusionpay exception="+e.getMessage(), e);
			if(UsLocalSaveHelper.getInstance().isShowErrTip()){
				showToast(activity, "聚合SDK充值失败，"+e.getMessage());
			}
		}
	}

	@Override
	public void exit(Activity activity) {
		MkLog.i("FusionSDK exit");
		try
		{
			if(null != _adapter){
				activity.runOnUiThread(new ExitRunnable(this,activity));
			}
		} catch (Exception e) {
			MkLog.e("fusionexit exception="+e.getMessage(), e);
			if(UsLocalSaveHelper.getInstance().isShowErrTip()){
				showToast(activity, "聚合SDK退出游戏失败，"+e.getMessage());
			}
		}
	}

	@Override
	public void setIsLandScape(boolean isLandScape) {
		if(null!=_adapter)
			_adapter.setIsLandScape(isLandScape);
	}

	@Override
	public boolean isShowExitDialog() {
		if(null!=_adapter)
			return _adapter.isShowExitDialog();
		return false;
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		if(null!=_adapter)
			return _adapter.isSupportMethod(methodName);
		return false;
	}

	@Override
	public String getSdkName() {
		if(null!=_adapter)
			return _adapter.getSdkName();
		return null;
	}

	public String getFsConfig(String configKey) {
		return FusionConfigParamsHelper.getInstance().getSDKParam(configKey);
	}

	@Override
	public void callExtMethod(Activity activity, String methodName, Object... paramObjects){
		MkLog.i("FusionSDK callExtMethod, methodName="+methodName
				+", paramObjects："+MkUtil.getExtPatamObjectsStr(paramObjects));
		try
		{
			// In debug mode a tip reports success as soon as the call is received, before the
			// adapter runs anything.
			if(MkUtil.getFusionSDKIsDebug()){
				MkUtil.showTip(activity,"调用扩展方法="+methodName+", 成功");
			}
			if(null != _adapter){
				activity.runOnUiThread(new ExtMethodRunnable(this,activity, methodName, paramObjects));
			}
		} catch (Exception e) {
			MkLog.e("fusion ExtMethod exception="+e.getMessage(), e);
		}
	}

	@Override
	public String getExtrasConfig(String configKey){
		if(null!=_adapter)
			return _adapter.getExtrasConfig(configKey);
		return null;
	}

	@Override
	public void submitGameData(Activity activity, String eventName, String eventValue) {
		MkLog.i("FusionSDK submitGameData");
		try
		{
			if(null != _adapter){
				activity.runOnUiThread(new SubmitGameDataRunnable(this,eventName,eventValue,activity));
			}
		} catch (Exception e) {
			MkLog.e("fusionsub exception="+e.getMessage(), e);
		}
	}

	@Override
	public void showFloatView(Activity activity, boolean show) {
		MkLog.i("FusionSDK showFloatView");
		try
		{
			if(null != _adapter){
				activity.runOnUiThread(new FloatViewRunnable(this,activity,show));
			}
		} catch (Exception e) {
			MkLog.e("fusion showfloatview exception="+e.getMessage(), e);
			if(UsLocalSaveHelper.getInstance().isShowErrTip()){
				showToast(activity, "显示聚合SDK悬浮框失败，"+e.getMessage());
			}
		}
	}

	@Override
	public void reportExceptionData(Activity activity, String eventCode, String eventValue, String remark) {
		MkLog.i("FusionSDK reportExceptionData");
		try
		{
			// Exception reports go straight to Bugly and, unlike most methods here, need neither
			// init nor an adapter.
			InnerApi.postU3dCrashAsync(eventCode, eventValue, remark);
		} catch (Exception e) {
			MkLog.e("fusion reportexception exception="+e.getMessage(), e);
		}
	}

	@Override
	public void reportExceptionUserData(Activity activity, String key,String val) {
		MkLog.i("FusionSDK reportExceptionUserData");
		try
		{
			CrashReport.putUserData(activity, key, val);
		} catch (Exception e) {
			MkLog.e("fusion reportexception exception="+e.getMessage(), e);
		}
	}

	@Deprecated
	@Override
	public void sendBiData(Activity activity, String key, String value) {
		MkLog.i("FusionSDK sendBiData");
		try
		{
			if(null != _adapter){
				activity.runOnUiThread(new BiDataRunnable(this));
			}
		} catch (Exception e) {
			MkLog.e("fusionsendbidata exception="+e.getMessage(), e);
		}
	}

	@Override
	public boolean isShowUserCenter(){
		if(null!=_adapter)
			return _adapter.isShowUserCenter();
		return false;
	}

	@Override
	public void showUserCenter(Activity activity,boolean show){
		if(null!=_adapter)
			activity.runOnUiThread(new UserCenterRunnable(this,activity,show));
	}

	@Override
	public ChannelUserInfo getChannelUserInfo(){
		if(_adapter != null)
			return _adapter.getChannelUserInfo();
		return null;
	}

	@Override
	public boolean isShowLogoutButton() {
		if(null!=_adapter)
			return _adapter.isShowLogoutButton();
		return false;
	}

    @Override
    public Context attachBaseContext(Context baseContext) {
		// Before init has created an adapter, and whenever the adapter returns null or throws, the
		// base context is handed back unchanged.
		try  
	  	{  
		  	if(_adapter != null){
				Context context = _adapter.attachBaseContext(baseContext);
				if (context != null) {
					return context;
				}
			}
	  	} catch(Exception e){  
	  		MkLog.e(e.getMessage(),e);
	  	}
        return baseContext;
    }
    
	@Override
	public Application getApplication() {
		return UsLocalSaveHelper.getInstance().getFsApplication();
	}
	
	@Override
	public Context getApplicationContext() {
		return UsLocalSaveHelper.getInstance().getFsApplicationContext();
	}

	/**
	 * Package-private static helpers that are not called within this class. startAdapterInit hands
	 * the adapter to AdapterInitHelper with an AdapterInitCallback bound to this SDK and Activity.
	 */
	static void startAdapterInit(FusionSDK sdk, Activity activity, IAdapter adapter) {
		AdapterInitHelper.getInstance().start(activity, adapter, new AdapterInitCallback(sdk, activity, adapter));
	}

	//首次打开应用时上报统计
	static void reportOpenApp(Activity activity) {
		// openApp is reported only when the first-open tag check passes, so later launches send
		// nothing.
		if (MkUtil.getIsFirstOpenAppTag(activity)) {
			EventReporter eventReporter = EventReporter.getInstance();
			try{
				JSONObject jsonObject  = new JSONObject();
				jsonObject.put("phylum", "1");
				jsonObject.put("classfield", "");
				eventReporter.report(activity,"openApp",jsonObject.toString());
			}catch (Exception e) {
				MkLog.e(e.getMessage(), e);
			}
		}
	}

	static void initThirdComponents(Context context, String config) {
		ThirdComponentsUtil.getInstance().init(context, config);
	}

	public static String getVersion()
    {
    	return "1.8.2";
    }
}
