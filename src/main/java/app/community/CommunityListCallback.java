/*
 * Receives the next page requested by CommunityFragment.loadMore. The parsed ListEntry replaces
 * the fragment's listEntry, so has_more and the next sort value come from the newest page, and any
 * items are appended through showEntities.
 */
package app.community;

import app.discovery.FeedAdapter;
import com.fenlaren.utils.EmptyUtil;
import com.fenlaren.utils.okhttp.GenericsCallback;
import com.google.gson.Gson;
import com.calvavex.entity.CommunityEntity;
import logging.Logger;

class CommunityListCallback extends GenericsCallback {
	final CommunityFragment fragment;

	CommunityListCallback(CommunityFragment communityFragment) {
		super();
		fragment = communityFragment;
	}

	@Override
	public void onDataError(int code, String msg) {
		// A failed page is shown through the adapter's LOAD_ERROR state, not the failure layout.
		fragment.adapter.setLoadState(FeedAdapter.LOAD_ERROR);
	}

	@Override
	public void onSuccess(String data) {
		Gson gson;
		gson = new Gson();
		fragment.listEntry = gson.fromJson(data, CommunityEntity.ListEntry.class);
		Logger.log(fragment.listEntry);
		// An empty page still replaces listEntry but appends nothing.
		if (!EmptyUtil.isEmpty(fragment.listEntry.getData())) {
			fragment.showEntities(fragment.listEntry.getData());
		}
	}

	@Override
	public void onAfter(int id) {
		super.onAfter(id);
	}
}
