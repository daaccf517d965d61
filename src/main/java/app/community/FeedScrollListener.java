package app.community;

import android.support.v7.widget.RecyclerView;

import app.discovery.FeedAdapter;

/**
 * 找找页滑动监听
 */
class FeedScrollListener extends RecyclerView.OnScrollListener {

    final DiscoveryFragment fragment;


    FeedScrollListener(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Paging starts only once scrolling settles, so one fling sends at most one request.
     */
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            fragment.position = fragment.layoutManager.findLastVisibleItemPosition();
            if (fragment.layoutManager.getItemCount() == 1) {
                if (fragment.feedAdapter != null) {
                    fragment.feedAdapter.setLoadState(FeedAdapter.LOAD_NONE);
                }
            } else {
                // reached the last item
                if (fragment.position + 1 == (fragment.layoutManager.getItemCount())) {
                    fragment.loadMoreFeed();
                }
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Keeps position current during the scroll as well as at rest.
        fragment.position = fragment.layoutManager.findLastVisibleItemPosition();
    }
}
