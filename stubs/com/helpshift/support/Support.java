// Stand-in for the Helpshift customer-support SDK (not available here): once installed, showFAQs opens
// a plain FAQ screen (a dialog) listing the metadata it was given; before install it shows nothing.
package com.helpshift.support;

import android.app.Activity;
import android.app.AlertDialog;

public final class Support {
    private static final Support INSTANCE = new Support();
    public static String installed;

    public static Support getInstance() {
        return INSTANCE;
    }

    public static void showFAQs(Activity activity, ApiConfig config) {
        if (installed == null) {
            return;
        }
        String text = config.metadata == null ? "" : config.metadata.data.toString();
        new AlertDialog.Builder(activity).setTitle("FAQ " + installed).setMessage(text).show();
    }
}
