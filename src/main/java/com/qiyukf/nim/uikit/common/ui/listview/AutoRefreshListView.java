package com.qiyukf.nim.uikit.common.ui.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * A ListView that asks its listener for more rows when scrolled to the top (older) or, in BOTH
 * mode, to the bottom (newer), showing a spinner row while a load runs.
 */
public class AutoRefreshListView extends ListView {

    /** Which ends may load more; also the end a running load belongs to. */
    public static final class Mode {
        public static final int START = 0;
        public static final int END = 1;
        public static final int BOTH = 2;

        private Mode() {
        }
    }

    public static final class State {
        public static final int LOADING = 0;
        public static final int RESET = 1;

        private State() {
        }
    }

    public interface OnRefreshListener {
        /** The top was reached: load older rows. */
        void onRefreshFromStart();

        /** The bottom was reached: load newer rows. */
        void onRefreshFromEnd();
    }

    public OnRefreshListener listener;
    public int state = State.RESET;
    public int mode = Mode.START;
    /** The end the running (or last) load belongs to. */
    public int direction = Mode.START;
    public boolean hasMoreStart = true;
    public boolean hasMoreEnd = false;
    /** Offset from the top that keeps the former first row in place while the top spinner shows. */
    public int restoreOffset;

    private final FrameLayout headerRow;
    private final FrameLayout footerRow;
    private final ProgressBar headerSpinner;
    private final ProgressBar footerSpinner;

    public AutoRefreshListView(Context context) {
        this(context, null);
    }

    public AutoRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        restoreOffset = size;
        headerSpinner = new ProgressBar(context);
        headerRow = wrap(context, headerSpinner, size);
        footerSpinner = new ProgressBar(context);
        footerRow = wrap(context, footerSpinner, size);
        setOnScrollListener(new EdgeScrollListener());
    }

    private static FrameLayout wrap(Context context, ProgressBar spinner, int size) {
        FrameLayout row = new FrameLayout(context);
        row.addView(spinner, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        spinner.setVisibility(View.GONE);
        return row;
    }

    /** Adds the spinner rows, then the adapter. */
    @Override
    public void setAdapter(ListAdapter adapter) {
        if (getHeaderViewsCount() == 0) {
            addHeaderView(headerRow, null, false);
            addFooterView(footerRow, null, false);
        }
        super.setAdapter(adapter);
    }

    /** Shows the spinner of the running load. */
    void showLoading() {
        headerSpinner.setVisibility(state == State.LOADING && direction == Mode.START ? View.VISIBLE : View.GONE);
        footerSpinner.setVisibility(state == State.LOADING && direction == Mode.END ? View.VISIBLE : View.GONE);
    }

    /** Called when a load has finished: hides the spinners and allows the next load. */
    public void onRefreshComplete() {
        state = State.RESET;
        showLoading();
    }

    private void startLoad(int end) {
        if (listener == null || state == State.LOADING) {
            return;
        }
        state = State.LOADING;
        direction = end;
        showLoading();
        if (end == Mode.START) {
            listener.onRefreshFromStart();
        } else {
            listener.onRefreshFromEnd();
        }
    }

    private final class EdgeScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState != SCROLL_STATE_IDLE) {
                return;
            }
            if (hasMoreStart && mode != Mode.END && getFirstVisiblePosition() == 0) {
                startLoad(Mode.START);
            } else if (hasMoreEnd && mode != Mode.START && getLastVisiblePosition() >= getCount() - 1) {
                startLoad(Mode.END);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            onScrolled(firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /** Hook for subclasses: called on every scroll. */
    protected void onScrolled(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /** The spinner shows from the start so the first load is visible. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        showLoading();
    }
}
