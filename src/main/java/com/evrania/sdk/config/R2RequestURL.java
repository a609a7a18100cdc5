/*
 * Each constant holds a path that getUrl appends to the base URL at call time, adding no slash:
 * LOGIN with a base of ".../" gives ".../login". Because the base is read on every call, a changed
 * manifest value takes effect at once.
 */
package com.evrania.sdk.config;

import android.content.Context;

/** R2 server endpoints, relative to R2Constants.getBaseUrl. */
public enum R2RequestURL {
    LOGIN("login"),
    OLD_ACCOUNT_LOGIN("old_account_login"),
    GAME_LOGIN("game/login"),
    GAME_CREATE_ROLE("game/create_role"),
    GAME_ROLE_LIST("game/role_list"),
    QUERY_IDS_RELATIONSHIP("query_ids"),
    BIND_THIRD_PARTY_UID_TO_R2_UID("bind"),
    UNBIND_THIRD_PARTY_UID_TO_R2_UID("unbind"),
    WEB_LOGIN("web_login"),
    DEVICE_ACTIVATION("activate");

    private final String path;

    R2RequestURL(String path) {
        this.path = path;
    }

    public String getUrl(Context context) {
        return R2Constants.getBaseUrl(context) + path;
    }
}
