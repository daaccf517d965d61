package app.community;

import android.support.v7.widget.RecyclerView;

import app.discovery.FeedAdapter;
import logging.Logger;

/**
 * Keeps the last visible row in scrollPosition and asks the fragment for the next page once
 * scrolling stops on the final row.
 */
class IndexIdeaScrollListener
		extends RecyclerView.OnScrollListener {
	final CollocationFragment fragment;

	IndexIdeaScrollListener(CollocationFragment collocationFragment) {
		super();
		fragment = collocationFragment;
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);
		// Paging waits until a drag or fling has ended.
		if (newState == RecyclerView.SCROLL_STATE_IDLE) {
			fragment.scrollPosition = fragment.layoutManager.findLastVisibleItemPosition();
			// One item means only the header row is present, so LOAD_NONE is set instead of
			// requesting more.
			if (fragment.layoutManager.getItemCount() == 1) {
				if (fragment.feedAdapter != null) {
					fragment.feedAdapter.setLoadState(FeedAdapter.LOAD_NONE);
				}
			} else if (fragment.scrollPosition + 1 == fragment.layoutManager
					.getItemCount()) {
				Logger.log(("/////////requestMore"));
				fragment.loadMore();
			}
		}
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
		fragment.scrollPosition = fragment.layoutManager.findLastVisibleItemPosition();
	}
}
