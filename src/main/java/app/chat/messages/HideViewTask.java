/*
 * MessageTips keeps one instance as its hide task; running it takes the notify view out of layout.
 */
package app.chat.messages;

import android.view.View;

/**
 * Hides the notify view.
 */
final class HideViewTask implements Runnable {

    final MessageTips owner;

    HideViewTask(MessageTips owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.notifyView.setVisibility(View.GONE);
    }
}
