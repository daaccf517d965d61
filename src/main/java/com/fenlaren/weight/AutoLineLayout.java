/*
 * Arranges the visible children left to right and starts a new row when the next child, margins
 * included, would pass the available width. There is an 8 dp gap between neighbours and between
 * rows. onMeasure and onLayout repeat the same wrapping walk: the first computes the widest row
 * and the total height, and the second positions the children using the final width. Children must
 * carry MarginLayoutParams, and the generateLayoutParams overrides ensure that they do.
 */
package com.fenlaren.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/** A flow layout: children are placed left to right and wrap onto a new line when a row is full. */
public class AutoLineLayout extends ViewGroup {
    /**
     * The horizontal gap between children and the vertical gap between rows, 8 dp in pixels.
     */
    private final int spacing;

    public AutoLineLayout(Context context) {
        this(context, null);
    }

    public AutoLineLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoLineLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spacing = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an unspecified width the limit is Integer.MAX_VALUE, so all children stay on one
        // row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int lineHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child is measured against the whole width spec, with nothing counted as used
            // yet.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The x > 0 test keeps an over-wide first child on the current row instead of wrapping
            // before it. For example, with maxWidth 300, spacing 16 and three 100-wide children, x
            // becomes 116 and then 232. The third child gives 232 + 100 > 300, so it wraps and
            // height grows by lineHeight + 16.
            if (x > 0 && x + w > maxWidth) {
                height += lineHeight + spacing;
                x = 0;
                lineHeight = 0;
            }
            x += w;
            // widest is recorded before the spacing is added, so a trailing gap does not count
            // toward the width.
            widest = Math.max(widest, x);
            x += spacing;
            lineHeight = Math.max(lineHeight, h);
        }
        // The loop adds a row's height only when it wraps, so the last row is added here.
        height += lineHeight;
        int width = resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows here run from paddingLeft to width minus paddingRight, the same span that maxWidth
        // gives onMeasure, so both passes wrap at the same children.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            // The child's margins offset it within the slot that w and h reserved for it.
            int cl = x + lp.leftMargin;
            int ct = y + lp.topMargin;
            child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // The casts in onMeasure and onLayout depend on this check.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without parameters get WRAP_CONTENT with zero margins.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Margins given in XML are read here.
        return new MarginLayoutParams(getContext(), attrs);
    }
}
