/*
 * Retries loading from the error footer by calling the adapter's onLoadMore, and does nothing when
 * no listener is set.
 */
package app.discovery;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {
    final FeedAdapter adapter;

    LoadMoreClickListener(FeedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.loadMoreListener != null) {
            adapter.loadMoreListener.onLoadMore();
        }
    }
}
