/*
 * Pull-to-refresh frame layout that installs a classic header and a load-more footer when it is
 * built, and lets a child block the pull gesture one event at a time. A descendant's
 * requestDisallowInterceptTouchEvent call is only stored in a flag. The next dispatchTouchEvent
 * forwards that flag to the parent and clears it. That one event then goes through the
 * superclass's alternate dispatch instead of the pull-tracking one.
 */
package com.fenlaren.weight;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.chanven.lib.cptr.PtrClassicDefaultHeader;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.DefaultLoadMoreViewFooter;

public class MyPtrClassicFrameLayout extends PtrFrameLayout {

    /**
     * Invalid pointer
     */
    private final static int INVALID_POINTER = -1;
    /**
     * Set by initViews from every constructor, so the null checks in the setters below only matter
     * during superclass construction.
     */
    private PtrClassicDefaultHeader mPtrClassicHeader;
    /**
     * Active Pointer
     */
    private int mActiveDispatchPointerId = INVALID_POINTER;

    private float mInitialDisPatchDownX;
    private float mInitialDisPatchDownY;
    private final int mTouchSlop;
    private boolean hasRequestDisallowIntercept = false;


    private float startX;
    private float startY;

    private boolean mIsVpDragger;
    private int errorScope = 50;


    public MyPtrClassicFrameLayout(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        initViews();
    }

    public MyPtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        initViews();
    }

    public MyPtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        initViews();
    }

    /**
     * The header is both the header view and a registered UI handler, so it redraws on pull and
     * refresh state changes.
     */
    private void initViews() {
        mPtrClassicHeader = new PtrClassicDefaultHeader(getContext());
        setHeaderView(mPtrClassicHeader);
        addPtrUIHandler(mPtrClassicHeader);
        DefaultLoadMoreViewFooter footerView = new DefaultLoadMoreViewFooter();
        setFooterView(footerView);
    }

    public PtrClassicDefaultHeader getHeader() {
        return mPtrClassicHeader;
    }


    /**
     * Specify the last update time by this key string
     *
     * @param key
     */
    public void setLastUpdateTimeKey(String key) {
        if (mPtrClassicHeader != null) {
            mPtrClassicHeader.setLastUpdateTimeKey(key);
        }
    }

    /**
     * using an object to specify the last update time.
     *
     * @param object
     */
    public void setLastUpdateTimeRelateObject(Object object) {
        if (mPtrClassicHeader != null) {
            mPtrClassicHeader.setLastUpdateTimeRelateObject(object);
        }
    }


    /**
     * Passes a child's pending disallow-intercept request on to the parent; while it is set,
     * the event skips the pull-to-refresh handling for this dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // Forwarding on every event, even when false, lets the parent intercept again once the
        // child's request has been used up.
        getParent().requestDisallowInterceptTouchEvent(hasRequestDisallowIntercept);
        boolean re;
        if (hasRequestDisallowIntercept) {
            // Cleared before dispatching so only this single event bypasses pull handling; the
            // child must request again for the next event to bypass it too.
            hasRequestDisallowIntercept = false;
            re = super.dispatchTouchEventSupper(e);
        } else {
            re = super.dispatchTouchEvent(e);
        }
        return re;
    }

    private float getMotionEventY(MotionEvent ev, int activePointerId) {
        final int index = MotionEventCompat.findPointerIndex(ev, activePointerId);
        if (index < 0) {
            return -1;
        }
        return MotionEventCompat.getY(ev, index);
    }

    private float getMotionEventX(MotionEvent ev, int activePointerId) {
        final int index = MotionEventCompat.findPointerIndex(ev, activePointerId);
        if (index < 0) {
            return -1;
        }
        return MotionEventCompat.getX(ev, index);
    }


    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Not passed to super, so no view's flag changes here; the request takes effect only on
        // the next dispatchTouchEvent call.
        this.hasRequestDisallowIntercept = disallowIntercept;
    }


}
