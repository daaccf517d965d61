/*
 * Parses the hot tag response into the publishing screen's hotMark field and shows its question
 * tags. Data errors do nothing, and onAfter dismisses the loading dialog.
 */
package com.calvavex.activity;

import com.fenlaren.utils.EmptyUtil;
import com.fenlaren.utils.okhttp.GenericsCallback;
import com.google.gson.Gson;
import com.calvavex.entity.HotMarkEntity;
import com.calvavex.weight.LoadingDialog;

class HotMarkCallback extends GenericsCallback {
    final PublishQuestionActivity activity;

    HotMarkCallback(PublishQuestionActivity publishQuestionActivity) {
        this.activity = publishQuestionActivity;
    }

    @Override
    public void onDataError(int errno, String msg) {
    }

    @Override
    public void onSuccess(String data) {
        this.activity.hotMark = new Gson().fromJson(data, HotMarkEntity.class);
        // Tags are shown only when the list is non-empty, so an empty list leaves the tag area as
        // it was.
        if (!EmptyUtil.isEmpty(this.activity.hotMark.getQuestion_tags())) {
            this.activity.showHotMarks(this.activity.hotMark.getQuestion_tags());
        }
    }

    @Override
    public void onAfter(int id) {
        LoadingDialog.dismiss();
        super.onAfter(id);
    }
}
