/*
 * Attached to the top grid, but it overrides no callbacks, so it reacts to nothing.
 */
package app.community;

import android.support.v7.widget.RecyclerView;

class ScrollListener extends RecyclerView.OnScrollListener {

    final DiscoveryFragment fragment;

    ScrollListener(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }
}
