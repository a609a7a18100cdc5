/*
 * Runs on the UI thread and delivers the outcome held by DelayedLogoutTask. On success it sets the
 * logged-out state before calling onLogoutSuccess, so the listener already sees that state.
 * Otherwise it calls onLogoutFailed with a fixed first argument of 2 plus the stored code and
 * message.
 */
package com.welbelix.fusionsdk.helper;

final class LogoutResultTask implements Runnable {
    LogoutResultTask(DelayedLogoutTask task) {
        this.task = task;
    }

    final DelayedLogoutTask task;

    @Override
    public final void run() {
        if (this.task.success) {
            UsLocalSaveHelper.getInstance().setLogoutState(true);
            this.task.listener.onLogoutSuccess();
        } else {
            this.task.listener.onLogoutFailed(2, this.task.errorCode, this.task.errorMessage);
        }

    }
}
