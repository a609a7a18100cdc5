// Stand-in for the attribution/tracking SDK's event object (the real SDK can't be had here):
// only the members the SDK calls.
package com.evrania.sdk.track;

import java.util.HashMap;
import java.util.Map;

public class TrackEvent {
    private final Map<String, String> params = new HashMap<>();

    public void setParam(String key, String value) {
        params.put(key, value);
    }

    @Override
    public String toString() {
        return params.toString();
    }
}
