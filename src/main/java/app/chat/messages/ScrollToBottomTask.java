package app.chat.messages;

/**
 * Wraps the d_2.b call so it can be posted as a Runnable.
 */
public final class ScrollToBottomTask implements Runnable {

    final MessageSessionView owner;

    public ScrollToBottomTask(MessageSessionView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        com.qiyukf.nim.uikit.common.ui.listview.d_2.b(owner.messageListView);
    }
}
