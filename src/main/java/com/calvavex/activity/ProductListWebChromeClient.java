/*
 * Chrome client for the web product screen. onReceivedTitle only defers to the default
 * WebChromeClient behaviour, so page titles change nothing on the activity.
 */
package com.calvavex.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProductListWebChromeClient extends WebChromeClient {

    final ProductListWebViewActivity activity;

    ProductListWebChromeClient(ProductListWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }
}
