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
	public void onScrollStateChanged(RecyclerView recyclerView, int i) {
		super.onScrollStateChanged(recyclerView, i);
		// 0 is RecyclerView's idle state, so paging waits until a drag or fling has ended.
		if (i == 0) {
			fragment.scrollPosition = fragment.layoutManager.findLastVisibleItemPosition();
			// One item means only the header row is present, so load state 2 is set instead of
			// requesting more.
			if (fragment.layoutManager.getItemCount() == 1) {
				if (fragment.feedAdapter != null) {
					FeedAdapter feedAdapter = fragment.feedAdapter;
					feedAdapter.setLoadState(2);
				}
			} else if (fragment.scrollPosition + 1 == fragment.layoutManager
					.getItemCount()) {
				Logger.log(("/////////requestMore"));
				fragment.loadMore();
			}
		}
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int i, int i_2) {
		super.onScrolled(recyclerView, i, i_2);
		fragment.scrollPosition = fragment.layoutManager.findLastVisibleItemPosition();
	}
}
