/*
 * Null-or-empty tests for strings; a string of only spaces counts as not empty.
 */
package com.evrania.sdk.common.utils;

public class R2Checker {

    public static boolean isStringNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isStringNotNullAndEmpty(String s) {
        return !isStringNullOrEmpty(s);
    }
}
