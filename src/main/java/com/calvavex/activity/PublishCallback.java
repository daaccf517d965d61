/*
 * Ends a question publish. Success shows a congratulation toast and closes the publishing screen,
 * and data errors do nothing. The loading dialog is dismissed in both onSuccess and onAfter.
 */
package com.calvavex.activity;

import com.fenlaren.utils.ToastUtils;
import com.fenlaren.utils.okhttp.GenericsCallback;
import com.calvavex.weight.LoadingDialog;

class PublishCallback extends GenericsCallback {
    final PublishQuestionActivity activity;

    PublishCallback(PublishQuestionActivity publishQuestionActivity) {
        this.activity = publishQuestionActivity;
    }

    @Override
    public void onDataError(int errno, String msg) {
    }

    @Override
    public void onSuccess(String data) {
        ToastUtils.Toast(this.activity, "恭喜你发布成功");
        // Dismissing here closes the dialog before finish is called, ahead of onAfter.
        LoadingDialog.dismiss();
        this.activity.finish();
    }

    @Override
    public void onAfter(int id) {
        LoadingDialog.dismiss();
        super.onAfter(id);
    }
}
