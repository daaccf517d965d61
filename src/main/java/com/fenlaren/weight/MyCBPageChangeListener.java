/*
 * Repaints a list of indicator dots whenever a page is selected. The selected position is compared
 * directly with the list indices, so it must be an item index; MyConvenlentBanner's inner listener
 * passes its own listener position % item count. Scroll callbacks are ignored.
 */
package com.fenlaren.weight;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import java.util.ArrayList;

/** Marks the indicator dot of the selected banner page: dot i gets {@code [1]}, the others {@code [0]}. */
public class MyCBPageChangeListener implements ViewPager.OnPageChangeListener {
    private final ArrayList<ImageView> pointViews;
    private final int[] indicatorIds;

    public MyCBPageChangeListener(ArrayList<ImageView> pointViews, int[] indicatorIds) {
        this.pointViews = pointViews;
        this.indicatorIds = indicatorIds;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < pointViews.size(); i++) {
            // indicatorIds needs at least two entries. A position outside the list leaves every
            // dot unselected.
            pointViews.get(i).setImageResource(i == position ? indicatorIds[1] : indicatorIds[0]);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
