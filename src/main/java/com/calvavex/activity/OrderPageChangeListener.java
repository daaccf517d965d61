/*
 * Keeps the order screen's two tab labels, tvIng and tvFinish, and its sliding underline in step
 * with the selected page.
 */
package com.calvavex.activity;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.fenlaren.utils.ScreenUtil;

class OrderPageChangeListener implements ViewPager.OnPageChangeListener {
    final OrderActivity activity;

    OrderPageChangeListener(final OrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(final int position) {
        if (position == 0) {
            this.activity.tvIng.setSelected(true);
            this.activity.tvFinish.setSelected(false);
        }
        else {
            this.activity.tvFinish.setSelected(true);
            this.activity.tvIng.setSelected(false);
        }
        // The underline slides by half a screen width per tab: on a 1080-pixel-wide screen, moving
        // from tab 1 to tab 0 animates x from 540 to 0. currentTab must be read here, before the
        // next line overwrites it.
        final Animation animation = new TranslateAnimation(this.activity.currentTab * ScreenUtil.getWidth() / 2, ScreenUtil.getWidth() / 2 * position, 0.0f, 0.0f);
        this.activity.currentTab = position;
        // fillAfter keeps the underline at its end position once the 300 ms animation finishes.
        animation.setFillAfter(true);
        animation.setDuration(300L);
        this.activity.line.startAnimation(animation);
    }
}
