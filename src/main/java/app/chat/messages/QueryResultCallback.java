/*
 * Merges a page of messages from MessageService into the session view's list, then updates the
 * list view's loading state and more-data flags and restores the scroll position. It reads the
 * owning LoadMoreListener's queryOld, queryType, firstLoad and anchorMessage. Clearing firstLoad
 * at the end makes duplicate removal, anchor insertion and the scroll to the bottom happen only
 * for the first page.
 */
package app.chat.messages;

import com.qiyukf.nim.uikit.common.ui.listview.AutoRefreshListView;
import com.qiyukf.nim.uikit.common.ui.listview.ListViewUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.model.QueryType;
import app.model.Session;
import framework.ResponseCallback;

/**
 * Callback for paged message queries.
 */
final class QueryResultCallback extends ResponseCallback {

    final MessageSessionView.LoadMoreListener owner;

    QueryResultCallback(MessageSessionView.LoadMoreListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(int code, Object value, Throwable error) {
        List<Session> resultList = (List<Session>) value;
        // A null value skips everything here, including the reset of the list view's state.
        if (resultList != null) {
            // Taken before any change; it is the page size the more-data flags and the scroll
            // restore use below.
            int count = resultList.size();
            if (owner.queryOld) {
                // queryOld pages are reversed before merging.
                Collections.reverse(resultList);
            }
            // 去除列表中已存在的重复消息
            if (owner.firstLoad && owner.sessionView.messages.size() > 0) {
                // First page only: each listed message that isSameMessage matches with a page
                // message is removed, so the page's copy takes its place; at most one listed copy
                // goes per page message.
                for (Session message : resultList) {
                    for (Session existing : owner.sessionView.messages) {
                        if (existing.isSameMessage(message)) {
                            owner.sessionView.messages.remove(existing);
                            break;
                        }
                    }
                }
            }
            if (owner.firstLoad && owner.anchorMessage != null) {
                // The anchor is appended before the page is inserted, so a QUERY_OLD page then
                // goes in front of it.
                owner.sessionView.messages.add(owner.anchorMessage);
            }
            // A copy of the page is inserted rather than the result list itself.
            List<Session> convertedList = new ArrayList<>();
            for (Session message : resultList) {
                convertedList.add(message);
            }
            // 插入到消息列表顶部或底部
            if (owner.queryType == QueryType.QUERY_NEW) {
                // QUERY_NEW pages go after the existing rows, and all other types go to the front.
                owner.sessionView.messages.addAll(convertedList);
            } else {
                owner.sessionView.messages.addAll(0, convertedList);
            }
            if (owner.firstLoad) {
                ListViewUtil.scrollToBottom(owner.sessionView.messageListView);
            }
            // firstLoad is still true for the first page here; it is cleared only at the end.
            owner.sessionView.adapter.updateSelection(owner.sessionView.messages,
                    true, owner.firstLoad);
            owner.sessionView.refreshList();
            // refresh complete
            AutoRefreshListView listView = owner.sessionView.messageListView;
            listView.state = AutoRefreshListView.State.RESET;
            // 更新listview FooterView,判断是否有更多数据
            if (listView.direction == AutoRefreshListView.Mode.START) {
                // When this page is all the list holds, hasMoreStart needs a full page, e.g. 20 of 20.
                // Otherwise any non-empty page sets it.
                if (listView.getCount() == listView.getHeaderViewsCount() + count + listView.getFooterViewsCount()) {
                    listView.hasMoreStart = count == 20;
                } else {
                    listView.hasMoreStart = count > 0;
                }
            } else {
                // The end has more data whenever the page was non-empty, so a page of 0 clears
                // hasMoreEnd.
                listView.hasMoreEnd = count > 0;
            }
            listView.onRefreshComplete();
            if (listView.direction == AutoRefreshListView.Mode.START) {
                // Keeps the formerly first row in place after count rows are inserted above it.
                // The offset restoreOffset applies only when hasMoreStart is true.
                listView.setSelectionFromTop(count + listView.getHeaderViewsCount(), listView.hasMoreStart ? listView.restoreOffset : 0);
            }
            // Cleared last, so every step above still saw the first-page value.
            owner.firstLoad = false;
        }
    }
}
