/*
 * Opens a row of CollocationFragment's idea feed in ProductListWebViewActivity, using a URL built
 * from the entry's type and id. It logs the click under "index_idea" with the row's zero-based
 * index in items.
 */
package app.community;

import android.os.Bundle;
import android.view.View;

import app.api.AppLinks;
import app.common.StatsTracker;
import app.discovery.FeedAdapter;
import com.calvavex.activity.ProductListWebViewActivity;
import com.calvavex.entity.MultipleEntity;

class IndexIdeaClickListener implements FeedAdapter.OnItemClickListener {
	final CollocationFragment fragment;

	IndexIdeaClickListener(CollocationFragment collocationFragment) {
		fragment = collocationFragment;
	}

	@Override
	public void onItemClick(View view, Object item, int position) {
		MultipleEntity entity;
		// position 0 is the header, so list items are shifted by one
		if (position - 1 <= fragment.items.size() - 1) {
			entity = fragment.items.get(position - 1);
			StatsTracker.trackFeedClick(fragment.activity, "index_idea", position - 1, entity.getEntity_type(), entity.getEntity_id());
			Bundle bundle = new Bundle();
			bundle.putString("url", AppLinks.buildUrl(entity.getEntity_type(), entity.getEntity_id()));
			bundle.putInt("entity_id", entity.getEntity_id());
			bundle.putInt("entity_type", entity.getEntity_type());
			fragment.gotoActivity(ProductListWebViewActivity.class, false, bundle);
		}
	}
}
