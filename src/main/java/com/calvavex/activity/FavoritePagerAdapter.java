/*
 * Feeds FavoriteActivity's list of prebuilt page views into a ViewPager. Each page's view is its
 * own key object: it is added to the container when instantiated and removed when destroyed.
 */
package com.calvavex.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

class FavoritePagerAdapter extends PagerAdapter {
    final FavoriteActivity activity;

    FavoritePagerAdapter(FavoriteActivity activity) {
        this.activity = activity;
    }

    public int getCount() {
        // The count follows the list's live size, so the adapter must be notified whenever pages
        // changes.
        return this.activity.pages.size();
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager)container).removeView(this.activity.pages.get(position));
    }

    public Object instantiateItem(ViewGroup container, int position) {
        ((ViewPager)container).addView(this.activity.pages.get(position));
        return this.activity.pages.get(position);
    }

    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself, so an identity check is enough to match a view
        // to its key.
        return view == object;
    }

    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }
}
