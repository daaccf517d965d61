package com.fenlaren.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;

/**
 * A refresh layout with a custom header (pull down at the top to refresh) and a custom footer
 * (push up at the bottom to load more), reporting both to listeners.
 */
public class SuperSwipeRefreshLayout extends PtrFrameLayout {

    /** Called when a pull-down refresh starts. */
    public interface OnPullRefreshListener {
        void onRefresh();
    }

    /** Called when a push-up load-more starts. */
    public interface OnPushLoadMoreListener {
        void onLoadMore();
    }

    private final int touchSlop;
    private View footerView;
    private OnPushLoadMoreListener pushLoadMoreListener;
    private boolean needPushLoadMore = true;
    private boolean loadingMore;
    private float pushStartY;

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Puts {@code footer} along the bottom edge; it shows only while loading more. */
    public void setFooterView(View footer) {
        if (footerView != null) {
            removeView(footerView);
        }
        footerView = footer;
        footer.setVisibility(loadingMore ? VISIBLE : GONE);
        addView(footer, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnPullRefreshListener(final OnPullRefreshListener listener) {
        setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
        pushLoadMoreListener = listener;
    }

    /** Shows (true) or hides (false) the footer; false ends a load-more. */
    public void setLoadMore(boolean loadMore) {
        loadingMore = loadMore;
        if (footerView != null) {
            footerView.setVisibility(loadMore ? VISIBLE : GONE);
        }
    }

    /** true opens the header and starts a refresh; false ends the running one. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            autoRefresh();
        } else {
            refreshComplete();
        }
    }

    public void setNeedPullRefresh(boolean needPullRefresh) {
        setPtrHandleDisable(!needPullRefresh);
    }

    public void setNeedPushLoadMore(boolean needPushLoadMore) {
        this.needPushLoadMore = needPushLoadMore;
    }

    @Override
    protected View getContentView() {
        View content = super.getContentView();
        return content == footerView ? null : content;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            pushStartY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && needPushLoadMore && !loadingMore
                && pushLoadMoreListener != null && pushStartY - e.getY() > touchSlop) {
            View content = getContentView();
            if (content != null && !content.canScrollVertically(1)) {
                setLoadMore(true);
                pushLoadMoreListener.onLoadMore();
            }
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (footerView != null && footerView.getVisibility() != GONE) {
            int bottom = b - t - getPaddingBottom();
            footerView.layout(getPaddingLeft(), bottom - footerView.getMeasuredHeight(),
                    getPaddingLeft() + footerView.getMeasuredWidth(), bottom);
        }
    }
}
