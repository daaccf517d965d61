/*
 * Opens the detail screen for a tapped row of the collected-items list, choosing where to go by
 * the row's entity type. Article and idea rows open the web view activity with a URL built from
 * type and entity id. Topic rows open the topic screen. Rows of any other type ignore the tap.
 */
package com.calvavex.activity;

import android.os.Bundle;
import android.view.View;

import app.api.AppLinks;

import app.recycler.BaseRecyclerAdapter;

import com.calvavex.entity.FavoriteEntity;

import java.util.ArrayList;

class FavoriteCollectClickListener implements BaseRecyclerAdapter.AddressItemClickListener {
    final FavoriteListCallback callback;
    final ArrayList collectList;

    FavoriteCollectClickListener(final FavoriteListCallback favoriteListCallback, final ArrayList collectList) {
        this.callback = favoriteListCallback;
        this.collectList = collectList;
    }

    @Override
    public void onItemClick(View view, int n) {
        // Position n indexes the same list the adapter was built from, so the two must stay in
        // step.
        final FavoriteEntity.CollectEntity collectEntity = (FavoriteEntity.CollectEntity)this.collectList.get(n);
        if (collectEntity.getEntityType() == AppLinks.ARTICLE_TYPE || collectEntity.getEntityType() == AppLinks.IDEA_TYPE) {
            final Bundle bundle = new Bundle();
            bundle.putString("url", AppLinks.buildUrl(collectEntity.getEntityType(), collectEntity.getEntityId()));
            bundle.putInt("entity_id", collectEntity.getEntityId());
            bundle.putInt("entity_type", collectEntity.getEntityType());
            this.callback.activity.gotoActivity(ProductListWebViewActivity.class, false, bundle);
        }
        else if (collectEntity.getEntityType() == AppLinks.TOPIC_TYPE) {
            final Bundle bundle = new Bundle();
            // Uses the collect id rather than the entity id; a collect id of 12 gives "topic/12".
            bundle.putString("topicID", "topic/" + collectEntity.getCollect_id());
            this.callback.activity.gotoActivity(TopicActivity.class, false, bundle);
        }
    }
}
