package app.community;

import android.os.Bundle;
import android.view.View;

import app.api.AppLinks;
import app.common.StatsTracker;
import app.discovery.FeedAdapter;
import com.calvavex.activity.ProductListWebViewActivity;
import com.calvavex.entity.MultipleEntity;

/**
 * 发现页点击
 */
class ExploreItemClickListener implements FeedAdapter.OnItemClickListener {


    final DiscoveryFragment fragment;

    ExploreItemClickListener(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * type is used as a 1-based index: type 1 opens feedItems.get(0). The size check drops clicks
     * past the loaded items. The click is tracked with the 0-based index before the page opens.
     */
    @Override
    public void onItemClick(View itemView, Object object, int type) {
        if (fragment.feedItems.size() > type - 1) {
            MultipleEntity entity = fragment.feedItems.get(type - 1);
            StatsTracker.trackFeedClick(fragment.activity, "index_explore",
                    type - 1,
                    entity.getEntity_type(),
                    entity.getEntity_id());
            Bundle bundle = new Bundle();
            bundle.putString("url", AppLinks.buildUrl(entity.getEntity_type(), entity.getEntity_id()));
            bundle.putInt("entity_id", entity.getEntity_id());
            bundle.putInt("entity_type", entity.getEntity_type());
            fragment.gotoActivity(ProductListWebViewActivity.class, false, bundle);
        }
    }
}
