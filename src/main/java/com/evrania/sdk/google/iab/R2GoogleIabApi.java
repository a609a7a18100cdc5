/*
 * Runs one purchase in three steps. doIabPay posts the order on a worker thread and returns to the
 * main thread; purchase checks the product and buys it in the store under the server's cno; the
 * purchase is then posted on another worker. The pay callback gets exactly one outcome: -5 when no
 * cno came back, -4 when the store does not list the product, cancel when no purchase resulted, -6
 * when the server refuses, and success otherwise.
 */
package com.evrania.sdk.google.iab;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.google.iab.callbacks.GoogleIabCallback;
import com.evrania.sdk.google.iab.entity.GoogleIabError;
import com.evrania.sdk.google.iab.entity.GoogleIabProduct;
import com.evrania.sdk.google.iab.entity.GoogleIabResult;
import com.evrania.sdk.r2api.helper.ServiceRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Google Play pay: an order at the R2 server, the purchase in the store, then the purchase sent to
 * the R2 server as the pay result; success only once the server accepts it.
 */
public class R2GoogleIabApi {
	/**
	 * One handler on the main looper, shared by every pay flow, so the results of the worker
	 * threads reach the callback on the UI thread.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper());

	public static void init(Context context) {
		GooglePlayStore.connect(context);
	}

	public static void doIabPay(final Activity activity, final String iabProductId, String r2Id, String roleId,
			String serverId, String roleName, String gameOrderId, final GoogleIabCallback<GoogleIabResult> callback) {
		final HashMap<String, String> order = new HashMap<String, String>();
		order.put("product_id", iabProductId);
		order.put("r2_uid", r2Id);
		order.put("role_id", roleId);
		order.put("server_id", serverId);
		order.put("role_name", roleName);
		order.put("game_order_id", gameOrderId);
		// The order post runs off the main thread; its outcome comes back through the handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject rsp = ServiceRequest.post(activity, "google/order", order);
				// An order counts only with code 0 and a data object. A null response, any other
				// code (a missing code reads as -1) or missing data gives an empty cno.
				JSONObject data = rsp == null || rsp.optInt("code", -1) != 0 ? null : rsp.optJSONObject("data");
				final String cno = data == null ? "" : data.optString("cno", "");
				R2Logger.i("google order => " + rsp);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (TextUtils.isEmpty(cno)) {
							callback.onError(new GoogleIabError(-5, "failed to place the order"));
						} else {
							purchase(activity, iabProductId, cno, callback);
						}
					}
				});
			}
		}).start();
	}

	private static void purchase(final Activity activity, final String productId, final String cno,
			final GoogleIabCallback<GoogleIabResult> callback) {
		HashMap<String, GoogleIabProduct> listed = GooglePlayStore.queryProducts(Collections.singletonList(productId));
		// A null map means the query could not run, and the purchase is still tried; only a map
		// that lacks the product stops it here.
		if (listed != null && !listed.containsKey(productId)) {
			callback.onError(new GoogleIabError(-4, "the product can't be bought in the store"));
			return;
		}
		// A null purchase is reported as a cancel, whatever stopped it.
		final GooglePlayStore.Purchase purchase = GooglePlayStore.purchase(activity, productId, cno);
		if (purchase == null) {
			callback.onCancel();
			return;
		}
		// The server receives both its own cno and the store's order id and token, which tie the
		// two records together.
		final HashMap<String, String> result = new HashMap<String, String>();
		result.put("cno", cno);
		result.put("product_id", productId);
		result.put("order_id", purchase.orderId);
		result.put("purchase_token", purchase.token);
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject rsp = ServiceRequest.post(activity, "google/payresult", result);
				final boolean accepted = rsp != null && rsp.optInt("code", -1) == 0;
				// The purchase is consumed only after the server accepts it; a refused or failed
				// result means consume is never called here.
				if (accepted) {
					GooglePlayStore.consume(purchase.token);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (accepted) {
							callback.onSuccess(new GoogleIabResult(productId, cno, purchase.orderId));
						} else {
							callback.onError(new GoogleIabError(-6, "the pay result was not accepted"));
						}
					}
				});
			}
		}).start();
	}

	public static void getIabProducts(Context context, ArrayList<String> iabProductIds,
			GoogleIabCallback<HashMap<String, GoogleIabProduct>> callback) {
		HashMap<String, GoogleIabProduct> products = GooglePlayStore.queryProducts(iabProductIds);
		// A null map means the store query failed. Unlike the pay flow, this callback runs on the
		// caller's thread, not through the handler.
		if (products == null) {
			callback.onError(new GoogleIabError(-3, "the store is not connected"));
		} else {
			callback.onSuccess(products);
		}
	}
}
