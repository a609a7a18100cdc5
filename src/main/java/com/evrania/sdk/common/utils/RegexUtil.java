/*
 * Validates email and password strings with precompiled patterns; null input gives false rather
 * than an exception.
 */
package com.evrania.sdk.common.utils;

import java.util.regex.Pattern;

public class RegexUtil {
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    // 6 to 20 letters, digits or common symbols
    private static final Pattern PASSWORD = Pattern.compile("^[\\w!@#$%^&*.-]{6,20}$");

    public static boolean validEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    public static boolean validPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }
}
