/*
 * Pull-to-refresh handler for the topic screen. It shows the header loading indicator, then
 * reloads the topic from the start, passing true.
 */
package com.calvavex.activity;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;

class TopicRefreshHandler extends PtrDefaultHandler {
    final TopicActivity activity;

    TopicRefreshHandler(TopicActivity topicActivity) {
        this.activity = topicActivity;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        this.activity.header.showLoading();
        this.activity.reloadFromStart(true);
    }
}
