// Stand-in for the Helpshift customer-support SDK (not available here): custom metadata of a FAQ call.
package com.helpshift.support;

import java.util.Map;
import java.util.TreeMap;

public class Metadata {
    final Map<String, Object> data;

    /**
     * The tags are dropped here; Helpshift's Metadata attaches them to the user's issues.
     */
    public Metadata(Map<String, Object> data, String[] tags) {
        this.data = new TreeMap<>(data);
    }
}
