/*
 * Opens the product web view for a tapped feed item. It tracks the click, then passes the entity's
 * built link, id and type in a bundle.
 */
package com.calvavex.activity;

import android.os.Bundle;
import android.view.View;

import com.calvavex.entity.MultipleEntity;

import app.api.AppLinks;
import app.common.StatsTracker;
import app.discovery.FeedAdapter;

class TopicItemClickListener implements FeedAdapter.OnItemClickListener {
    final TopicActivity activity;

    TopicItemClickListener(TopicActivity topicActivity) {
        this.activity = topicActivity;
    }

    @Override
    public void onItemClick(View view, Object data, int position) {
        // The position is shifted down by one to index the entity list. For example, position 3
        // reads entity 2 and is logged as 2. A tap whose shifted index is past the list end does
        // nothing.
        if (this.activity.multipleEntities.size() > position - 1) {
            MultipleEntity multipleEntity = this.activity.multipleEntities.get(position - 1);
            StatsTracker.trackFeedClick(this.activity, "index_idea", position - 1, multipleEntity.getEntity_type(), multipleEntity.getEntity_id());
            Bundle bundle = new Bundle();
            bundle.putString("url", AppLinks.buildUrl(multipleEntity.getEntity_type(), multipleEntity.getEntity_id()));
            bundle.putInt("entity_id", multipleEntity.getEntity_id());
            bundle.putInt("entity_type", multipleEntity.getEntity_type());
            this.activity.gotoActivity(ProductListWebViewActivity.class, false, bundle);
        }
    }
}
