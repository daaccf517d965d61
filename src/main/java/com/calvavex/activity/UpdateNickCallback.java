/*
 * After the server accepts a nickname change, stores the nickname given at construction in the
 * user manager, then closes the screen and the loading dialog. Data errors do nothing.
 */
package com.calvavex.activity;

import com.fenlaren.utils.okhttp.GenericsCallback;
import com.calvavex.weight.LoadingDialog;

import app.manager.UserManager;

class UpdateNickCallback extends GenericsCallback {
    final UpdateNickActivity activity;
    final String nickname;

    UpdateNickCallback(UpdateNickActivity updateNickActivity, String nickname) {
        this.activity = updateNickActivity;
        this.nickname = nickname;
    }

    @Override
    public void onDataError(int errno, String msg) {
    }

    @Override
    public void onSuccess(String data) {
        UserManager.getInstance().setNick(this.nickname);
        this.activity.finish();
        LoadingDialog.dismiss();
    }
}
