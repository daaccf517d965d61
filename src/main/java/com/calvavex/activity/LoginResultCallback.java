/*
 * Passes the login response text to the login activity for handling, then closes the loading
 * dialog.
 */
package com.calvavex.activity;

import com.fenlaren.utils.okhttp.GenericsCallback;
import com.calvavex.weight.LoadingDialog;

class LoginResultCallback extends GenericsCallback {
    final LoginActivity activity;

    LoginResultCallback(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataError(final int error, final String msg) {
    }

    @Override
    public void onSuccess(final String data) {
        // The dialog is dismissed only after handling, so it stays up while the response is
        // processed.
        this.activity.handleLoginResponse(data);
        LoadingDialog.dismiss();
    }
}
