/*
 * Builds the order form with RequestBaseData and hands NetworkRequestData three things: the
 * encoded body, the onestore/placeorder URL under the base, and the value 1.
 */
package com.evrania.sdk.entity.request.pay;

import android.content.Context;

import com.evrania.sdk.config.R2Constants;
import com.evrania.sdk.entity.request.RequestBaseData;
import com.evrania.sdk.network.NetworkRequestData;

/**
 * Places an order at the R2 server for a store purchase; the answer carries the server's cno and the
 * store's public key.
 */
public class RequestPlaceOrder extends NetworkRequestData {

	public RequestPlaceOrder(Context context, String payType, String uid, String productId, String serverId,
			String roleId, String extraData, String gameCno) {
		// The URL is built from the base at construction, so it follows the manifest's
		// r2_server_url.
		super(context, R2Constants.getBaseUrl(context) + "onestore/placeorder",
				params(context, payType, uid, productId, serverId, roleId, extraData, gameCno), 1);
	}

	/**
	 * This helper is static because the body must exist before the super call. Any null argument
	 * is sent as an empty field by RequestBaseData.put, and the common fields come first in the
	 * body.
	 */
	private static String params(Context context, String payType, String uid, String productId, String serverId,
			String roleId, String extraData, String gameCno) {
		RequestBaseData data = new RequestBaseData(context);
		data.put("payType", payType);
		data.put("uid", uid);
		data.put("productId", productId);
		data.put("serverId", serverId);
		data.put("roleId", roleId);
		data.put("extraData", extraData);
		data.put("gameCno", gameCno);
		return data.toPostParams();
	}
}
