/*
 * Entry screen. It starts a repeating message-count check every 120000 ms and, for a logged-in
 * user, a login refresh every 600000 ms. When launched from a service notification it opens the
 * customer-service screen at once; otherwise it posts a delayed jump through SplashStartRunnable.
 * The static instance field lets other classes reach the splash activity.
 */
package com.calvavex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.fenlaren.activity.BaseCommonActivity;
import com.calvavex.R;

import app.manager.MessageManager;
import app.manager.UserManager;

/**
 * 启动页面
 * 
 */

public class SplashActivity extends BaseCommonActivity {

    /**
     * Set in oncreate and never cleared here, so it still points to the last splash activity
     * created even after that activity finishes.
     */
    public static SplashActivity instance = null;

    ImageView splashImage;

    @Override
    public void oncreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_splash);

        instance = this;

        // When started from the service notification, go straight to the service screen. The
        // timers still start there, but no jump to the home screen is scheduled.
        if(getIntent().hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN")) {
        	gotoActivity(QiyuServiceActivity.class);
        	SplashActivity.this.finish();
        	scheduleRefresh();
        	scheduleHeartbeat();
        	return;
        }

        scheduleRefresh();
        scheduleHeartbeat(); // 发起登录心跳
        scheduleJump();
    }

    @Override
    public void getFromIntent() {
    }

    @Override
    public void initViews() {
        splashImage = (ImageView) findViewById(R.id.img);
    }

    @Override
    public void initData() {
    }

    private void scheduleJump() {
        // The Handler is created on the main thread, so the runnable runs on the UI thread after
        // 650 ms.
        new Handler().postDelayed(new SplashStartRunnable(this), 650);
    }

    public void scheduleRefresh() {
		// Passes 0 and 120000 straight to MessageManager. 120000 ms is two minutes.
		MessageManager.getInstance().scheduleCheck(0, 120000, new MessageCountCallback(this));
    }

    public void scheduleHeartbeat() {
        UserManager userManager = UserManager.getInstance();
        // A logged-out user gets no refresh at all.
        if (userManager.isLoggedIn()) {
        		// 每间隔10分钟调用一次
        		userManager.scheduleRefresh(0, 600000, new LoginStatusCallback(this, userManager));
        }
    }

}
