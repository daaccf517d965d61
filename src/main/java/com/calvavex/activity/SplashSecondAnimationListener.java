/*
 * When the second splash animation ends, reaches the splash screen through its two parent
 * listeners and opens the home screen, passing true to gotoActivity.
 */
package com.calvavex.activity;

import android.view.animation.Animation;

class SplashSecondAnimationListener implements Animation.AnimationListener {
    final SplashAnimationListener parent;

    SplashSecondAnimationListener(SplashAnimationListener splashAnimationListener) {
        this.parent = splashAnimationListener;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.parent.parent.activity.gotoActivity(HomeActivity.class, true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
