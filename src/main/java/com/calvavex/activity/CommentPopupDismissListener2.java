package com.calvavex.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

class CommentPopupDismissListener2 implements PopupWindow.OnDismissListener {

    final ProductListWebViewActivity activity;
    final WindowManager.LayoutParams params;

    CommentPopupDismissListener2(ProductListWebViewActivity activity, WindowManager.LayoutParams params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onDismiss() {
        params.alpha = 1.0f;
        activity.getWindow().setAttributes(params);
    }
}
