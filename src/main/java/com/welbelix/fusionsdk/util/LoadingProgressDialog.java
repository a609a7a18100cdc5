/*
 * Keeps at most one blocking progress dialog on screen for the SDK, held in a shared singleton so
 * any caller can close it.
 */
package com.welbelix.fusionsdk.util;

import android.app.Activity;
import android.app.ProgressDialog;

public final class LoadingProgressDialog {
    private static LoadingProgressDialog instance;
    private ProgressDialog dialog;

    public static LoadingProgressDialog getInstance() {
        if (instance == null) {
            instance = new LoadingProgressDialog();
        }
        return instance;
    }

    /** one dialog at a time: a new message replaces the shown one */
    public void showProgressDialog(Activity activity, String message) {
        // Closing first means a second call replaces the dialog rather than stacking another one
        // that nothing holds a reference to.
        disProgressDialog();
        dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
    }

    public void disProgressDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            // the dialog's activity is gone
            MkLog.e(e.getMessage(), e);
        }
        // Cleared even when dismiss threw, so the next call starts fresh.
        dialog = null;
    }
}
