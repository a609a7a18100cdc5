// Stand-in for the Helpshift customer-support SDK (not available here): init registers the provider,
// install (with api key, domain and app id) makes it ready; like the real one it refuses empty keys.
package com.helpshift;

import android.app.Application;
import android.text.TextUtils;

import com.helpshift.exceptions.InstallException;
import com.helpshift.support.Support;

public final class Core {
    private static Support provider;

    public static void init(Support support) {
        provider = support;
    }

    public static void install(Application application, String apiKey, String domain, String appId, InstallConfig config) throws InstallException {
        if (TextUtils.isEmpty(apiKey) || TextUtils.isEmpty(domain) || TextUtils.isEmpty(appId)) {
            throw new InstallException("api key, domain and app id are required");
        }
        if (provider != null) {
            Support.installed = domain + "/" + appId;
        }
    }
}
