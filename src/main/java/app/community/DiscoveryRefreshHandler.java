/*
 * Pull-to-refresh handler for the discovery list. When a pull starts, it resets the custom header
 * and reloads everything with a result tip requested.
 */
package app.community;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;

class DiscoveryRefreshHandler extends PtrDefaultHandler {

    final DiscoveryFragment fragment;

    DiscoveryRefreshHandler(DiscoveryFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
      fragment.header.reset();
      fragment.reloadData(true);
    }
}
