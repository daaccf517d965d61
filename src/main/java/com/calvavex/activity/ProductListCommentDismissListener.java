/*
 * When the comment popup closes, this restores full opacity (alpha 1.0) in the held window
 * attributes and applies them to the web product screen's window.
 */
package com.calvavex.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

class ProductListCommentDismissListener implements PopupWindow.OnDismissListener {

    final ProductListWebViewActivity activity;
    final WindowManager.LayoutParams params;

    ProductListCommentDismissListener(ProductListWebViewActivity activity, WindowManager.LayoutParams params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onDismiss() {
        params.alpha = 1.0f;
        activity.getWindow().setAttributes(params);
    }
}
