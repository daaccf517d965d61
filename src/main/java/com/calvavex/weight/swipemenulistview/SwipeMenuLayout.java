/*
 * Lays a row's content view and a horizontal strip of menu buttons side by side, then slides both
 * left by offset pixels. The constructor turns each SwipeMenuItem into a TextView, sums their
 * widths into menuWidth, and reports clicks to the owning list with the button's index. setOffset
 * clamps the offset and repositions at once. smoothTo animates there over 200 ms through
 * setOffset, and close cancels any animation and snaps shut. The content's measured height sets
 * the row's height, which the menu is forced to match.
 */
package com.calvavex.weight.swipemenulistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/** One list row: the adapter's row view, with the menu buttons waiting off its right edge. */
class SwipeMenuLayout extends ViewGroup {
    final SwipeMenu menu;
    final int menuWidth;
    private final LinearLayout menuView;
    View content;
    int position;
    /**
     * The offset always lies between 0 and menuWidth after setOffset.
     */
    int offset;
    private ValueAnimator animator;

    SwipeMenuLayout(final SwipeMenuListView listView, SwipeMenu menu) {
        super(listView.getContext());
        this.menu = menu;
        Context context = listView.getContext();
        menuView = new LinearLayout(context);
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        int width = 0;
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            SwipeMenuItem item = menu.getMenuItems().get(i);
            TextView button = new TextView(context);
            button.setBackground(item.background);
            button.setText(item.title);
            button.setTextSize(item.titleSize);
            button.setTextColor(item.titleColor);
            button.setGravity(Gravity.CENTER);
            // The index is copied to a final local so each listener keeps its own value; for
            // example, the second button reports 1.
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listView.onMenuClick(SwipeMenuLayout.this, index);
                }
            });
            // Widths are used as given, in px. An item left at width 0 gets an invisible button
            // and adds nothing to menuWidth.
            menuView.addView(button, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
            width += item.width;
        }
        menuWidth = width;
        // The content is later inserted at index 0, in front of this strip, so the menu always
        // stays the last child.
        addView(menuView);
    }

    void setContent(View view) {
        // Passing the view that is already held changes nothing, so a recycled row that reuses its
        // content is not removed and re-added.
        if (content != view) {
            if (content != null) {
                removeView(content);
            }
            content = view;
            addView(view, 0);
        }
    }

    /** Moves the row left by {@code to} px (0 = closed, menuWidth = fully open). */
    void setOffset(int to) {
        // The offset is clamped: with menuWidth 240, setOffset(300) gives 240 and setOffset(-20)
        // gives 0.
        offset = Math.max(0, Math.min(menuWidth, to));
        placeChildren();
        invalidate();
    }

    void smoothTo(int target) {
        // Cancelling the running animator stops its further updates, so two animations never both
        // drive offset.
        if (animator != null) {
            animator.cancel();
        }
        // The animation starts from the current offset, so a row half-open at 120 moves from 120
        // toward its target without a jump.
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                setOffset((Integer) a.getAnimatedValue());
            }
        });
        animator.start();
    }

    void close() {
        if (animator != null) {
            animator.cancel();
        }
        // This closes the row at once, without animating.
        setOffset(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (content != null) {
            LayoutParams lp = content.getLayoutParams();
            // Content without layout params is measured as wrap-content in height.
            int h = lp == null ? LayoutParams.WRAP_CONTENT : lp.height;
            // The content's width is forced to the row's width. Its resulting height becomes the
            // row's height, and the menu is then measured exactly to it.
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, 0, h));
            height = content.getMeasuredHeight();
        }
        menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The bounds passed in are ignored; placement uses the measured size and the current
        // offset.
        placeChildren();
    }

    private void placeChildren() {
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        if (content != null) {
            // With width 1080, menuWidth 240 and offset 240, the content spans -240 to 840 and the
            // menu spans 840 to 1080, fully open.
            content.layout(-offset, 0, w - offset, h);
        }
        menuView.layout(w - offset, 0, w - offset + menuWidth, h);
    }
}
