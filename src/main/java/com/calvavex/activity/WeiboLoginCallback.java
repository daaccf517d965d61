package com.calvavex.activity;

import com.fenlaren.utils.okhttp.GenericsCallback;

class WeiboLoginCallback extends GenericsCallback {
    final LoginActivity activity;

    WeiboLoginCallback(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataError(final int error, final String msg) {
    }

    @Override
    public void onSuccess(final String data) {
        // Delegates the whole response to handleLoginResponse. Errors are ignored and leave the
        // login screen as it was.
        this.activity.handleLoginResponse(data);
    }
}
