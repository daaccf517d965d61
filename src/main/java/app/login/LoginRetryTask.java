/*
 * Runnable posted by scheduleRetry. It starts a new exchange and then raises the retry count,
 * which adds 10 s to the next failure delay.
 */
package app.login;

import app.core.Unicorn;

final class LoginRetryTask implements Runnable {
    final LoginManager owner;

    LoginRetryTask(LoginManager loginManager) {
        this.owner = loginManager;
    }

    @Override
    public final void run() {
        this.owner.fetchRemoteData(Unicorn.getContext(), Unicorn.getAppKey());
        this.owner.retryCount++;
    }
}
