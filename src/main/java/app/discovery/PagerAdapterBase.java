package app.discovery;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * PagerAdapter whose pages are plain Views. Pages removed in destroyItem are kept by type in a
 * ViewRecycler and passed back to getView as convertView.
 */
public abstract class PagerAdapterBase extends PagerAdapter {
    static final int NO_VIEW_TYPE = -1;

    private final ViewRecycler recycler;

    @SuppressWarnings("WeakerAccess")
    public PagerAdapterBase() {
        this(new ViewRecycler());
    }

    PagerAdapterBase(ViewRecycler recycler) {
        this.recycler = recycler;
        // getViewTypeCount is called from the constructor, so an override runs before subclass
        // fields are set and must not depend on them.
        recycler.setViewTypeCount(getViewTypeCount());
    }

    /**
     * Gets the number of view types in this adapter.
     *
     * @return the number of view types in this adapter
     */
    @SuppressWarnings("WeakerAccess")
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * Gets the type of view for the item at the given position.
     *
     * @param position the position to get the item type for
     * @return the type of the view for that item
     */
    @SuppressWarnings("WeakerAccess")
    public int getItemViewType(int position) {
        return 0;
    }


    @Override
    public void notifyDataSetChanged() {
        // Active views are scrapped before the pager re-queries its items.
        recycler.scrapActiveViews();
        super.notifyDataSetChanged();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        final int viewType = this.getItemViewType(position);
        // Pages of type NO_VIEW_TYPE always get a null convertView.
        final View scrap = viewType != NO_VIEW_TYPE ? this.recycler.getScrapView(position, viewType) : null;
        final View view = getView(position, scrap, container);
        container.addView(view);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object item) {
        final View view = (View) item;

        container.removeView(view);

        // The type is read again for the destroyed position. It must equal the type the view was
        // built with, or the view lands in the wrong pile.
        final int viewType = this.getItemViewType(position);
        if (viewType != NO_VIEW_TYPE) {
            this.recycler.addScrapView(view, position, viewType);
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Each item object is its page view, since instantiateItem returns the view.
        return view == object;
    }

    /**
     * Returns a view for the provided position in the ViewPager.
     *
     * @param position    the position in the pager to get a view for
     * @param convertView the existing view, if any, or null
     * @param container   the ViewPager that the view will be added to
     * @return the view to be shown at the given position
     */
    public abstract View getView(int position, View convertView, ViewGroup container);

}
