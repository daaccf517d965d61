/*
 * When a popup on the product detail screen closes, this sets the held window attributes' alpha
 * back to fully opaque (1.0) and reapplies them to the activity window.
 */
package com.calvavex.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

class ProductDetailPopupDismissListener implements PopupWindow.OnDismissListener {

    final ProductDetailActivity activity;
    final WindowManager.LayoutParams params;

    ProductDetailPopupDismissListener(ProductDetailActivity activity, WindowManager.LayoutParams params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onDismiss() {
        params.alpha = 1.0f;
        activity.getWindow().setAttributes(params);
    }
}
