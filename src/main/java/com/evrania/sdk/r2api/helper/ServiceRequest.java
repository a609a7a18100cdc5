/*
 * Builds R2 service URLs and posts url-encoded forms to them, turning the text answer into JSON.
 * post blocks on the network call, so callers run it off the main thread, as TppApi does. Every
 * failure along the way becomes null.
 */
package com.evrania.sdk.r2api.helper;

import android.content.Context;

import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.config.R2Constants;
import com.evrania.sdk.network.NetworkService;

import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

/** Posts to the R2 service endpoints (orders, pay results, ads): "svc/" under the R2 server's base url. */
public final class ServiceRequest {

	private ServiceRequest() {
	}

	public static String url(Context context, String path) {
		// The path is appended after "svc/" as given, e.g. "tpp/order" gives the base url plus
		// "svc/tpp/order".
		return R2Constants.getBaseUrl(context) + "svc/" + path;
	}

	/** The answer's JSON, or null when there is none. */
	public static JSONObject post(Context context, String path, Map<String, String> form) {
		try {
			StringBuilder data = new StringBuilder();
			for (Map.Entry<String, String> e : form.entrySet()) {
				if (data.length() > 0) {
					data.append('&');
				}
				// Null values go out as an empty field, e.g. {a: "x y", b: null} encodes as
				// a=x+y&b=, with pair order following the map's iteration.
				String value = e.getValue() == null ? "" : e.getValue();
				data.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
			}
			String rsp = NetworkService.sendNewPostRequest(url(context, path), data.toString());
			// An empty or missing answer is also null, and a body that isn't JSON throws and is
			// logged below.
			return rsp == null || rsp.isEmpty() ? null : new JSONObject(rsp);
		} catch (Exception e) {
			R2Logger.e("request " + path + " failed: " + e);
			return null;
		}
	}
}
