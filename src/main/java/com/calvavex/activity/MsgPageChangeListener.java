/*
 * Keeps the message screen's two tab labels and its sliding underline in step with the selected
 * page.
 */
package com.calvavex.activity;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.fenlaren.utils.ScreenUtil;

class MsgPageChangeListener implements ViewPager.OnPageChangeListener {
    final MsgActivity activity;

    MsgPageChangeListener(final MsgActivity activity) {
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
            this.activity.tvAnswer.setSelected(true);
            this.activity.tvSystem.setSelected(false);
        }
        else {
            this.activity.tvSystem.setSelected(true);
            this.activity.tvAnswer.setSelected(false);
        }
        // The underline slides by half a screen width per tab: on a 1080-pixel-wide screen, moving
        // from tab 0 to tab 1 animates x from 0 to 540. The start position uses currentTab, so it
        // must be read before the next line updates it.
        final Animation animation = new TranslateAnimation(this.activity.currentTab * ScreenUtil.getWidth() / 2, ScreenUtil.getWidth() / 2 * position, 0.0f, 0.0f);
        this.activity.currentTab = position;
        // fillAfter keeps the underline at its end position once the 300 ms animation finishes.
        animation.setFillAfter(true);
        animation.setDuration(300L);
        this.activity.line.startAnimation(animation);
    }
}
