package com.calvavex.weight;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/** A grid that never scrolls on its own, for a grid nested inside a scrolling list. */
public class DisableGridLayoutManager extends GridLayoutManager {

    public DisableGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
