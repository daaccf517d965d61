package app.community;

import android.support.v7.widget.RecyclerView;

import app.discovery.FeedAdapter;

/**
 * Keeps the last visible row in currentPage and asks for the next page once scrolling stops on the
 * final row.
 */
class CommunityScrollListener
		extends RecyclerView.OnScrollListener {
	final CommunityFragment fragment;

	CommunityScrollListener(CommunityFragment communityFragment) {
		super();
		fragment = communityFragment;
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);
		// Paging waits until a drag or fling has ended.
		if (newState == RecyclerView.SCROLL_STATE_IDLE) {
			fragment.currentPage = fragment.layoutManager.findLastVisibleItemPosition();
			// One item means only the header row is present, so LOAD_NONE is set instead of
			// requesting more.
			if (fragment.layoutManager.getItemCount() == 1) {
				if (fragment.adapter != null) {
					fragment.adapter.setLoadState(FeedAdapter.LOAD_NONE);
				}
			} else if (fragment.currentPage + 1 == fragment.layoutManager
					.getItemCount()) {
				fragment.loadMore();
			}
		}
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
		fragment.currentPage = fragment.layoutManager.findLastVisibleItemPosition();
	}
}
