/*
 * Login result callback attached by ExchangeAsyncTask. On code 200 it refreshes the unread counter
 * from the cached sessions; any other code is ignored.
 */
package app.login;

import framework.ResponseCallback;

final class SessionCallback extends ResponseCallback {
    final ExchangeAsyncTask owner;

    SessionCallback(ExchangeAsyncTask exchangeAsyncTask) {
        this.owner = exchangeAsyncTask;
    }

    @Override
    public final void onResponse(int code, Object result, Throwable error) {
        if (code == 200) {
            LoginManager.syncSessionInfo();
        }
    }
}
