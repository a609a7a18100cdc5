/*
 * Returns a two-entry map, url and data, which the caller sends in place of the original request;
 * the original URL and form string are only read.
 */
package com.evrania.sdk.network;

import android.content.Context;
import android.net.Uri;

import com.evrania.sdk.config.R2Constants;
import com.evrania.sdk.entity.R2ServerRequestEntity;

import java.util.HashMap;

/**
 * For new games: turns a request for an R2 endpoint (base URL + path) into a task request for the
 * server's api endpoint, with appId "enplatSdk", the path as task and the form fields as post data.
 * Gives null for a URL outside the R2 server, which NetworkService then refuses.
 */
public class NewNetworkService {

    public static HashMap<String, String> process(Context context, String url, String data) {
        String base = R2Constants.getBaseUrl(context);
        // An empty base URL would match every url, so it is refused along with a null url.
        if (url == null || base.isEmpty() || !url.startsWith(base)) {
            return null;
        }
        R2ServerRequestEntity entity = new R2ServerRequestEntity(context, "enplatSdk", url.substring(base.length()));
        for (String pair : (data == null ? "" : data).split("&")) {
            int eq = pair.indexOf('=');
            // Pairs without '=' or with an empty key are dropped; for a=1&=x&b the only field
            // added is a with value 1.
            if (eq > 0) {
                entity.addPostData(Uri.decode(pair.substring(0, eq)), Uri.decode(pair.substring(eq + 1)));
            }
        }
        HashMap<String, String> result = new HashMap<String, String>();
        result.put("url", R2Constants.getURL(context));
        result.put("data", entity.toRequestPostParameters());
        return result;
    }
}
