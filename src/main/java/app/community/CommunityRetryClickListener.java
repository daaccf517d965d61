/*
 * Retries the first community page from the failure layout, passing false so no top tip follows.
 */
package app.community;

import android.view.View;

class CommunityRetryClickListener implements View.OnClickListener {
	final CommunityFragment fragment;

	CommunityRetryClickListener(CommunityFragment communityFragment) {
		fragment = communityFragment;
	}

	@Override
	public void onClick(View view) {
		fragment.loadCommunity(false);
	}
}
