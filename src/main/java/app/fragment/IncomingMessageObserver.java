/*
 * Handles a batch of newly loaded messages. Messages that belong to the fragment's session are
 * appended to the panel's list, and the adapter is refreshed and given the added ones. The view
 * scrolls to the bottom when that suits, and the whole batch goes to the fragment's
 * onReceiveMessages hook.
 */
package app.fragment;

import framework.StateListener;
import app.model.Session;
import app.chat.messages.MessageSessionView;

import com.qiyukf.nim.uikit.common.ui.listview.ListViewUtil;

import java.util.ArrayList;
import java.util.List;

final class IncomingMessageObserver implements StateListener {

    final MessageFragment fragment;

    IncomingMessageObserver(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onEvent(Object o) {
        List list = (List) o;
        if (list != null && !list.isEmpty()) {
            MessageSessionView panel = fragment.messageListPanel;
            // This is read before appending, because new rows could push the last row out of view.
            boolean lastVisible = ListViewUtil.isLastItemVisible(panel.messageListView);
            List<Session> added = new ArrayList<>(list.size());
            boolean changed = false;
            for (Session message : (List<Session>) list) {
                // Messages for other sessions are not added here but still reach onReceiveMessages
                // below.
                if (panel.isMine(message)) {
                    panel.messages.add(message);
                    added.add(message);
                    changed = true;
                }
            }
            if (changed) {
                panel.adapter.notifyDataSetChanged();
            }
            // Runs even when nothing was added, and then gets an empty list.
            panel.adapter.updateSelection(added, false, true);
            // Scrolls to the bottom only when this session gained messages and its last row showed.
            if (changed && lastVisible) {
                ListViewUtil.scrollToBottom(panel.messageListView);
            }
            fragment.onReceiveMessages(list);
        }
    }
}
