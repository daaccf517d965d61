/*
 * Lets a child that has asked its ancestors not to intercept touches keep that request only while
 * the finger moves mostly sideways. requestDisallowInterceptTouchEvent records the latest request
 * in a flag. dispatchTouchEvent saves where the first pointer went down. On each move while the
 * flag is set, it compares the travel from that point against the touch slop and re-sends true or
 * false through the superclass, so the flag itself is not changed. The flag is cleared when the
 * gesture ends with up or cancel.
 */
package com.fenlaren.weight;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class MyHorizontalRecyclerView extends RecyclerView {
    /**
     * Marks no pointer, and is also returned by the coordinate helpers when the tracked pointer is
     * absent from an event.
     */
    private static final int INVALID_POINTER = -1;

    private int mActiveDispatchPointerId = INVALID_POINTER;
    /**
     * Holds the last value passed through this class's override; the move logic calls the
     * superclass directly, so its own toggles never change it.
     */
    private boolean hasRequestDisallowIntercept = false;
    /**
     * Minimum horizontal travel in pixels, scaled for the display, before a move counts as a
     * sideways drag.
     */
    private final int mTouchSlop;
    private float mInitialDisPatchDownX;
    private float mInitialDisPatchDownY;

    public MyHorizontalRecyclerView(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public MyHorizontalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public MyHorizontalRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
        hasRequestDisallowIntercept = disallowIntercept;
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // The full action is compared, so actions carrying a pointer index, such as a second
        // finger going down, match no case and pass straight to the superclass.
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
            {
                // Tracks the first pointer of the gesture; later moves read coordinates only for
                // this id.
                mActiveDispatchPointerId = MotionEventCompat.getPointerId(e, 0);
                float x = getMotionEventX(e, mActiveDispatchPointerId);
                if (x != INVALID_POINTER) {
                    mInitialDisPatchDownX = x;
                }
                float y = getMotionEventY(e, mActiveDispatchPointerId);
                if (mInitialDisPatchDownY != INVALID_POINTER) {
                    mInitialDisPatchDownY = y;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL://分发被拦截了
            {
                // Resetting here makes each new gesture start without the request until a child
                // asks again.
                if (e.getAction() == e.ACTION_UP || e.getAction() == e.ACTION_CANCEL) {
                    hasRequestDisallowIntercept = false;
                }
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                if (hasRequestDisallowIntercept) {
                    float x = getMotionEventX(e, mActiveDispatchPointerId);
                    float y = getMotionEventY(e, mActiveDispatchPointerId);
                    // If the pointer cannot be found or a value equals the sentinel, the request
                    // is dropped for this view and its ancestors and the event is dispatched at
                    // once.
                    if (mInitialDisPatchDownX == INVALID_POINTER
                            || x == INVALID_POINTER
                            || mInitialDisPatchDownY == INVALID_POINTER
                            || y == INVALID_POINTER) {
                        //如果某个值无效 则需要降之前的状态请设置为false
                        super.requestDisallowInterceptTouchEvent(false);
                        return super.dispatchTouchEvent(e);
                    }

                    float xDiff = Math.abs(x - mInitialDisPatchDownX);
                    float yDiff = Math.abs(y - mInitialDisPatchDownY);
                    // With a slop of 8 and a down at (100,100), a move to (120,110) gives 20 > 8
                    // and 14 > 10, so the request stays; at (120,120), 14 > 20 fails and
                    // interception is allowed again.
                    if (xDiff > mTouchSlop && xDiff * 0.70f > yDiff) {
                        super.requestDisallowInterceptTouchEvent(true);
                    } else {
                        super.requestDisallowInterceptTouchEvent(false);
                    }
                }
            }
            break;
        }
        return super.dispatchTouchEvent(e);
    }
    private float getMotionEventY(MotionEvent event, int activePointerId) {
        // findPointerIndex gives -1 when the id is not in this event, which is turned into the
        // sentinel rather than passed to getY.
        final int index = MotionEventCompat.findPointerIndex(event, activePointerId);
        if (index < 0) {
            return INVALID_POINTER;
        }
        return (float) MotionEventCompat.getY(event, index);
    }

    private float getMotionEventX(MotionEvent event, int activePointerId) {
        final int index = MotionEventCompat.findPointerIndex(event, activePointerId);
        if (index < 0) {
            return INVALID_POINTER;
        }
        return (float) MotionEventCompat.getX(event, index);
    }

}
