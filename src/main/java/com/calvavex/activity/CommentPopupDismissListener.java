/*
 * Restores full window opacity when a popup in CommentListActivity closes. It sets alpha 1.0 on
 * the window layout params it was given and applies them to the activity's window again.
 */
package com.calvavex.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

class CommentPopupDismissListener implements PopupWindow.OnDismissListener {
    final CommentListActivity activity;
    final WindowManager.LayoutParams windowParams;

    CommentPopupDismissListener(CommentListActivity activity, WindowManager.LayoutParams windowParams) {
        this.activity = activity;
        this.windowParams = windowParams;
    }

    public void onDismiss() {
        this.windowParams.alpha = 1.0F;
        this.activity.getWindow().setAttributes(this.windowParams);
    }
}
