/*
 * An AlertDialog with two buttons that forward to an OnChoiceListener: positive calls onConfirm
 * and negative calls onCancel. The listener can be set after construction because each click reads
 * the field when it happens.
 */
package com.evrania.sdk.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.evrania.sdk.common.utils.ResourceIdUtil;

/**
 * Asks the user to go on with the new account (confirm) or keep the current one (cancel); shows
 * the given hints as its message. Only its buttons close it.
 */
public class LoginChoiceDialog extends AlertDialog {
    private OnChoiceListener listener;

    public interface OnChoiceListener {
        void onConfirm();

        void onCancel();
    }

    public LoginChoiceDialog(Activity activity, String[] hints) {
        super(activity);
        // Each hint is one line, e.g. {"a", "b"} shows a on one line and b below it.
        setMessage(TextUtils.join("\n", hints));
        // Back presses and outside touches are ignored, so the user can leave only through one of
        // the two buttons.
        setCancelable(false);
        setButton(BUTTON_POSITIVE, activity.getString(ResourceIdUtil.getStringId(activity, "r2_as_dialog_confirm")),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // With no listener set, a click only closes the dialog, since AlertDialog
                        // buttons dismiss it.
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                });
        setButton(BUTTON_NEGATIVE, activity.getString(ResourceIdUtil.getStringId(activity, "r2_as_dialog_else")),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                });
    }

    public void setOnChoiceListener(OnChoiceListener listener) {
        this.listener = listener;
    }
}
