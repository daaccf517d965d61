package com.calvavex.activity;

import com.fenlaren.utils.okhttp.GenericsCallback;

class WechatLoginCallback extends GenericsCallback {
    final LoginActivity activity;

    WechatLoginCallback(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataError(final int error, final String msg) {
    }

    @Override
    public void onSuccess(final String data) {
        // handleLoginResponse does all the work here. A data error is ignored, so nothing on
        // screen changes.
        this.activity.handleLoginResponse(data);
    }
}
