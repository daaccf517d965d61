/*
 * Handles the feedback submission result: success shows a toast saying it was published and closes
 * the feedback screen.
 */
package com.calvavex.activity;

import com.fenlaren.utils.ToastUtils;
import com.fenlaren.utils.okhttp.GenericsCallback;

class FeedBackCallback extends GenericsCallback {
    final FeedBackActivity activity;

    FeedBackCallback(final FeedBackActivity activity) {
        this.activity = activity;
    }

    /**
     * This override does nothing, so an error leaves the screen open.
     */
    @Override
    public void onDataError(final int error, final String msg) {
    }

    @Override
    public void onSuccess(final String data) {
        ToastUtils.Toast(this.activity, "发布成功");
        this.activity.finish();
    }

    @Override
    public void onAfter(final int id) {
        super.onAfter(id);
    }
}
