package com.calvavex.activity;

import com.fenlaren.utils.okhttp.GenericsCallback;

class QqLoginCallback extends GenericsCallback {
    final LoginActivity activity;

    QqLoginCallback(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataError(final int error, final String msg) {
    }

    @Override
    public void onSuccess(final String data) {
        // All parsing is left to handleLoginResponse. Errors are ignored, so this callback leaves
        // the login screen untouched.
        this.activity.handleLoginResponse(data);
    }
}
