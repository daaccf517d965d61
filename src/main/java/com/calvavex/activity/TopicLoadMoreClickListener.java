/*
 * Reloads the topic from the start when tapped, passing false to reloadFromStart, whereas
 * pull-to-refresh passes true.
 */
package com.calvavex.activity;

import android.view.View;

class TopicLoadMoreClickListener implements View.OnClickListener {
    final TopicActivity activity;

    TopicLoadMoreClickListener(TopicActivity topicActivity) {
        this.activity = topicActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.reloadFromStart(false);
    }
}
