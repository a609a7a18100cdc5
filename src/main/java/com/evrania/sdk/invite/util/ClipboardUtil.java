/*
 * Returns the text of the first clipboard item, or an empty string when there is no clip or no
 * items, when reading fails, or when the text is 500 characters or more.
 */
package com.evrania.sdk.invite.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.evrania.sdk.common.utils.R2Logger;

public class ClipboardUtil {

    public static String getClipContent(Context ctx) {
        String content = "";
        try {
            ClipboardManager cm = (ClipboardManager) ctx
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm.hasPrimaryClip()) {
                R2Logger.d("clipboard exists content");
                ClipData clipData = cm.getPrimaryClip();

                int itemCount = clipData.getItemCount();
                R2Logger.d("clipboard itemCount: " + itemCount);

                if (itemCount > 0) {
                    // A non-text item makes getText return null. The resulting exception is caught
                    // by the handler below, and content stays empty.
                    content = clipData.getItemAt(0).getText().toString();
                    R2Logger.d("clipboard content: " + content);
                }
            } else {
                R2Logger.d("clipboard not exists content");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // ignore clipboard text of 500 characters or more
        if (content.length() >= 500) {
            // For example, a 500-character text becomes empty, while 499 characters are kept.
            content = "";
        }

        return content;
    }

}
