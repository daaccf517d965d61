/*
 * After the server accepts a gender change, copies the activity's gender into the user manager,
 * closes the screen and dismisses the loading dialog. Data errors do nothing.
 */
package com.calvavex.activity;

import com.fenlaren.utils.okhttp.GenericsCallback;
import com.calvavex.weight.LoadingDialog;

import app.manager.UserManager;

class UpdateGenderCallback extends GenericsCallback {
    final UpdateGenderActivity activity;

    UpdateGenderCallback(UpdateGenderActivity updateGenderActivity) {
        this.activity = updateGenderActivity;
    }

    @Override
    public void onDataError(int errno, String msg) {
    }

    @Override
    public void onSuccess(String data) {
        UserManager.getInstance().setGender(this.activity.gender);
        this.activity.finish();
        LoadingDialog.dismiss();
    }
}
