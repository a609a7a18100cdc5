/*
 * Each execute() starts a new thread, so calling it twice runs doInBackground twice. The cancelled
 * flag is volatile because cancel() may run on any thread while the worker and the main-thread
 * callback both read it. A cancel before the worker starts skips doInBackground; a cancel before
 * the posted callback runs turns delivery into onCancelled.
 */
package com.evrania.sdk.common.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Runs doInBackground on a worker thread, then onPostExecute on the main thread; onCancelled
 * instead when the task was cancelled or its owner activity is finishing.
 */
public abstract class R2SdkAsyncTask<T> {
    private volatile boolean cancelled = false;

    public abstract Activity getOwnerActivity();

    protected abstract T doInBackground();

    protected abstract void onPostExecute(T result);

    protected void onCancelled() {
    }

    public void cancel(boolean mayInterruptIfRunning) {
        // This only sets the flag: a doInBackground already running goes on to completion, and its
        // result is then dropped in favour of onCancelled.
        cancelled = true;
    }

    public void execute() {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                // When the task is already cancelled the background work is skipped; the
                // main-thread check below then picks onCancelled.
                final T result = cancelled ? null : doInBackground();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The owner is read on the main thread at delivery time. A null owner does
                        // not block onPostExecute; a finishing owner does.
                        Activity owner = getOwnerActivity();
                        if (cancelled || (owner != null && owner.isFinishing())) {
                            onCancelled();
                        } else {
                            onPostExecute(result);
                        }
                    }
                });
            }
        }.start();
    }
}
