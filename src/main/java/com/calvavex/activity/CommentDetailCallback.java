/*
 * Receives one comment's details for CommentListActivity. An error shows the server message as a
 * toast. A success reply is parsed with Gson into a CommentEntity, and its comment entry is handed
 * to the activity through access$2500.
 */
package com.calvavex.activity;

import com.fenlaren.utils.ToastUtils;
import com.fenlaren.utils.okhttp.GenericsCallback;
import com.google.gson.Gson;
import com.calvavex.entity.CommentEntity;

class CommentDetailCallback extends GenericsCallback {
    final CommentListActivity activity;

    CommentDetailCallback(CommentListActivity activity) {
        this.activity = activity;
    }

    public void onDataError(int code, String message) {
        ToastUtils.Toast(this.activity, message);
    }

    public void onSuccess(String response) {
        Gson gson = new Gson();
        CommentEntity detail = gson.fromJson(response, CommentEntity.class);
        CommentEntity.DataEntry comment = detail.getComment();
        CommentListActivity.access$2500(this.activity, comment);
    }

    public void onAfter(int id) {
        super.onAfter(id);
    }
}
