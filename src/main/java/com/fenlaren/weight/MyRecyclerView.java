/*
 * RecyclerView that remembers the last disallow-intercept value its children requested. Before
 * each intercept check it sends that value up to its own parent again. This way an ancestor that
 * clears the request after one event, such as the pull-to-refresh layout, gets it again on every
 * event.
 */
package com.fenlaren.weight;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyRecyclerView extends RecyclerView {

    private boolean hasRequestDisallowIntercept = false;

    //===================================================================================
    /*构造函数*/
    /*构造函数*/
    /*构造函数*/
    //===================================================================================

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    public MyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
        // Stored after super has already passed the request up once, so the field keeps the latest
        // value for later replays.
        this.hasRequestDisallowIntercept = disallowIntercept;
    }

    /**
     * Re-sends the last disallow-intercept request to the parent before each intercept check.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Re-sent on each intercept check because an ancestor may have dropped the earlier
        // request.
        getParent().requestDisallowInterceptTouchEvent(hasRequestDisallowIntercept);
        return super.onInterceptTouchEvent(e);
    }
}
