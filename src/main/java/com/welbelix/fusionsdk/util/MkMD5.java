/*
 * Turns a string into its MD5 digest as hex text.
 */
package com.welbelix.fusionsdk.util;

import java.security.MessageDigest;

public final class MkMD5 {
    /** lower-case hex MD5 of the UTF-8 bytes */
    public static String stringToMD5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            // The 16 digest bytes become 32 hex characters; %02x keeps leading zeros, so 0x0a
            // gives 0a.
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
