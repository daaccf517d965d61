package com.calvavex.activity;

import android.support.v7.widget.RecyclerView;

import app.discovery.FeedAdapter;

class TopicScrollListener extends RecyclerView.OnScrollListener {
    final TopicActivity activity;

    TopicScrollListener(TopicActivity topicActivity) {
        this.activity = topicActivity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Acts only when scrolling stops.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            this.activity.lastVisiblePosition = this.activity.layoutManager.findLastVisibleItemPosition();
            // With a single item in the list, only LOAD_NONE is set and no page load starts.
            if (this.activity.layoutManager.getItemCount() == 1) {
                if (this.activity.adapter != null) {
                    this.activity.adapter.setLoadState(FeedAdapter.LOAD_NONE);
                }
            } else if (this.activity.lastVisiblePosition + 1 == this.activity.layoutManager.getItemCount()) {
                // Scrolled to the last item: load the next page
                if (this.activity.adapter != null) {
                    this.activity.adapter.setLoadState(FeedAdapter.LOAD_MORE);
                }
                this.activity.loadMore();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Kept current during scrolling as well, not only when scrolling goes idle.
        this.activity.lastVisiblePosition = this.activity.layoutManager.findLastVisibleItemPosition();
    }
}
