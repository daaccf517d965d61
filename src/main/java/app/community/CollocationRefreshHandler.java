package app.community;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;

class CollocationRefreshHandler extends PtrDefaultHandler {

    final CollocationFragment fragment;

    CollocationRefreshHandler(CollocationFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Starts the header animation and reloads with refresh=true, so the outcome is shown as a top
     * tip.
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        fragment.header.startRefreshAnimation();
        fragment.postRefresh(true);
    }
}
