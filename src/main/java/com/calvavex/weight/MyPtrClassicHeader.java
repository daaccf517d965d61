/*
 * Hosts a MyLoadingView centred in a header at least 56 dp tall. Each start-style method restarts
 * the loader's animation, and each stop-style method, plus reset, stops it. The aliases forward in
 * one hop, so behaviour changes belong in startRefreshing and stopRefreshing.
 */
package com.calvavex.weight;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.fenlaren.weight.MyLoadingView;

/** The pull-to-refresh header: a three-dot loader that animates while a refresh runs. */
public class MyPtrClassicHeader extends FrameLayout {
    private final MyLoadingView loadingView;

    public MyPtrClassicHeader(Context context) {
        super(context);
        // Converts 56 dp to pixels and truncates the result: at density 2.75 that is 154 px, and
        // at 1.5 it is 84 px.
        int height = (int) (56 * context.getResources().getDisplayMetrics().density);
        setMinimumHeight(height);
        loadingView = new MyLoadingView(context);
        loadingView.setGravity(Gravity.CENTER);
        // The loader's height equals the header's minimum height, so it sits centred in that band
        // even when the header is pulled taller.
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.CENTER));
    }

    public void startRefreshing() {
        loadingView.restartAnim();
    }

    public void startRefreshAnimation() {
        startRefreshing();
    }

    public void showLoading() {
        startRefreshing();
    }

    public void stopRefreshing() {
        loadingView.stopAnim();
    }

    public void stopRefreshAnimation() {
        stopRefreshing();
    }

    public void hideLoading() {
        stopRefreshing();
    }

    /** Back to the still state it has before any refresh. */
    public void reset() {
        stopRefreshing();
    }
}
