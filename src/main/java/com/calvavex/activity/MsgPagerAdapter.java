/*
 * Serves the message screen's prebuilt page views from the activity's pages list, adding each to
 * the pager when it is needed and removing it when it is dropped.
 */
package com.calvavex.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

class MsgPagerAdapter extends PagerAdapter {
    final MsgActivity activity;

    MsgPagerAdapter(final MsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return this.activity.pages.size();
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        ((ViewPager)container).removeView(this.activity.pages.get(position));
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        ((ViewPager)container).addView(this.activity.pages.get(position));
        return this.activity.pages.get(position);
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        // instantiateItem returns the view itself as the page key, so an identity check matches a
        // page to its view.
        return view == object;
    }

    @Override
    public int getItemPosition(final Object object) {
        // Delegating keeps PagerAdapter's default of treating every page as unchanged, so
        // notifyDataSetChanged does not recreate pages.
        return super.getItemPosition(object);
    }
}
