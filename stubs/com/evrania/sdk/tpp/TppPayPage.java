// Stand-in for the third-party payment page (the payment provider can't be had here): it answers
// unpaid unless a test's own call (setNextPaid) makes the next payment succeed.
package com.evrania.sdk.tpp;

import android.content.Context;

public class TppPayPage {
    private static boolean paidNext;

    public static synchronized void setNextPaid() {
        paidNext = true;
    }

    static synchronized boolean open(Context context, String payUrl) {
        boolean paid = paidNext && payUrl != null && !payUrl.isEmpty();
        paidNext = false;
        return paid;
    }
}
