/*
 * Handles a full topic load. It parses the response into the topic and its feed data, appends the
 * feed entries and shows a success tip. A data error shows the failure tip instead. onAfter then
 * ends the loading dialog, the pull-to-refresh and the header loading indicator.
 */
package com.calvavex.activity;

import com.fenlaren.utils.PlusDialogUtils;
import com.fenlaren.utils.okhttp.GenericsCallback;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calvavex.entity.TopicEntity;
import com.calvavex.weight.LoadingDialog;

import logging.Logger;

class TopicDataCallback extends GenericsCallback {
    final TopicActivity activity;

    TopicDataCallback(TopicActivity topicActivity) {
        this.activity = topicActivity;
    }

    @Override
    public void onDataError(int errno, String msg) {
        this.activity.showTopTipOrRetry(PlusDialogUtils.loadDataFail);
    }

    @Override
    public void onSuccess(String data) {
        try {
            // Malformed JSON is caught. The entities stay unchanged and the failure tip is shown.
            this.activity.topic = new Gson().fromJson(data, TopicEntity.class);
            Logger.log(this.activity.topic);
            // Later page loads in the feed callback overwrite only feedData, leaving topic as
            // loaded here.
            this.activity.feedData = this.activity.topic.getFeed_data();
            this.activity.appendEntities(this.activity.feedData.getData());
            this.activity.showTopTipOrRetry(PlusDialogUtils.loadDataSucc);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            this.activity.showTopTipOrRetry(PlusDialogUtils.loadDataFail);
        }
    }

    @Override
    public void onAfter(int id) {
        // These resets run in onAfter, after the superclass call, not in onSuccess or onDataError.
        super.onAfter(id);
        LoadingDialog.dismiss();
        this.activity.refreshLayout.refreshComplete();
        this.activity.header.hideLoading();
    }
}
