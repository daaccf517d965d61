package app.login;

import framework.ResponseCallback;

final class SessionCallback extends ResponseCallback {
    final ExchangeAsyncTask owner;

    SessionCallback(ExchangeAsyncTask exchangeAsyncTask) {
        this.owner = exchangeAsyncTask;
    }

    @Override
    public final void onResponse(int i, Object obj, Throwable th) {
        // Only a 200 reply refreshes the cached session list.
        if (i == 200) {
            LoginManager.syncSessionInfo();
        }
    }
}
