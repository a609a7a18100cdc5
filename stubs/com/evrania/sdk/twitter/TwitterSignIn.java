// Stand-in for Twitter sign-in (the Twitter kit can't be had here). Sign-in answers "cancelled"
// (no uid) until a caller sets the account signed in on the device (setSignedIn).
package com.evrania.sdk.twitter;

public class TwitterSignIn {
    private static volatile String deviceUid;

    /** The Twitter account signed in on the device (null: none). */
    public static void setSignedIn(String uid) {
        deviceUid = uid;
    }

    /** The signed-in account's uid, or null when sign-in is cancelled. */
    static String signIn() {
        return deviceUid;
    }
}
