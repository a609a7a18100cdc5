/*
 * Runnable that asks the given FusionSDK's current adapter to send its BI data.
 */
package com.welbelix.fusionsdk;

final class BiDataRunnable implements Runnable {
    final FusionSDK sdk;

    BiDataRunnable(FusionSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public final void run() {
        sdk._adapter.sendBiData();
    }
}
