/*
 * Blocks a row's children with one flag. While childClickable is false, the layout claims every
 * touch before the children see it. While it is true, the LinearLayout's default interception
 * applies unchanged.
 */
package com.calvavex.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/** A cart row whose children can be made unclickable: it then keeps every touch from them. */
public class ItemCartLayout extends LinearLayout {
    private boolean childClickable = true;

    public ItemCartLayout(Context context) {
        super(context);
    }

    public ItemCartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemCartLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setChildClickable(boolean clickable) {
        childClickable = clickable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting on the down event sends the rest of that gesture to this layout's own
        // onTouchEvent, so no child ever sees it.
        return !childClickable || super.onInterceptTouchEvent(ev);
    }
}
