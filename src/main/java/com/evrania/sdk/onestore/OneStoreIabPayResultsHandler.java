/*
 * Each start spawns its own thread; the shared LOCK makes these passes run one after another, so
 * two passes never send the same stored row at the same time.
 */
package com.evrania.sdk.onestore;

import android.content.Context;

import com.evrania.sdk.common.utils.R2Logger;

/**
 * Sends the locally stored pay results to the sdk server again, on a worker thread, and deletes each
 * one the server accepts. One pass at a time.
 */
public class OneStoreIabPayResultsHandler {
	private static final Object LOCK = new Object();

	public static void start(final Context context) {
		new Thread() {
			public void run() {
				synchronized (LOCK) {
					OneStorePayResultDbHelper db = new OneStorePayResultDbHelper(context);
					for (OneStoreIabResult r : db.getAllPayResults()) {
						// MIN_VALUE marks a send that threw, so the row is kept for a later pass.
						int rst = Integer.MIN_VALUE;
						try {
							rst = OneStorePayResultSender.notifySdkServerImmediately_(context, r);
						} catch (Exception e) {
							e.printStackTrace();
						}
						R2Logger.i("stored pay result " + r.iabOrderId + " sent again => " + rst);
						if (rst == 200 || rst == 201) db.deletePayResult(r);
					}
					db.close();
				}
			}
		}.start();
	}
}
