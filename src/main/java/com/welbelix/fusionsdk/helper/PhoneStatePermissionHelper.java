/*
 * Decides whether READ_PHONE_STATE must be requested and reports the outcome through one stored
 * callback. It grants at once when the adapter handles permissions itself, on Q-version devices,
 * when no runtime request is needed, when the permission is already held, or when the manifest
 * does not declare it. Otherwise it asks through MkPermissionHandler. After a denial,
 * RationaleDialogCallback asks again or opens settings with requestCode, which onPermissionResult
 * rechecks.
 */
package com.welbelix.fusionsdk.helper;

import android.app.Activity;

import com.welbelix.fusionsdk.baseadapter.IAdapter;
import com.welbelix.fusionsdk.inf.IPermssionRequestCallback;
import com.welbelix.fusionsdk.util.CommonTipDialog;
import com.welbelix.fusionsdk.util.MkLog;
import com.welbelix.fusionsdk.util.MkUtil;
import com.welbelix.permission.MkPermissionHandler;
import com.welbelix.permission.utils.PermissionUtils;

/**
 * READ_PHONE_STATE(IMEI)权限申请工具
 */
public final class PhoneStatePermissionHelper {

	private PhoneStatePermissionHelper() {
	}

	private static PhoneStatePermissionHelper instance;
	
	public static PhoneStatePermissionHelper getInstance() {
		if (instance == null) {
			instance = new PhoneStatePermissionHelper();
		}
		return instance;
	}

	/**
	 * 请求READ_PHONE_STATE 权限
	 */
	public final void requestPermission(Activity activity, IAdapter adapter, IPermssionRequestCallback requestCallback) {

		// Only the most recent callback is kept, so an earlier pending request reports to this
		// newer callback.
		this.requestCallback = requestCallback;

		// adapter must be non-null here.
		if(adapter.isHandlePermission(activity)) {
			//当前adapter渠道不由聚合层进行申请IMEI设备号权限
			MkLog.d("当前渠道不由聚合进行自动申请权限");
			notifyGranted();
		}else {

			// Checked before needRequestPermission, so no request is made on these devices.
			if (MkUtil.isQVersion(activity)) {
				MkLog.d("Q版本以上不申请IMEI权限");
				notifyGranted();
				return;
			}

			if(!MkUtil.needRequestPermission(activity)) {
				MkLog.d("当前系统版本不需要申请权限");
				notifyGranted();
			}else {
				
				boolean hasPermission = MkPermissionHandler.getInstance().checkSelfPermission(activity, permission);

				if (hasPermission) {
					MkLog.d("已经拥有获取IMEI权限");
					notifyGranted();
				} else {

					//检测下权限是是否有在清单文件中进行声明
					boolean declaredInManifest = PermissionUtils.permissionIsExistsManifestFile(activity, permission);
					if (declaredInManifest == false) {
						MkLog.d("当前渠道包清单文件中没有声明IMEI权限");
						//没有在清单文件中声明, 直接回调授权
						notifyGranted();
						return;
					}


					// If the request itself throws, the outcome is reported as refused instead of
					// propagating.
					try {
						requestPermissionDirectly(activity);
					}catch(Exception e) {
						MkLog.e(e.getMessage(),e);
						notifyRefused();
					}
					
				}

			}
		}


	}


	/**
	 * permissions is built from permission when the field is initialised.
	 */
	String permission = "android.permission.READ_PHONE_STATE", 
			permissions[] = new String[]{permission};

	/**
	 * Used as the request code when opening the settings page from RationaleDialogCallback.
	 * onPermissionResult only acts on this code.
	 */
	int requestCode = 1999;

	void requestPermissionDirectly(final Activity activity){
		MkPermissionHandler.getInstance().requestSelfPermission(activity, permissions, null, false, false, new PhoneStateRequestCallback(this, activity));
	}

	private IPermssionRequestCallback requestCallback;

	/**
	 * Static entry point that lets other classes in the package open the private dialog.
	 */
	static void showRationale(PhoneStatePermissionHelper helper, Activity activity, String permission) {
		helper.showRationaleDialog(activity, permission);
	}

	/** 当拒绝状态时，向用户说明权限的申请原因 **/
	private void showRationaleDialog(Activity activity, final String permission){
		String appName = MkUtil.getAppName(activity);
		// refusedTip and rationaleTip are format templates. rationaleTip is later overwritten with
		// the formatted text, prefixed by the app name.
		String permissionName = "电话", refusedTip = "当前的设置将导致无法正常运行游戏。\n请点击下方的\"设置\"，在应用信息中 → 打开权限管理 → 允许 %s 权限。"
				,rationaleTip =  "正常运行需要被授予%s权限以获取%s。\n拒绝该项权限将导致应用无法使用，请允许应用获得该权限。";

		CommonTipDialog commonTipDialog = new CommonTipDialog(activity, false, new RationaleDialogCallback(this, activity, permission));

		// When the rationale should not be shown, this counts as "don't ask again" and the text
		// points to settings. Only the other branch sets the confirm button text.
		if(activity.shouldShowRequestPermissionRationale(permission) == false) {
			//不再询问时
			String tip = String.format(refusedTip, permissionName);
			commonTipDialog.setContent(tip);
		}else {
			rationaleTip = appName + String.format(rationaleTip, permissionName, "IMEI");
			commonTipDialog.setContent(rationaleTip);
			commonTipDialog.setConfirmBtnTxt("确定");
		}

		commonTipDialog.setAutoDismissDialog();
		commonTipDialog.setTitleGone();
		commonTipDialog.show();

	}

	public final void onPermissionResult(Activity activity, int code){
		if(code == requestCode) {
			// Rechecks the real permission state. If it is still denied, the dialog is shown
			// again, so the loop lasts until the permission is granted or the user cancels.
			boolean granted = MkPermissionHandler.getInstance().checkSelfPermission(activity, permission);
			if (granted) {
				notifyGranted();
			} else {
				showRationaleDialog(activity, permission);
			}
		}
	}

	/**
	 * Null-safe; does nothing when no callback is stored.
	 */
	void notifyRefused() {

		if (requestCallback != null) {
			requestCallback.onRefused();
		}
	}
	
	void notifyGranted() {

		if (requestCallback != null) {
			requestCallback.onGranted();
		}
	}

}
