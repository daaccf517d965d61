/*
 * Keeps the unread count stored on the application object and toggles the home screen's red dot to
 * match.
 */
package com.calvavex.activity;

import com.calvavex.MyApplication;

import unicorn.UnreadListener;

class HomeCountListener implements UnreadListener {
    final HomeActivity activity;

    HomeCountListener(final HomeActivity activity) {
        this.activity = activity;
    }

    /**
     * Zero or a negative count hides the dot; any positive count shows it.
     */
    @Override
    public void onUnreadCountChanged(final int c) {
        MyApplication.getInstance()
                .setCounter(c);
        if (c > 0) {
            this.activity.showRedPoint();
        }
        else {
            this.activity.hideRedPoint();
        }
    }
}
