/*
 * Copies every field of a result into a base request, posts it once to onestore/notify under the
 * base URL and returns the code field of the JSON answer. OneStoreIabPayResultsHandler deletes the
 * stored row when that code is 200 or 201.
 */
package com.evrania.sdk.onestore;

import android.content.Context;

import com.evrania.sdk.config.R2Constants;
import com.evrania.sdk.entity.request.RequestBaseData;
import com.evrania.sdk.network.NetworkRequestData;
import com.evrania.sdk.network.NetworkService;

import org.json.JSONObject;

/**
 * Sends one OneStore pay result to the sdk server for verification.
 */
public class OneStorePayResultSender {

	/**
	 * @return the server's code: 200 accepted, 201 accepted as the user's first charge, anything else
	 * not accepted. Throws when no answer can be read.
	 */
	public static int notifySdkServerImmediately_(Context context, OneStoreIabResult r) throws Exception {
		RequestBaseData data = new RequestBaseData(context);
		data.put("gameId", r.gameId);
		data.put("uid", r.userId);
		data.put("cno", r.cno);
		data.put("productId", r.productId);
		data.put("orderId", r.iabOrderId);
		data.put("purchaseData", r.originalJson);
		data.put("signature", r.signature);
		data.put("adref", r.adref);
		data.put("missed", r.missed);
		String rsp = NetworkService.sendRequest(new NetworkRequestData(context,
				R2Constants.getBaseUrl(context) + "onestore/notify", data.toPostParams(), 1));
		// An answer that is not JSON, or that has no integer code, makes this throw.
		return new JSONObject(rsp).getInt("code");
	}
}
