// Stand-in for the attribution/tracking SDK behind the R2 adapter (not available here): each event is
// only written to the log under the tag "EventTrackingUtil".
package com.welbelix.fusionsdk.adapter.util;

import android.content.Context;
import android.util.Log;

public final class EventTrackingUtil {
    private static final EventTrackingUtil INSTANCE = new EventTrackingUtil();

    public static EventTrackingUtil getInstance() {
        return INSTANCE;
    }

    public void trackEvent(Context context, String eventName, String eventValue) {
        Log.i("EventTrackingUtil", eventName);
    }

    public void reportPaymentData(Context context) {
        Log.i("EventTrackingUtil", "payment");
    }
}
