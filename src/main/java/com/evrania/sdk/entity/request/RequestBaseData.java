/*
 * The constructor fills the shared fields from manifest meta-data and the clock; subclasses and
 * callers put more fields before toPostParams() joins them.
 */
package com.evrania.sdk.entity.request;

import android.content.Context;
import android.net.Uri;

import com.evrania.sdk.common.utils.MetadataHelper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form parameters of one R2 server request: the common ones (gameId, channelId, platform, sdkVersion,
 * time) and those a request puts. toPostParams() gives the form-encoded body.
 */
public class RequestBaseData {
    protected final Context mContext;
    /**
     * LinkedHashMap keeps insertion order, so the body always starts with the common fields in the
     * same order. Putting an existing key replaces its value in place.
     */
    private final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

    public RequestBaseData(Context context) {
        mContext = context;
        put("gameId", MetadataHelper.getGameId(context));
        put("channelId", MetadataHelper.getChannelId(context));
        put("platform", MetadataHelper.getOpPlatform(context));
        put("sdkVersion", "v9.1.3");
        // Seconds since the epoch, fixed when the object is built rather than when it is sent.
        put("time", String.valueOf(System.currentTimeMillis() / 1000));
    }

    public void put(String key, String value) {
        // Null becomes "", so the body never contains the text "null".
        params.put(key, value == null ? "" : value);
    }

    public String toPostParams() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Uri.encode percent-encodes both key and value, so "a b&c" is sent as "a%20b%26c".
            sb.append(Uri.encode(e.getKey())).append('=').append(Uri.encode(e.getValue()));
        }
        return sb.toString();
    }
}
