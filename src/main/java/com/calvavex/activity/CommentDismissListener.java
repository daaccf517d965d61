/*
 * Click handler that, while the comment popup is showing, closes it and hides the soft keyboard
 * from the comment field; otherwise the click does nothing.
 */
package com.calvavex.activity;

import android.view.View;

import com.fenlaren.utils.KeyBoardUtils;

class CommentDismissListener implements View.OnClickListener {

  final CommentListActivity activity;

  CommentDismissListener(CommentListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if ((activity.popupWindow != null) && (activity.popupWindow.isShowing())) {
      activity.popupWindow.dismiss();
      KeyBoardUtils.hideKeyboard(activity, activity.contentEditText);
    }
  }
}
