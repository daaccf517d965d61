package com.calvavex;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import io.Foreground;

/** Feeds activity start/stop events of the application into the Foreground tracker. */
class ActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {

    /** The application is the one whose activities are tracked; it registers this callback itself. */
    ActivityLifecycleCallback(MyApplication application) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Foreground.activityStarted();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Foreground.activityStopped();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
