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
	public void onScrollStateChanged(RecyclerView recyclerView, int i) {
		super.onScrollStateChanged(recyclerView, i);
		// 0 is RecyclerView's idle state, so paging waits until a drag or fling has ended.
		if (i == 0) {
			fragment.currentPage = fragment.layoutManager.findLastVisibleItemPosition();
			// One item means only the header row is present, so load state 2 is set instead of
			// requesting more.
			if (fragment.layoutManager.getItemCount() == 1) {
				if (fragment.adapter != null) {
					FeedAdapter feedAdapter = fragment.adapter;
					feedAdapter.setLoadState(2);
				}
			} else if (fragment.currentPage + 1 == fragment.layoutManager
					.getItemCount()) {
				fragment.loadMore();
			}
		}
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int i, int i_2) {
		super.onScrolled(recyclerView, i, i_2);
		fragment.currentPage = fragment.layoutManager.findLastVisibleItemPosition();
	}
}
