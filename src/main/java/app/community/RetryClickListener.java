package app.community;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final CollocationFragment fragment;

    RetryClickListener(CollocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Reloads with refresh=false, so a repeated failure keeps the fail layout.
        fragment.postRefresh(false);
    }
}
