/*
 * Keeps FavoriteActivity's three tabs and its indicator line in step with the ViewPager. On each
 * page selection it marks the matching tab selected and the other two unselected. It then slides
 * the indicator from the previous third of the screen width to the new one and records the new
 * index in currentIndex.
 */
package com.calvavex.activity;

import android.support.v4.view.ViewPager;
import android.view.animation.TranslateAnimation;

import com.fenlaren.utils.ScreenUtil;

class FavoritePageChangeListener implements ViewPager.OnPageChangeListener {
    final FavoriteActivity activity;

    FavoritePageChangeListener(FavoriteActivity activity) {
        this.activity = activity;
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
        // A position that matches none of the three tab constants leaves the tab states unchanged,
        // but the indicator still moves.
        if(position == FavoriteActivity.TAB_QUESTION) {
            this.activity.questionTab.setSelected(true);
            this.activity.productTab.setSelected(false);
            this.activity.favTab.setSelected(false);
        } else if(position == FavoriteActivity.TAB_PRODUCT) {
            this.activity.productTab.setSelected(true);
            this.activity.questionTab.setSelected(false);
            this.activity.favTab.setSelected(false);
        } else if(position == FavoriteActivity.TAB_FAV) {
            this.activity.favTab.setSelected(true);
            this.activity.questionTab.setSelected(false);
            this.activity.productTab.setSelected(false);
        }

        // Each tab spans a third of the screen width. On a 1080 px screen, moving from index 0 to
        // 2 animates x from 0 to 1080/3*2 = 720.
        TranslateAnimation animation = new TranslateAnimation(this.activity.currentIndex * ScreenUtil.getWidth() / 3, ScreenUtil.getWidth() / 3 * position, 0.0F, 0.0F);
        // This update must come after the animation is built, because the start offset reads the
        // previous index.
        this.activity.currentIndex = position;
        // setFillAfter keeps the line at its end position once the 300 ms animation finishes,
        // instead of letting it snap back.
        animation.setFillAfter(true);
        animation.setDuration(300L);
        this.activity.indicatorLine.startAnimation(animation);
    }
}
