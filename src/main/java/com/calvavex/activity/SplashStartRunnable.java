/*
 * Begins the splash sequence. It sets the launch image, loads the first splash animation with a
 * listener that chains into the second, and starts it on the splash image.
 */
package com.calvavex.activity;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.calvavex.R;

class SplashStartRunnable implements Runnable {
    final SplashActivity activity;

    SplashStartRunnable(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void run() {
        this.activity.splashImage.setImageResource(R.drawable.launch_image);
        Animation loadAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.anim_splash_one);
        loadAnimation.setAnimationListener(new SplashAnimationListener(this));
        this.activity.splashImage.startAnimation(loadAnimation);
    }
}
