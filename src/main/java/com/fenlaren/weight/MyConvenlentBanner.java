/*
 * Shows a list of items as ViewPager pages with one indicator dot per item. When looping is on and
 * there are at least two items, the adapter repeats the items 300 times and the pager starts in
 * the middle. Every pager position is turned into an item index as position % item count, for the
 * dots, the forwarded page events and item clicks. Automatic turning is a self-reposting Runnable
 * on the main thread. It is paused while the banner is touched and while it is detached, and the
 * turning flag brings it back afterwards.
 */
package com.fenlaren.weight;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner: a ViewPager over a list of items that loops endlessly, turns by itself at a fixed
 * interval (paused while touched) and shows one indicator dot per item.
 */
public class MyConvenlentBanner extends RelativeLayout {

    /** Where the indicator dots sit along the bottom edge. */
    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    /** Pages per item when looping; the pager starts in the middle so it can go both ways. */
    private static final int LOOP_MULTIPLE = 300;

    /**
     * The pager fills the banner; the dot row is added after it so it is drawn on top.
     */
    private final ViewPager viewPager;
    private final LinearLayout pointLayout;
    private final ArrayList<ImageView> mPointViews = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Moves one page forward and posts itself again, and stops once turning is off or there is at
     * most one page. At the adapter's end it jumps to page 0; without looping, three items go 0,
     * 1, 2, 0.
     */
    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            if (turning && pageAdapter != null && pageAdapter.getCount() > 1) {
                int next = viewPager.getCurrentItem() + 1;
                viewPager.setCurrentItem(next < pageAdapter.getCount() ? next : 0);
                handler.postDelayed(this, turnInterval);
            }
        }
    };
    private BannerAdapter pageAdapter;
    private List<?> items;
    private CBViewHolderCreator holderCreator;
    private OnItemClickListener itemClickListener;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private int[] indicatorIds;
    private boolean canLoop = true;
    /**
     * This flag outlives detaching, so onAttachedToWindow can resume turning.
     */
    private boolean turning;
    private long turnInterval;

    public MyConvenlentBanner(Context context) {
        this(context, null);
    }

    public MyConvenlentBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyConvenlentBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pointLayout = new LinearLayout(context);
        pointLayout.setOrientation(LinearLayout.HORIZONTAL);
        pointLayout.setGravity(Gravity.CENTER_VERTICAL);
        // Dots start centred along the bottom with a 10 dp bottom margin.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        lp.bottomMargin = dp(10);
        addView(pointLayout, lp);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null && realCount() > 0) {
                    // Forwarded positions are item indices, so the outside listener never sees the
                    // repeated range.
                    pageChangeListener.onPageScrolled(position % realCount(), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (realCount() > 0) {
                    // Selecting a page always updates the dots, even when no outside listener is
                    // set.
                    selectPoint(position % realCount());
                    if (pageChangeListener != null) {
                        pageChangeListener.onPageSelected(position % realCount());
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /** Shows {@code data}, one page per item, each page made by a holder from {@code creator}. */
    public MyConvenlentBanner setPages(CBViewHolderCreator creator, List<?> data) {
        holderCreator = creator;
        items = data;
        // A new adapter is built on each call; with looping, its count depends on the list size at
        // the time.
        pageAdapter = new BannerAdapter();
        viewPager.setAdapter(pageAdapter);
        goToStart();
        // Dots made before this call were built for the old list, so they are rebuilt whenever
        // indicator ids are already known.
        if (indicatorIds != null) {
            setPageIndicator(indicatorIds);
        }
        return this;
    }

    /** Builds one dot per item: {@code ids[0]} for the others, {@code ids[1]} for the current page. */
    public MyConvenlentBanner setPageIndicator(int[] ids) {
        // With no pages yet, realCount is 0 and no dots are made; setPages builds them later.
        indicatorIds = ids;
        pointLayout.removeAllViews();
        mPointViews.clear();
        for (int i = 0; i < realCount(); i++) {
            ImageView point = new ImageView(getContext());
            point.setPadding(dp(4), 0, dp(4), 0);
            mPointViews.add(point);
            pointLayout.addView(point);
        }
        // The selected dot is taken from the pager's current page, so rebuilding the dots keeps
        // the current selection.
        selectPoint(realCount() > 0 ? viewPager.getCurrentItem() % realCount() : 0);
        return this;
    }

    public MyConvenlentBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        // All three horizontal rules are removed first, so only the chosen one applies. Only left
        // or right alignment gets a 10 dp side margin.
        LayoutParams lp = (LayoutParams) pointLayout.getLayoutParams();
        lp.removeRule(ALIGN_PARENT_LEFT);
        lp.removeRule(ALIGN_PARENT_RIGHT);
        lp.removeRule(CENTER_HORIZONTAL);
        lp.addRule(align == PageIndicatorAlign.ALIGN_PARENT_LEFT ? ALIGN_PARENT_LEFT
                : align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? ALIGN_PARENT_RIGHT : CENTER_HORIZONTAL);
        lp.leftMargin = lp.rightMargin = align == PageIndicatorAlign.CENTER_HORIZONTAL ? 0 : dp(10);
        pointLayout.setLayoutParams(lp);
        return this;
    }

    public MyConvenlentBanner setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
        return this;
    }

    /** Also receives the page events, with positions in the item list. */
    public MyConvenlentBanner setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
        return this;
    }

    /** Turns to the next page every {@code interval} ms until {@link #stopTurning()}. */
    public MyConvenlentBanner startTurning(long interval) {
        // Removing any pending task first keeps repeated calls from running two timers at once.
        handler.removeCallbacks(turnTask);
        turnInterval = interval;
        turning = true;
        handler.postDelayed(turnTask, interval);
        return this;
    }

    public void stopTurning() {
        turning = false;
        handler.removeCallbacks(turnTask);
    }

    public boolean isTurning() {
        return turning;
    }

    /** With looping off the banner stops at its first and last page. */
    public void setCanLoop(boolean loop) {
        // The current item is kept across the switch: its index is taken, the page count changes,
        // and the pager jumps to the new start plus that index. For example, with 5 items on page
        // 752, the index is 2, and with looping off the pager goes to page 2.
        if (canLoop == loop) {
            return;
        }
        canLoop = loop;
        if (pageAdapter != null) {
            int real = realCount() > 0 ? viewPager.getCurrentItem() % realCount() : 0;
            pageAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(startPosition() + real, false);
        }
    }

    /** The pager's adapter; null until {@link #setPages} is called. */
    public PagerAdapter getPageAdapter() {
        return pageAdapter;
    }

    /** Rebinds the pages and dots after the item list changed. */
    public void notifyDataSetChanged() {
        if (pageAdapter == null) {
            return;
        }
        // getItemPosition returns POSITION_NONE, so every page is rebuilt. The pager then moves
        // back to the same item index near the middle of the new range.
        int real = realCount() > 0 ? viewPager.getCurrentItem() % realCount() : 0;
        pageAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(startPosition() + real, false);
        if (indicatorIds != null) {
            setPageIndicator(indicatorIds);
        }
    }

    public ArrayList<ImageView> getmPointViews() {
        return mPointViews;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // A touch down stops the pending turn, and a release or cancel restarts a full interval.
        // The event still goes on to the pager.
        if (turning) {
            if (action == MotionEvent.ACTION_DOWN) {
                handler.removeCallbacks(turnTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                handler.removeCallbacks(turnTask);
                handler.postDelayed(turnTask, turnInterval);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending turns are dropped while detached, but the turning flag is kept.
        handler.removeCallbacks(turnTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Turning resumes a full interval after reattaching.
        if (turning) {
            handler.removeCallbacks(turnTask);
            handler.postDelayed(turnTask, turnInterval);
        }
    }

    private void goToStart() {
        viewPager.setCurrentItem(startPosition(), false);
        selectPoint(0);
    }

    private int startPosition() {
        // With looping this is count * 150; for 4 items that is page 600 of 1200, and 600 % 4 = 0.
        // The pager therefore starts on item 0 with 600 pages of room in each direction.
        return looping() ? realCount() * (LOOP_MULTIPLE / 2) : 0;
    }

    private boolean looping() {
        // A single item never loops, so one page cannot be swiped into copies of itself.
        return canLoop && realCount() > 1;
    }

    private int realCount() {
        return items == null ? 0 : items.size();
    }

    private void selectPoint(int real) {
        // Without indicator ids there are no images to apply, so the dots are left as they are.
        if (indicatorIds == null) {
            return;
        }
        for (int i = 0; i < mPointViews.size(); i++) {
            mPointViews.get(i).setImageResource(i == real ? indicatorIds[1] : indicatorIds[0]);
        }
    }

    private int dp(int value) {
        // Converts dp to pixels, truncating; 10 dp at density 2.75 is 27 px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /** Pages for the items, repeated when looping; every page is rebound on a data change. */
    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // With looping the items repeat LOOP_MULTIPLE times; for example, 4 items give 1200
            // pages.
            return looping() ? realCount() * LOOP_MULTIPLE : realCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager drop and recreate every page on
            // notifyDataSetChanged.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // instantiateItem runs only when getCount is above 0, so realCount is at least 1 here.
            final int real = position % realCount();
            // Every page gets a new holder, and nothing is recycled. createView builds the view
            // and UpdateUI binds the item at its index.
            Holder holder = (Holder) holderCreator.createHolder();
            View page = holder.createView(container.getContext());
            holder.UpdateUI(container.getContext(), real, items.get(real));
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The click listener receives the item index rather than the pager
                        // position.
                        itemClickListener.onItemClick(real);
                    }
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page object is the view itself, matching isViewFromObject.
            container.removeView((View) object);
        }
    }
}
