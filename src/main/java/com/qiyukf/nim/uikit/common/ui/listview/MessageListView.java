/*
 * Adds three reports to the auto-refreshing list: a touch-down seen while intercepting, a height
 * change after the first sizing, and the first move of each drag, which is sent as onHideKeyboard.
 * lastScrollState tracks whether the current drag has already been reported.
 */
package com.qiyukf.nim.uikit.common.ui.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;

/** The chat list: an AutoRefreshListView that reports touches, size changes and scroll starts. */
public class MessageListView extends AutoRefreshListView {

    public interface OnListViewEventListener {
        /** The list was touched. */
        void onListViewTouched();

        /** The list's height changed, e.g. when the keyboard opened. */
        void onListViewSizeChanged(int oldHeight, int newHeight);

        /** The user started scrolling the list. */
        void onHideKeyboard();
    }

    public OnListViewEventListener eventListener;

    private int lastScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

    public MessageListView(Context context) {
        super(context);
    }

    public MessageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Checking here, while intercepting, also reports a down that lands on a child row and not
        // only one the list handles itself.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && eventListener != null) {
            eventListener.onListViewTouched();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only the first move after idle is reported; up or cancel sets the state back to idle, so
        // the next drag reports again.
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && eventListener != null
                && lastScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            lastScrollState = AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
            eventListener.onHideKeyboard();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            lastScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // oldh is 0 on the first sizing, so the initial layout is not reported as a change.
        if (eventListener != null && oldh != 0) {
            eventListener.onListViewSizeChanged(oldh, h);
        }
    }
}
