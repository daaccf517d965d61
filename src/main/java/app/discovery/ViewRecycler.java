package app.discovery;

import android.os.Build;
import android.util.SparseArray;
import android.view.View;

/**
 * Class that manages recycling views for the PagerAdapterBase.
 */
public class ViewRecycler {

    private View[] activeViews = new View[0];
    private int[] activeViewTypes = new int[0];
    /**
     * scrapViews is the same array as scrapViewsByType[0], and the single-type paths use it
     * directly. Both stay null until setViewTypeCount runs.
     */
    private SparseArray<View> scrapViews;
    private SparseArray<View>[] scrapViewsByType;
    private int viewTypeCount;

    /**
     * Sets the number of view types
     *
     * @param viewTypeCount Must be &gt;= 1
     */
    public void setViewTypeCount(int viewTypeCount) {
        // Every pile is rebuilt, so calling this again drops all scrapped views.
        if (viewTypeCount < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }

        @SuppressWarnings("unchecked")
        SparseArray<View>[] scrapViews = new SparseArray[viewTypeCount];
        for (int i = 0; i < viewTypeCount; i++) {
            scrapViews[i] = new SparseArray<>();
        }
        this.viewTypeCount = viewTypeCount;
        this.scrapViews = scrapViews[0];
        this.scrapViewsByType = scrapViews;
    }

    /**
     * Whether the view type should be recycled or not.
     */
    @SuppressWarnings("WeakerAccess")
    protected boolean shouldRecycleViewType(int viewType) {
        // Negative types, such as NO_VIEW_TYPE (-1), mark views that are never put in a scrap
        // pile.
        return viewType >= 0;
    }

    /**
     * @return A view from the ScrapViews collection. These are unordered.
     */
    View getScrapView(final int position, int viewType) {
        // With one type the viewType argument is ignored. With several, an out-of-range type
        // returns null and the caller builds a fresh view.
        if (viewTypeCount == 1) {
            return retrieveFromScrap(scrapViews, position);
        } else if (viewType >= 0 && viewType < scrapViewsByType.length) {
            return retrieveFromScrap(scrapViewsByType[viewType], position);
        }
        return null;
    }

    /**
     * Put a view into the ScrapViews list. These views are unordered.
     *
     * @param scrap    The view to add
     * @param position Position of the view in the adapter
     * @param viewType Type of the view in the adapter, -1 means not recyclable
     */
    void addScrapView(View scrap, final int position, int viewType) {
        if (viewTypeCount == 1) {
            scrapViews.put(position, scrap);
        } else {
            // There is no range check here. A type outside 0..viewTypeCount-1 throws
            // ArrayIndexOutOfBoundsException.
            scrapViewsByType[viewType].put(position, scrap);
        }

        // Drop any accessibility delegate from the recycled view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            scrap.setAccessibilityDelegate(null);
        }
    }

    void scrapActiveViews() {
        final View[] activeViews = this.activeViews;
        final int[] activeViewTypes = this.activeViewTypes;
        final boolean multipleScraps = viewTypeCount > 1;

        SparseArray<View> scrapViews = this.scrapViews;
        // Each scrapped view is keyed by its slot index. The slot is cleared even when its type is
        // not recycled.
        for (int i = activeViews.length - 1; i >= 0; i--) {
            final View victim = activeViews[i];
            if (victim != null) {
                int whichScrap = activeViewTypes[i];

                activeViews[i] = null;
                activeViewTypes[i] = -1;

                if (!shouldRecycleViewType(whichScrap)) {
                    // Don't recycle it
                    continue;
                }

                if (multipleScraps) {
                    scrapViews = scrapViewsByType[whichScrap];
                }

                scrapViews.put(i, victim);

                // Drop any accessibility delegate from the recycled view.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    victim.setAccessibilityDelegate(null);
                }
            }
        }

        pruneScrapViews();
    }

    private void pruneScrapViews() {
        // Each pile is capped at the number of active slots. For example, 5 scrapped views with 3
        // slots drops the 2 with the highest keys, since SparseArray keeps keys sorted.
        final int maxViews = activeViews.length;
        final int viewTypeCount = this.viewTypeCount;
        final SparseArray<View>[] scrapViewsByType = this.scrapViewsByType;

        for (int i = 0; i < viewTypeCount; i++) {
            final SparseArray<View> scrapPile = scrapViewsByType[i];
            int size = scrapPile.size();
            final int extras = size - maxViews;
            // size now indexes the last entry. Removing from the end keeps the lower indices valid
            // while the loop runs.
            size--;
            for (int j = 0; j < extras; j++) {
                scrapPile.remove(scrapPile.keyAt(size--));
            }
        }
    }

    /**
     * Takes a view out of the given scrap collection, preferring the one that was shown at the given position.
     *
     * @param scrapViews Current collection of Views (Map of position &gt; View). This is an unordered list of
     *                   <code>Views</code>
     * @param position   Position of item to get
     * @return the view kept for that position, else the last view in the collection, or <code>null</code> if the
     * collection is empty
     */
    static View retrieveFromScrap(SparseArray<View> scrapViews, int position) {
        // An exact position match wins; otherwise the entry with the highest key is handed out.
        // Either way the view leaves the pile.
        int size = scrapViews.size();
        if (size > 0) {
            // See if we still have a view for this position.
            for (int i = 0; i < size; i++) {
                int fromPosition = scrapViews.keyAt(i);
                View view = scrapViews.get(fromPosition);
                if (fromPosition == position) {
                    scrapViews.remove(fromPosition);
                    return view;
                }
            }

            // Otherwise take the last one
            int index = size - 1;
            View r = scrapViews.valueAt(index);
            scrapViews.remove(scrapViews.keyAt(index));
            return r;
        }
        return null;
    }
}
