// Stand-in for the attribution/tracking SDK (the real SDK can't be had here): it keeps the names of
// the events the SDK hands it, nothing more.
package com.evrania.sdk.track;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class R2TrackApi {
    private static final R2TrackApi INSTANCE = new R2TrackApi();
    private final List<String> events = new ArrayList<>();

    public static R2TrackApi getInstance() {
        return INSTANCE;
    }

    public synchronized List<String> getEvents() {
        return new ArrayList<>(events);
    }

    private synchronized void log(String name) {
        events.add(name);
    }

    public void init(Application application, String appKey) {
        log("init");
    }

    public void onResume(Activity activity, TrackEvent event) {
        log("resume");
    }

    public void onPause(Activity activity, TrackEvent event) {
        log("pause");
    }

    public void trackFirstCharge(Context context, TrackEvent event) {
        log("first_charge");
    }

    public void trackPay(Context context, TrackEvent event) {
        log("pay" + event);
    }
}
