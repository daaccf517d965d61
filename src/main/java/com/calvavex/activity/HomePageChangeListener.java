/*
 * Receives home pager events, but all three callbacks are empty, so swiping pages updates nothing
 * here; only the tab listener moves the pager.
 */
package com.calvavex.activity;

import android.support.v4.view.ViewPager;

class HomePageChangeListener implements ViewPager.OnPageChangeListener {
    final HomeActivity activity;

    HomePageChangeListener(final HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, final float positionOffset, final int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
    }
}
