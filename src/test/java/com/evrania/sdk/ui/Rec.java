/*
 * Implements the R2, Facebook, Google Games and Google IAB callback interfaces at once, so a
 * single recorder serves any SDK flow under test. Every callback writes one string to outcome, and
 * await pumps the main looper until that string is set. onSuccess also keeps the result in value.
 */
package com.evrania.sdk.ui;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.entity.R2Error;
import com.evrania.sdk.facebook.callbacks.FbICallback;
import com.evrania.sdk.facebook.entity.FbError;
import com.evrania.sdk.google.games.callback.GoogleGamesCallback;
import com.evrania.sdk.google.games.entity.GoogleGamesError;
import com.evrania.sdk.google.iab.callbacks.GoogleIabCallback;
import com.evrania.sdk.google.iab.entity.GoogleIabError;

import java.util.concurrent.atomic.AtomicReference;

/** Records one outcome of the SDK's success/cancel/error callbacks: "ok", "cancel" or "error <code>". */
class Rec<T> implements R2Callback<T>, FbICallback<T>, GoogleGamesCallback<T>, GoogleIabCallback<T> {
    final AtomicReference<String> outcome = new AtomicReference<>();
    /**
     * Volatile, and written before outcome, so a test that returns from await sees the result.
     */
    volatile T value;

    String await() throws InterruptedException {
        return UiTestSupport.awaitValue(outcome);
    }

    @Override
    public void onSuccess(T result) {
        value = result;
        outcome.set("ok");
    }

    @Override
    public void onCancel() {
        outcome.set("cancel");
    }

    @Override
    public void onError(R2Error error) {
        // All four error types share the format "error " plus the code, so tests compare, for
        // example, "error -4" whatever service reported it.
        outcome.set("error " + error.getCode());
    }

    @Override
    public void onError(FbError error) {
        outcome.set("error " + error.getCode());
    }

    @Override
    public void onError(GoogleGamesError error) {
        outcome.set("error " + error.getCode());
    }

    @Override
    public void onError(GoogleIabError error) {
        outcome.set("error " + error.getCode());
    }
}
