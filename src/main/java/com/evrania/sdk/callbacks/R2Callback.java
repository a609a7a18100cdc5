/*
 * Callback through which R2 requests return a parsed answer or an R2Error, plus a cancel case.
 */
package com.evrania.sdk.callbacks;

import com.evrania.sdk.entity.R2Error;

/**
 * Result of one R2 call: onSuccess only for server code "0", onError for every other code.
 */
public interface R2Callback<T> {
    void onSuccess(T result);

    void onError(R2Error error);

    void onCancel();
}
