/*
 * Digests the first signing certificate of the running package and logs the result in two forms:
 * Base64 of the "SHA" digest, and colon-separated hex of the "SHA1" digest. Both public methods
 * share digest(), so both give "" rather than null when the package info, its signatures or the
 * algorithm cannot be had.
 */
package com.evrania.sdk.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;

/** Logs the app's signing key hashes (Facebook key hash, SHA1 print) that the consoles ask for. */
public class KeystoreUtil {

    public static String getKeyHashes(Context context) {
        byte[] d = digest(context, "SHA");
        // A null digest becomes "", so neither the log line nor the caller ever gets null.
        String hash = d == null ? "" : Base64.encodeToString(d, Base64.NO_WRAP);
        R2Logger.i("key hash = " + hash);
        return hash;
    }

    public static String getSHA1Print(Context context) {
        byte[] d = digest(context, "SHA1");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; d != null && i < d.length; i++) {
            // Each byte becomes two upper-case hex digits, with a colon before every byte but the
            // first, so the bytes 0x0A and 0xFF give "0A:FF".
            sb.append(i > 0 ? ":" : "").append(String.format("%02X", d[i]));
        }
        R2Logger.i("SHA1 = " + sb);
        return sb.toString();
    }

    private static byte[] digest(Context context, String algorithm) {
        try {
            Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            // Only the first signature is hashed; any further signers have no effect on the
            // result.
            return MessageDigest.getInstance(algorithm).digest(signatures[0].toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
