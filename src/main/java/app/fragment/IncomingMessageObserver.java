package app.fragment;

import framework.Observer;
import app.model.Session;
import panel.MessageListPanel;

import com.qiyukf.nim.uikit.common.ui.listview.ListViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds incoming messages of this session to the list.
 */
final class IncomingMessageObserver implements Observer {

    final MessageFragment fragment;

    IncomingMessageObserver(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onEvent(Object o) {
        List list = (List) o;
        // A null or empty batch is ignored.
        if (list != null && !list.isEmpty()) {
            MessageListPanel panel = fragment.messageListPanel;
            ListViewUtil.isLastItemVisible(panel.listView);
            List<Session> added = new ArrayList<>(list.size());
            boolean changed = false;
            for (Session message : (List<Session>) list) {
                // Messages of other sessions are skipped.
                if (panel.isMyMessage(message)) {
                    panel.items.add(message);
                    added.add(message);
                    changed = true;
                }
            }
            if (changed) {
                panel.adapter.notifyDataSetChanged();
            }
            // Called even when no message was added, with an empty list.
            panel.adapter.refreshItems(added, false, true);
            // Always scrolls to the bottom after a batch.
            ListViewUtil.scrollToBottom(panel.listView);
            // Receives the full batch, including messages of other sessions.
            fragment.onReceiveMessages(list);
        }
    }
}
