/*
 * Turns horizontal drags on list rows into sliding a SwipeMenuLayout open or shut, while vertical
 * drags still scroll the list. setAdapter wraps the app's adapter in MenuAdapter, whose getView
 * puts each row inside a SwipeMenuLayout that carries a menu from the creator and the row's
 * current position. dispatchTouchEvent sorts each gesture, moves the touched row's offset, and
 * keeps the single open row in openLayout. getView and setAdapter clear openLayout when that row
 * is rebound or the rows are replaced. The layout calls onMenuClick, which closes the row and
 * passes the tap on to the listener.
 */
package com.calvavex.weight.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * A ListView whose rows slide left under a horizontal drag to reveal a menu made by the
 * {@link SwipeMenuCreator}. A row opens past half the menu width; one row is open at a time, and a
 * touch elsewhere closes it. A menu button reports (row position, menu, button index).
 */
public class SwipeMenuListView extends ListView {

    /** Called when a menu button is tapped. */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * Values of touchState: not yet decided, horizontal swipe of a row, or vertical list scroll.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_X = 1;
    private static final int STATE_Y = 2;

    /**
     * Distance in px a finger must move before a gesture counts as horizontal or vertical.
     */
    private final int touchSlop;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    /**
     * Row under the current gesture's ACTION_DOWN, or null when the touch is not on a
     * SwipeMenuLayout.
     */
    private SwipeMenuLayout touchLayout;
    /**
     * The one row left open after a swipe, or null; any down outside its menu closes it.
     */
    private SwipeMenuLayout openLayout;
    private float downX;
    private float downY;
    /**
     * The touched row's offset at ACTION_DOWN, so a drag continues from a row that is already
     * partly open.
     */
    private int startOffset;
    private int touchState;
    /**
     * Set when an ACTION_DOWN only closed the open menu; the rest of that gesture is consumed
     * without reaching the list.
     */
    private boolean swallow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Read once here because the slop depends on the device's density.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        menuCreator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Rows of the previous adapter are discarded, so a reference to an open one would be
        // stale.
        openLayout = null;
        // Null is passed through unwrapped, so clearing the adapter behaves as in a plain
        // ListView.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    void onMenuClick(SwipeMenuLayout layout, int index) {
        // The row closes before the listener runs, so the listener sees it already closing.
        layout.smoothTo(0);
        // Only clears the reference when the tapped row is the tracked open one; another open row
        // stays tracked.
        if (openLayout == layout) {
            openLayout = null;
        }
        if (menuItemClickListener != null) {
            // layout.position is the adapter position getView last bound to this row view.
            menuItemClickListener.onMenuItemClick(layout.position, layout.menu, index);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                touchState = STATE_NONE;
                swallow = false;
                // Resolved once per gesture; later moves keep acting on this row even if the
                // finger leaves it.
                touchLayout = layoutAt((int) downX, (int) downY);
                if (openLayout != null) {
                    // The menu occupies the rightmost offset px of the row, so a down there is a
                    // menu tap and passes on to the buttons.
                    boolean onOpenMenu = touchLayout == openLayout
                            && downX >= openLayout.getRight() - openLayout.offset;
                    if (!onOpenMenu) {
                        // The first touch after opening only closes the menu.
                        openLayout.smoothTo(0);
                        openLayout = null;
                        swallow = true;
                        return true;
                    }
                }
                // A down on empty space leaves touchLayout null, so no later move can enter
                // STATE_X.
                startOffset = touchLayout != null ? touchLayout.offset : 0;
                break;
            case MotionEvent.ACTION_MOVE: {
                // Rest of a closing gesture: keep it from scrolling the list or swiping a row.
                if (swallow) {
                    return true;
                }
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // The direction is decided once per gesture; after that the state holds until up
                // or cancel.
                if (touchState == STATE_NONE) {
                    // The vertical test runs first, so a move past slop on both axes becomes a
                    // scroll unless it was already horizontal.
                    if (Math.abs(dy) > touchSlop) {
                        touchState = STATE_Y;
                    } else if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)
                            && touchLayout != null && touchLayout.menuWidth > 0) {
                        touchState = STATE_X;
                        // Stops an enclosing scrolling parent, such as a pager, from taking over
                        // the horizontal drag.
                        if (getParent() != null) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        // A cancel copy tells the ListView to drop its pending press, long press
                        // or click on the row now being swiped.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (touchState == STATE_X) {
                    // Dragging left gives negative dx and raises the offset: startOffset 0 and dx
                    // -120 give offset 120.
                    touchLayout.setOffset((int) (startOffset - dx));
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends a swallowed gesture and resets the flag for the next one.
                if (swallow) {
                    swallow = false;
                    return true;
                }
                if (touchState == STATE_X) {
                    touchState = STATE_NONE;
                    // Opens only past half the menu: with menuWidth 200, offset 120 > 100 snaps
                    // open to 200, while offset 90 snaps shut to 0.
                    boolean open = touchLayout.offset > touchLayout.menuWidth / 2;
                    touchLayout.smoothTo(open ? touchLayout.menuWidth : 0);
                    openLayout = open ? touchLayout : null;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Maps a touch point to the visible row view under it.
     */
    private SwipeMenuLayout layoutAt(int x, int y) {
        int position = pointToPosition(x, y);
        if (position == INVALID_POSITION) {
            return null;
        }
        // getChildAt counts only visible children, so the adapter position is shifted by the first
        // visible position.
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
    }

    /** Wraps each row of the app's adapter in a {@link SwipeMenuLayout}. */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is the wrapper; its inner content view is what the wrapped adapter
            // can reuse.
            SwipeMenuLayout layout = convertView instanceof SwipeMenuLayout ? (SwipeMenuLayout) convertView : null;
            View content = adapter.getView(position, layout != null ? layout.content : null, parent);
            // The creator runs only when a new wrapper is made, so a recycled row keeps the menu
            // it was built with.
            if (layout == null) {
                SwipeMenu menu = new SwipeMenu(getContext());
                if (menuCreator != null) {
                    menuCreator.onCreateMenuItem(menu);
                }
                layout = new SwipeMenuLayout(SwipeMenuListView.this, menu);
            }
            layout.setContent(content);
            // Rebinding moves this view to a new position, which is what onMenuClick reports.
            layout.position = position;
            // A recycled open row now shows another item, so it is no longer tracked as open and
            // is reset shut.
            if (openLayout == layout) {
                openLayout = null;
            }
            layout.close();
            return layout;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            // The remaining methods pass straight to the wrapped adapter, so counts, ids, view
            // types and enabled state are the app's own.
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
