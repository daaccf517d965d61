/*
 * Handles a next-page load for the topic screen. Success replaces the held feed data with the
 * parsed page and appends its entries. A data error sets the adapter's load state to error.
 */
package com.calvavex.activity;

import com.fenlaren.utils.okhttp.GenericsCallback;
import com.google.gson.Gson;
import com.calvavex.entity.TopicEntity;
import app.discovery.FeedAdapter;

class TopicFeedCallback extends GenericsCallback {
    final TopicActivity activity;

    TopicFeedCallback(TopicActivity topicActivity) {
        this.activity = topicActivity;
    }

    @Override
    public void onDataError(int errno, String msg) {
        this.activity.adapter.setLoadState(FeedAdapter.LOAD_ERROR);
    }

    @Override
    public void onSuccess(String data) {
        this.activity.feedData = new Gson().fromJson(data, TopicEntity.FeedDataEntry.class);
        this.activity.appendEntities(this.activity.feedData.getData());
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
    }
}
