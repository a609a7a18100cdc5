// Stand-in for the OneStore IAP client (it can't be had here): only the results the SDK names.
package com.onestore.iap.api;

public enum IapResult {
    RESULT_USER_CANCELED, RESULT_NEED_LOGIN, RESULT_ITEM_NOT_OWNED
}
