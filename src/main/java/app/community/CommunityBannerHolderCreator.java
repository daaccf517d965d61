/*
 * Gives the banner view a new BannerImageHolder, an inner class of CommunityFragment, each time
 * the banner asks for a holder.
 */
package app.community;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;

class CommunityBannerHolderCreator implements CBViewHolderCreator {
	final CommunityFragment fragment;

	CommunityBannerHolderCreator(CommunityFragment communityFragment) {
		fragment = communityFragment;
	}

	@Override
	public Object createHolder() {
		return createBannerHolder();
	}

	public CommunityFragment.BannerImageHolder createBannerHolder() {
		return fragment.new BannerImageHolder();
	}
}
