/*
 * When the first splash animation ends, loads the second animation and attaches the listener that
 * opens home. It then starts that animation on the splash image after a 600 ms delay.
 */
package com.calvavex.activity;

import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.calvavex.R;

class SplashAnimationListener implements Animation.AnimationListener {
    final SplashStartRunnable parent;

    SplashAnimationListener(SplashStartRunnable splashStartRunnable) {
        this.parent = splashStartRunnable;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Animation loadAnimation = AnimationUtils.loadAnimation(this.parent.activity, R.anim.anim_splash_two);
        loadAnimation.setAnimationListener(new SplashSecondAnimationListener(this));
        // The Handler is created on the thread running onAnimationEnd, so the delayed start is
        // posted back to that same thread.
        new Handler().postDelayed(new SplashStartAnimationRunnable(this, loadAnimation), 600);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
