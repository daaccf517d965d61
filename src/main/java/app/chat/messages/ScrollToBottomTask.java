package app.chat.messages;

import com.qiyukf.nim.uikit.common.ui.listview.ListViewUtil;

/**
 * Wraps the ListViewUtil.scrollToBottom call so it can be posted as a Runnable.
 */
public final class ScrollToBottomTask implements Runnable {

    final MessageSessionView owner;

    public ScrollToBottomTask(MessageSessionView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ListViewUtil.scrollToBottom(owner.messageListView);
    }
}
