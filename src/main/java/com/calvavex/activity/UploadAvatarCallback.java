/*
 * After an avatar upload succeeds, shows the local file in the avatar view and stores the returned
 * avatar key in the user manager. The display options are built from 6 dp converted to pixels.
 */
package com.calvavex.activity;

import com.fenlaren.utils.DensityUtil;
import com.fenlaren.utils.ImageUtil;
import com.fenlaren.utils.okhttp.GenericsCallback;
import com.calvavex.weight.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

import app.manager.UserManager;

class UploadAvatarCallback extends GenericsCallback {
    final UpdateUserInfoActivity activity;
    final String avatarPath;

    UploadAvatarCallback(UpdateUserInfoActivity updateUserInfoActivity, String avatarPath) {
        this.activity = updateUserInfoActivity;
        this.avatarPath = avatarPath;
    }

    @Override
    public void onDataError(int errno, String msg) {
    }

    @Override
    public void onSuccess(String data) {
        ImageUtil.showImage("file:///" + this.avatarPath, this.activity.avatarImage, ImageUtil.getDisplayImageOptions(DensityUtil.dip2px(this.activity, 6.0f)));
        try {
            // A missing avatar_key does not throw here. Only a body that is not a JSON object
            // reaches the catch, and the dialog is still dismissed after it.
            UserManager.getInstance().setAvatar(new JSONObject(data).optString("avatar_key"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LoadingDialog.dismiss();
    }
}
