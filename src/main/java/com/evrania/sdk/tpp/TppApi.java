/*
 * Creates a third-party pay order on a background thread, then hops back to the main thread to
 * check the answer and open the pay page. The callback always runs on the main thread. It gives
 * the order number, an R2Error, or cancel when the page can't be opened.
 */
package com.evrania.sdk.tpp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.entity.R2Error;
import com.evrania.sdk.r2api.helper.ServiceRequest;

import java.util.HashMap;

import org.json.JSONObject;

/** Third-party pay: an order at the R2 server, then its payment page; success gives the order number. */
public class TppApi {

	public static void paySA(final Context context, String cpOrderNum, String customerEmail, String goodsName,
			String roleId, String goodsPayUSD, String goodsId, String serverId, String r2Uid, String userIp,
			final R2Callback<String> callback) {
		final HashMap<String, String> order = new HashMap<String, String>();
		order.put("cp_order_num", cpOrderNum);
		order.put("email", customerEmail);
		order.put("goods_name", goodsName);
		order.put("role_id", roleId);
		order.put("usd", goodsPayUSD);
		order.put("goods_id", goodsId);
		order.put("server_id", serverId);
		order.put("r2_uid", r2Uid);
		order.put("user_ip", userIp);
		// Bound to the main looper so the callback and page opening happen on the UI thread, while
		// the post itself blocks the worker.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final JSONObject rsp = ServiceRequest.post(context, "tpp/order", order);
				handler.post(new Runnable() {
					@Override
					public void run() {
						JSONObject data = rsp == null ? null : rsp.optJSONObject("data");
						// A missing code counts as failure (optInt default -1), and so does a code
						// of 0 without a data object. With no answer at all the error code is
						// "-404".
						if (rsp == null || rsp.optInt("code", -1) != 0 || data == null) {
							callback.onError(new R2Error(rsp == null ? "-404" : rsp.optString("code"),
									rsp == null ? "network problems" : rsp.optString("msg")));
						} else if (TppPayPage.open(context, data.optString("pay_url"))) {
							callback.onSuccess(data.optString("order_no"));
						} else {
							callback.onCancel();
						}
					}
				});
			}
		}).start();
	}
}
