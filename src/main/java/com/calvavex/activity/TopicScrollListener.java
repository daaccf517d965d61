package com.calvavex.activity;

import android.support.v7.widget.RecyclerView;

class TopicScrollListener extends RecyclerView.OnScrollListener {
    final TopicActivity activity;

    TopicScrollListener(TopicActivity topicActivity) {
        this.activity = topicActivity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int i) {
        super.onScrollStateChanged(recyclerView, i);
        // Acts only when scrolling stops (state 0, idle).
        if (i == 0) {
            this.activity.lastVisiblePosition = this.activity.layoutManager.findLastVisibleItemPosition();
            // When S() returns 1, only load state 2 is set and no page load starts.
            if (this.activity.layoutManager.getItemCount() == 1) {
                if (this.activity.adapter != null) {
                    this.activity.adapter.setLoadState(2);
                }
            } else if (this.activity.lastVisiblePosition + 1 == this.activity.layoutManager.getItemCount()) {
                // Scrolled to the last item: load the next page
                if (this.activity.adapter != null) {
                    this.activity.adapter.setLoadState(0);
                }
                this.activity.loadMore();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int i, int i2) {
        super.onScrolled(recyclerView, i, i2);
        // Kept current during scrolling as well, not only when scrolling goes idle.
        this.activity.lastVisiblePosition = this.activity.layoutManager.findLastVisibleItemPosition();
    }
}
