/*
 * Click handler for the discussion popup's send button. Non-empty input closes the popup, submits
 * the text with the stored position and reply entry, and hides the keyboard; empty input only
 * shows a toast.
 */
package com.calvavex.activity;

import android.view.View;

import com.fenlaren.utils.EmptyUtil;
import com.fenlaren.utils.KeyBoardUtils;
import com.fenlaren.utils.ToastUtils;
import com.calvavex.entity.CommentEntity;

class CommentSubmitListener implements View.OnClickListener {

    final ProductListWebViewActivity activity;

    final int position;

    final CommentEntity.DataEntry entry;

    CommentSubmitListener(ProductListWebViewActivity activity, int position, CommentEntity.DataEntry entry) {
        this.activity = activity;
        this.position = position;
        this.entry = entry;
    }

    @Override
    public void onClick(View v) {
        if (!EmptyUtil.isEmpty(activity.discussInput.getText().toString())) {
            activity.discussPopup.dismiss();
            // position and entry come unchanged from construction, so each listener instance
            // serves a single reply target.
            activity.submitComment(position, activity.discussInput.getText().toString(), entry);
            KeyBoardUtils.hideKeyboard(activity, activity.discussInput);
        }   else {
            ToastUtils.Toast(activity, "评论内容不能为空");
        }
    }
}
