/*
 * Permission outcome; PhoneStateRequestCallback implements it for the phone-state request.
 */
package com.welbelix.fusionsdk.inf;

public interface IPermssionRequestCallback {
    void onGranted();

    void onRefused();
}
