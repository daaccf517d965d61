/*
 * Close-button handler for the discussion popup. If the popup exists and is showing, it is
 * dismissed and the keyboard is hidden from the input field.
 */
package com.calvavex.activity;

import android.view.View;

import com.fenlaren.utils.KeyBoardUtils;

class ProductListPopupCloseListener implements View.OnClickListener {

    final ProductListWebViewActivity activity;

    ProductListPopupCloseListener(ProductListWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A missing popup or one that is already closed makes the click a no-op.
        if (activity.discussPopup == null || !activity.discussPopup.isShowing()) {
            return;
        }

        activity.discussPopup.dismiss();
        KeyBoardUtils.hideKeyboard(activity, activity.discussInput);
    }
}
