/*
 * Wraps an AlertDialog.Builder: the setters adjust it in place, and show attaches both buttons,
 * then builds and displays the dialog. Each button forwards to the matching callback method.
 */
package com.welbelix.fusionsdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.welbelix.fusionsdk.inf.ICommonTipDialogCallback;

/**
 * 提示对话框: 内容, 确认按钮("设置", 可改)和"取消"
 */
public final class CommonTipDialog {
    private final AlertDialog.Builder builder;
    private final ICommonTipDialogCallback callback;
    /**
     * Read only when show runs, so setConfirmBtnTxt must be called before show to take effect.
     */
    private String confirmText = "设置";

    public CommonTipDialog(Activity activity, boolean cancelable, ICommonTipDialogCallback callback) {
        // The cancelable flag decides whether the back key can close the dialog without either
        // callback running.
        this.builder = new AlertDialog.Builder(activity).setCancelable(cancelable).setTitle("提示");
        this.callback = callback;
    }

    public void setContent(String content) {
        builder.setMessage(content);
    }

    public void setConfirmBtnTxt(String text) {
        confirmText = text;
    }

    /** 点击按钮后关闭: AlertDialog的按钮本来就会关闭对话框 */
    public void setAutoDismissDialog() {
    }

    public void setTitleGone() {
        builder.setTitle(null);
    }

    public void show() {
        builder.setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A null callback throws here when a button is tapped, because the constructor
                // does not check it.
                callback.onConfirm();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onCancel();
            }
        }).show();
    }
}
