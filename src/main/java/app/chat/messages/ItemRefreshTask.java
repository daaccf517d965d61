/*
 * Runnable that notifyItemChanged posts to the UI thread to redraw one message row in place,
 * without a full adapter refresh.
 */
package app.chat.messages;

import android.widget.ListView;

final class ItemRefreshTask implements Runnable {

    final MessageSessionView owner;
    final int position;

    ItemRefreshTask(MessageSessionView owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void run() {
        // Negative positions, such as the -1 that indexOfMessage returns for an unknown id, do
        // nothing.
        if (position >= 0) {
            // 找到Position对应的ViewHolder，通知刷新
            ListView listView = owner.messageListView;
            int index = position;
            // Visible positions are shifted by the header count so they compare with data indexes,
            // e.g. first visible 3 with one header gives 2.
            int firstVisible = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();
            int lastVisible = listView.getLastVisiblePosition() - listView.getHeaderViewsCount();

            // Rows outside the visible range have no child view, so they get no holder and no
            // refresh here.
            Object holder = (index < firstVisible || index > lastVisible)
                    ? null
                    : listView.getChildAt(index - firstVisible).getTag();
            if (holder instanceof com.qiyukf.nim.uikit.session.viewholder.MessageViewHolder) {
                ((com.qiyukf.nim.uikit.session.viewholder.MessageViewHolder) holder).refresh();
            }
        }
    }
}
