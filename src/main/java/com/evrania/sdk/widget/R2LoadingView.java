/*
 * A plain Dialog whose whole content is an indeterminate ProgressBar. Callers can turn off
 * back-cancelling with setCancelable(false).
 */
package com.evrania.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/** The SDK's loading dialog: a spinner, cancellable with back unless set otherwise. */
public class R2LoadingView extends Dialog {

    public R2LoadingView(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setCancelable(true);
    }
}
