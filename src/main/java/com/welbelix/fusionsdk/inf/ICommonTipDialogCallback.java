/*
 * CommonTipDialog calls onConfirm for the confirm button and onCancel for the cancel button.
 */
package com.welbelix.fusionsdk.inf;

public interface ICommonTipDialogCallback {
    void onConfirm();

    void onCancel();
}
