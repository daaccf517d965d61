/*
 * Runs on the UI thread after the cache-clearing thread finishes and dismisses the loading dialog.
 * The held thread is never read.
 */
package com.calvavex.activity;

import com.calvavex.weight.LoadingDialog;

class SettingLogoutUiRunnable implements Runnable {
    final SettingLogoutThread settingLogoutThread;

    SettingLogoutUiRunnable(SettingLogoutThread settingLogoutThread) {
        this.settingLogoutThread = settingLogoutThread;
    }

    @Override
    public void run() {
        LoadingDialog.dismiss();
    }
}
