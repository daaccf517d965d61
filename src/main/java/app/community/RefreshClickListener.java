package app.community;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

    final DiscoveryFragment fragment;

    RefreshClickListener(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Retries through reloadData(false), the non-refresh path.
        fragment.reloadData(false);
    }
}
