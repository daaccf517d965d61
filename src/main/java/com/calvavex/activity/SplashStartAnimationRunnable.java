/*
 * Starts the preloaded second splash animation on the splash image. It is posted with a 600 ms
 * delay once the first animation ends.
 */
package com.calvavex.activity;

import android.view.animation.Animation;

class SplashStartAnimationRunnable implements Runnable {
    final Animation animationTwo;
    final SplashAnimationListener parent;

    SplashStartAnimationRunnable(SplashAnimationListener splashAnimationListener, Animation animation) {
        this.parent = splashAnimationListener;
        this.animationTwo = animation;
    }

    @Override
    public void run() {
        this.parent.parent.activity.splashImage.startAnimation(this.animationTwo);
    }
}
