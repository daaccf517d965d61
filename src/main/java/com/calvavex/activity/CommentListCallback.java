/*
 * Loads a page of comments for CommentListActivity. The parsed CommentEntity is stored in the
 * activity's entity field. A non-empty data list is passed to access$2600, and an empty one shows
 * a toast saying there is no more data. Data errors are ignored.
 */
package com.calvavex.activity;

import com.fenlaren.utils.EmptyUtil;
import com.fenlaren.utils.ToastUtils;
import com.fenlaren.utils.okhttp.GenericsCallback;
import com.google.gson.Gson;
import com.calvavex.entity.CommentEntity;

import java.util.List;

class CommentListCallback extends GenericsCallback {
    final CommentListActivity activity;

    CommentListCallback(CommentListActivity activity) {
        this.activity = activity;
    }

    public void onDataError(int code, String message) {
    }

    public void onSuccess(String response) {
        Gson gson = new Gson();
        this.activity.entity = gson.fromJson(response, CommentEntity.class);
        List<CommentEntity.DataEntry> data = this.activity.entity.getData();
        // Emptiness is decided by EmptyUtil, so the toast branch covers whatever that helper
        // treats as empty.
        if(!EmptyUtil.isEmpty(data)) {
            CommentListActivity.access$2600(this.activity, data);
        } else {
            ToastUtils.Toast(this.activity, "没有更多数据");
        }
    }

    public void onAfter(int id) {
        super.onAfter(id);
    }
}
