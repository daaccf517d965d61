package app.community;

import android.view.View;

class UnreadListener implements unicorn.UnreadListener {

    final MineFragment fragment;

    UnreadListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUnreadCountChanged(int unreadCount) {
        // Any positive count shows the tip. The null check covers counts that arrive before the
        // views are found.
        if (fragment.newTip != null) {
            if (unreadCount > 0) {
                fragment.newTip.setVisibility(View.VISIBLE);
            } else {
                fragment.newTip.setVisibility(View.GONE);
            }
        }
    }
}
