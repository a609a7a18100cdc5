/*
 * Application-level hooks; FsApplicationHelper implements them, loading config in
 * attachBaseContext and logging in onCreate.
 */
package com.welbelix.fusionsdk.inf;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public interface IFusionApplication {
    void attachBaseContext(Context base);

    void onCreate(Application app);

    void onConfigurationChanged(Context appContext, Configuration newConfig);

    void onTerminate(Context appContext);
}
