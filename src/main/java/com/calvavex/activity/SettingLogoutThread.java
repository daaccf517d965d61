/*
 * Clears the image loader's disk and memory caches on a background thread, then posts a runnable
 * to the settings screen's UI thread that dismisses the loading dialog.
 */
package com.calvavex.activity;

import com.nostra13.universalimageloader.core.ImageLoader;

class SettingLogoutThread extends Thread {
    final SettingActivity activity;

    SettingLogoutThread(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void run() {
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().clearMemoryCache();
        this.activity.runOnUiThread(new SettingLogoutUiRunnable(this));
    }
}
