package com.qiyukf.nim.uikit.common.ui.listview;

import android.widget.ListView;

/** Position helpers for the chat list. */
public final class ListViewUtil {

    private ListViewUtil() {
    }

    /** True when the last row (footers aside) is on screen, or the list is empty. */
    public static boolean isLastItemVisible(ListView listView) {
        if (listView == null || listView.getAdapter() == null) {
            return true;
        }
        int lastRow = listView.getCount() - 1 - listView.getFooterViewsCount();
        return lastRow < 0 || listView.getLastVisiblePosition() >= lastRow;
    }

    /**
     * Scrolls to the last row (footers aside: they are not selectable, so outside touch mode a
     * selection of one would not move the list) after the pending layout pass.
     */
    public static void scrollToBottom(final ListView listView) {
        if (listView == null) {
            return;
        }
        listView.post(new Runnable() {
            @Override
            public void run() {
                int lastRow = listView.getCount() - 1 - listView.getFooterViewsCount();
                if (lastRow >= 0) {
                    listView.setSelection(lastRow);
                }
            }
        });
    }
}
