/*
 * Reads, writes and deletes the login token as UTF-8 text in a single private file. Every path
 * catches its own errors, so a missing or unreadable file reads as "" and no method throws.
 */
package com.evrania.sdk.common.utils;

import android.content.Context;

import com.evrania.sdk.config.R2Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/** The saved R2 login token: one file, R2Constants.getNewTokenSaveName(), in the app's files dir. */
public class R2LoginTokenUtil {

    private static File tokenFile(Context context) {
        return new File(context.getFilesDir(), R2Constants.getNewTokenSaveName());
    }

    public static String getLoginToken(Context context) {
        File f = tokenFile(context);
        if (!f.exists()) {
            return "";
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(f);
            // The buffer is sized to the file's length; an empty file reads as "" because read
            // then returns 0 or -1.
            byte[] b = new byte[(int) f.length()];
            int n = in.read(b);
            return n <= 0 ? "" : new String(b, 0, n, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            IOUtil.closeStream(in);
        }
    }

    public static void saveOrUpdateLoginToken(Context context, String token) {
        FileOutputStream out = null;
        try {
            // Opening without append replaces any earlier token. A null token is written as an
            // empty file, which getLoginToken then reads as "".
            out = new FileOutputStream(tokenFile(context));
            out.write((token == null ? "" : token).getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtil.closeStream(out);
        }
    }

    public static void deleteLoginToken(Context context) {
        // The result of delete is ignored, so deleting when no file exists does nothing.
        tokenFile(context).delete();
    }
}
