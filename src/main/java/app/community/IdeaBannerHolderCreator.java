/*
 * Gives CollocationFragment's banner a new BannerHolder, the fragment's inner holder class, each
 * time the banner requests one.
 */
package app.community;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;

class IdeaBannerHolderCreator implements CBViewHolderCreator {
	final CollocationFragment fragment;

	IdeaBannerHolderCreator(CollocationFragment collocationFragment) {
		fragment = collocationFragment;
	}

	@Override
	public Object createHolder() {
		return createBannerHolder();
	}

	public CollocationFragment.BannerHolder createBannerHolder() {
		return fragment.new BannerHolder();
	}
}
