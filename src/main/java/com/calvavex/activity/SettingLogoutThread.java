package com.calvavex.activity;

import cache.CacheManager;

/**
 * Clears the disk and memory caches off the UI thread, then returns to the UI thread to close the
 * loading dialog.
 */
class SettingLogoutThread extends Thread {
    final SettingActivity activity;

    SettingLogoutThread(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void run() {
        CacheManager.getInstance().clearDiskCache();
        CacheManager.getInstance().clearMemoryCache();
        this.activity.runOnUiThread(new SettingLogoutUiRunnable(this));
    }
}
