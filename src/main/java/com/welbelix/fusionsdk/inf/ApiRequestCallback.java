/*
 * Handles the response side of an SDK API request on the UI thread and passes the result to the
 * subclass's onApiRequestCallback. The two-argument constructor can show a loading dialog through
 * a main-looper Handler, and onRequestCallback asks it to close before it looks at the outcome. A
 * successful response is parsed from JSON, and its errorCode and errorMsg are handed on. A failed
 * one is either reported as code 10000 at once or routed by the stored reconnect setting to a
 * direct cancel or an error dialog. Subclasses supply onNetworkErrCancelCallback, which each
 * button on that dialog calls.
 */
package com.welbelix.fusionsdk.inf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.welbelix.fusionsdk.entity.FsInitParams;
import com.welbelix.fusionsdk.helper.UsLocalSaveHelper;
import com.welbelix.fusionsdk.resource.a.StringDispatcher;
import com.welbelix.fusionsdk.util.LoadingProgressDialog;
import com.welbelix.fusionsdk.util.MkLog;
import com.welbelix.fusionsdk.util.MkUtil;

import java.util.Map;

/**
 * sdk API过程需要进行的请求动作
 */
public abstract class ApiRequestCallback implements ApiNetworkErrCallback, MkRequestCallback {
    Activity activity = null;
    /**
     * Null when the one-argument constructor was used; each use checks for null first.
     */
    private Handler handler = null;

    public ApiRequestCallback(Activity activity) {
        this.activity = activity;
    }

    public ApiRequestCallback(final Activity context, final String loadingText) {
        this.activity = context;
        // Bound to the Activity's main looper, so dialog calls run on the UI thread even when the
        // constructor or the callback runs on a worker thread.
        this.handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // Message 0 shows the dialog with loadingText and message 1 dismisses it; the
                // dismiss is skipped once the Activity is finishing.
                if (msg.what == 0) {
                    LoadingProgressDialog.getInstance().showProgressDialog(context, loadingText);
                }
                if (msg.what == 1) {
                    if (context != null && !context.isFinishing())
                        LoadingProgressDialog.getInstance().disProgressDialog();
                }
            }
        };

        // The dialog is shown only when the stored setting allows it, but message 1 is still sent
        // later, so dismissal can run when nothing was shown.
        if(UsLocalSaveHelper.getInstance().isShowLoadingDialog() && this.handler != null){
            this.handler.sendEmptyMessage(0);
        }
    }


    @Override
    public boolean onRequestCallback(final int requestType, final boolean isSuccess, final String resultStr) {


        if (this.handler != null) {
            // Sent before the outcome is examined, so the loading dialog closes on success and on
            // failure alike.
            this.handler.sendEmptyMessage(1);
        }

        this.activity.runOnUiThread(new Runnable() {    // 注意：必须通过runOnUiThread将后续代码放入UI主线程中
            @Override
            public void run() {
                try {
                    if (isSuccess) { // 操作成功

                        // 获取API请求返回的结果集
                        Map map = MkUtil.getMap4RequestResponseJsonStr(resultStr);
                        // If the body does not parse to a map, the outcome is reported as code
                        // 10000 with the failed-request text for the current language.
                        if (null != map) {

                            // A missing or non-integer errorCode throws here, and the catch below
                            // reports it as code 10000.
                            int errorCode = (int) map.get("errorCode");
                            String errorMsg = (String) map.get("errorMsg");

                            // 回调结果
                            onApiRequestCallback(errorCode, errorMsg, map);
                            return;

                        } else {
                            String errMessage = StringDispatcher.lookup("fs_msg_request_api_failed");
                            // 返回数据无法解析
                            onApiRequestCallback(10000, errMessage, null);

                        }


                    } else { // 操作失败!
                        String errMsg = "API请求错误 [ " + " requestType=" + requestType
                                + ", result=" + resultStr + "]";


                        MkLog.e("发送API请求数据失败, 网络连接出错!" + errMsg);

                        // 这两类请求不提示、不弹重连对话框，直接回调错误
                        if(requestType == 10003
                         || requestType == 10005){
                            // API请求错误
                            onApiRequestCallback(10000, errMsg, null);
                            return;
                        }

                        // The tip is shown only when the stored setting allows it and an Activity
                        // is present.
                        if (UsLocalSaveHelper.getInstance().isShowErrTip() && activity != null) {
                            MkUtil.showTip(activity, StringDispatcher.lookup("fs_msg_request_net_failed"));
                        }

                        // 0: 直接取消；1: 询问是否重连；2: 只能重连
                        FsInitParams usInitParams = UsLocalSaveHelper.getInstance().getUsInitParams();
                        // The stored FsInitParams must be non-null here, or the catch reports code
                        // 10000; a reconnect type other than 0, 1 or 2 shows nothing and reports
                        // nothing to the subclass.
                        if (usInitParams.networkErrorReconnectType == 0) {
                            onNetworkErrCancelCallback();
                        } else if (usInitParams.networkErrorReconnectType == 1) {

                            String cancelBtnLabel = StringDispatcher.lookup("fs_msg_cancel");

                            // With type 1 the dialog gets both a positive and a negative button,
                            // and each one calls onNetworkErrCancelCallback.
                            AlertDialog.Builder netErrorDialog = buildNetErrorDialog(activity, ApiRequestCallback.this);
                            netErrorDialog.setNegativeButton(cancelBtnLabel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    onNetworkErrCancelCallback();
                                }
                            }).show();
                        } else if (usInitParams.networkErrorReconnectType == 2) {
                            // With type 2 only the positive button exists, and since the dialog is
                            // not cancelable it stays open until that button is pressed.
                            buildNetErrorDialog(activity, ApiRequestCallback.this).show();
                        }
                    }
                } catch (Exception e) {
                    MkLog.e("onRequestCallback Exception:" + e.getMessage(), e);
                    // Exceptions from parsing, from building the dialog or from the subclass
                    // callback all land here and are reported as code 10000.
                    onApiRequestCallback(10000, e.getMessage(), null);
                }
            }
        });
        // Returns before the posted work runs, so callers get false whatever the outcome.
        return false;
    }

    /**
     * Builds, but does not show, a non-cancelable dialog whose title, message and positive button
     * text come from StringDispatcher; callers either add a negative button or show it as it is.
     */
    final AlertDialog.Builder buildNetErrorDialog(Activity activity, final ApiNetworkErrCallback errCallback) {
        String titleStr = StringDispatcher.lookup("fs_msg_net_connect_failed");
        String errTipStr = StringDispatcher.lookup("fs_msg_check_net");

        String agreeBtnLabel = StringDispatcher.lookup("fs_msg_agree");

        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle(titleStr);
        dialog.setMessage(errTipStr);
        dialog.setPositiveButton(agreeBtnLabel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The positive button only calls the given callback's cancel handler; nothing here
                // sends the request again.
                errCallback.onNetworkErrCancelCallback();
            }
        }).setCancelable(false);
        return dialog;
    }

    /**
     * 处理API请求回调
     *
     * @param errorCode 结果码
     * @param errorMsg  结果信息
     * @param maps      返回数据，可为null
     */
    public abstract void onApiRequestCallback(int errorCode, String errorMsg, Map maps);
}
