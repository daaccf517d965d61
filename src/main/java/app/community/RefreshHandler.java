/*
 * Starts a pull-to-refresh on CommunityFragment: the header animation begins, then the first page
 * reloads with a top tip for its result.
 */
package app.community;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;

class RefreshHandler extends PtrDefaultHandler {
	final CommunityFragment fragment;

	RefreshHandler(CommunityFragment communityFragment) {
		super();
		fragment = communityFragment;
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
		fragment.header.startRefreshing();
		fragment.loadCommunity(true);
	}
}
