/*
 * Shows the soft keyboard for the product web view screen's discussion input field each time it is
 * run.
 */
package com.calvavex.activity;

import com.fenlaren.utils.KeyBoardUtils;

class ShowKeyboardRunnable implements Runnable {
    final ProductListWebViewActivity activity;

    ShowKeyboardRunnable(ProductListWebViewActivity productListWebViewActivity) {
        this.activity = productListWebViewActivity;
    }

    @Override
    public void run() {
        KeyBoardUtils.showKeyboard(this.activity.discussInput);
    }
}
