/*
 * Moves the home pager to the page matching a selected tab.
 */
package com.calvavex.activity;

import android.support.design.widget.TabLayout;

class HomeTabSelectedListener implements TabLayout.OnTabSelectedListener {
    final HomeActivity activity;

    HomeTabSelectedListener(final HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Passing false jumps straight to the page without a scroll animation; tab positions must
        // match the fragment order in HomeFragmentList.
        this.activity.viewPager.setCurrentItem(tab.getPosition(), false);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
