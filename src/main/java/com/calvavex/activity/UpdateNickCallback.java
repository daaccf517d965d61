package com.calvavex.activity;

import com.fenlaren.utils.okhttp.GenericsCallback;
import com.calvavex.weight.LoadingDialog;

import app.manager.UserManager;

class UpdateNickCallback extends GenericsCallback {
    final UpdateNickActivity activity;
    final String nickname;

    /**
     * The nickname is captured when the request is made and saved locally only after the server
     * confirms it.
     */
    UpdateNickCallback(UpdateNickActivity updateNickActivity, String str) {
        this.activity = updateNickActivity;
        this.nickname = str;
    }

    @Override
    public void onDataError(int i, String str) {
    }

    @Override
    public void onSuccess(String str) {
        UserManager.getInstance().setNick(this.nickname);
        this.activity.finish();
        LoadingDialog.dismiss();
    }
}
