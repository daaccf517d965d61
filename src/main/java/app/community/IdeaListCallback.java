/*
 * Handles a next-page response for CollocationFragment. The parsed ListEntry replaces the
 * fragment's paging state and its items go to showEntities, while a data error switches the feed
 * adapter to LOAD_ERROR.
 */
package app.community;

import app.discovery.FeedAdapter;
import com.fenlaren.utils.okhttp.GenericsCallback;
import com.google.gson.Gson;
import com.calvavex.entity.CollocationEntity;
import logging.Logger;
import okhttp3.Request;

class IdeaListCallback extends GenericsCallback {
	final CollocationFragment fragment;

	IdeaListCallback(CollocationFragment collocationFragment) {
		super();
		fragment = collocationFragment;
	}

	@Override
	public void onDataError(int code, String msg) {
		fragment.feedAdapter.setLoadState(FeedAdapter.LOAD_ERROR);
	}

	@Override
	public void onSuccess(String data) {
		Gson gson;
		gson = new Gson();

		fragment.listEntry = gson.fromJson(data, CollocationEntity.ListEntry.class);
		Logger.log(fragment.listEntry);
		// No emptiness check comes first here, unlike CommunityListCallback; showEntities receives
		// the list as parsed.
		fragment.showEntities(fragment.listEntry.getData());
	}

	@Override
	public void onAfter(int id) {
		super.onAfter(id);
	}

	@Override
	public void onBefore(Request request, int id) {
		super.onBefore(request, id);
	}
}
