/*
 * Handles taps on community feed rows. It logs the click under "index_community" with the
 * zero-based list index, then opens the entry in ProductListWebViewActivity with a URL built from
 * its entity type and id.
 */
package app.community;

import android.os.Bundle;
import android.view.View;

import app.api.AppLinks;
import app.common.StatsTracker;
import app.discovery.FeedAdapter;
import com.calvavex.activity.ProductListWebViewActivity;
import com.calvavex.entity.MultipleEntity;

class CommunityItemClickListener implements FeedAdapter.OnItemClickListener {
	final CommunityFragment fragment;

	CommunityItemClickListener(CommunityFragment communityFragment) {
		fragment = communityFragment;
	}

	@Override
	public void onItemClick(View view, Object item, int position) {
		MultipleEntity entity;
		// position 0 is the header, so list items are shifted by one
		if (fragment.entities.size() > position - 1) {
			// For position 3 the entry is entities.get(2), and 2 is also the index sent to the
			// tracker.
			entity = fragment.entities.get(position - 1);
			StatsTracker.trackFeedClick(fragment.activity, "index_community", position - 1, entity.getEntity_type(), entity.getEntity_id());
			Bundle bundle = new Bundle();
			bundle.putString("url", AppLinks.buildUrl(entity.getEntity_type(), entity.getEntity_id()));
			bundle.putInt("entity_id", entity.getEntity_id());
			bundle.putInt("entity_type", entity.getEntity_type());
			fragment.gotoActivity(ProductListWebViewActivity.class, false, bundle);
		}
	}
}
