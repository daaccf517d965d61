/*
 * On a successful logout response, clears the user session, resets and cancels the message check,
 * and stops the user refresh. It then closes the settings screen and the loading dialog. Data
 * errors do nothing.
 */
package com.calvavex.activity;

import com.fenlaren.utils.okhttp.GenericsCallback;
import com.calvavex.weight.LoadingDialog;

import app.manager.MessageManager;
import app.manager.UserManager;

class LogoutCallback extends GenericsCallback {
    final SettingActivity activity;

    LogoutCallback(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void onDataError(int errno, String msg) {
    }

    @Override
    public void onSuccess(String data) {
        UserManager.getInstance().clearSession();
        MessageManager.getInstance().setChecked(false);
        MessageManager.getInstance().cancelCheck();
        UserManager.getInstance().stopRefresh();
        this.activity.finish();
        LoadingDialog.dismiss();
    }
}
