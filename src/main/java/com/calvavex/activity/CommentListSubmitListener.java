package com.calvavex.activity;

import android.view.View;

import com.fenlaren.utils.EmptyUtil;
import com.fenlaren.utils.KeyBoardUtils;
import com.fenlaren.utils.ToastUtils;
import com.calvavex.entity.CommentEntity;

/**
 * Carries the list position and entry that are passed through to submitComment.
 */
class CommentListSubmitListener implements View.OnClickListener {

  final CommentListActivity activity;
  final int position;
  final CommentEntity.DataEntry entry;

  CommentListSubmitListener(CommentListActivity activity, int position, CommentEntity.DataEntry entry) {
    this.activity = activity;
    this.position = position;
    this.entry = entry;
  }

  @Override
  public void onClick(View v) {
    // Empty input shows a toast and keeps the popup open. Otherwise the popup closes, then the
    // text is read again and submitted.
    if (!EmptyUtil.isEmpty(activity.contentEditText.getText().toString())) {
      activity.popupWindow.dismiss();
      activity.submitComment(position, activity.contentEditText.getText().toString(), entry);
      KeyBoardUtils.hideKeyboard(activity, activity.contentEditText);
    } else {
      ToastUtils.Toast(activity, "评论内容不能为空");
    }
  }
}
