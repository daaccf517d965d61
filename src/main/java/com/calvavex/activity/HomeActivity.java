/*
 * Main screen: a pager of four fragments under a bottom TabLayout built from custom tab views,
 * with an unread red dot on the last tab. On creation it stores itself in the static instance and
 * starts a version check whose response goes to an UpdateCheckCallback. Each resume sets the red
 * dot from MessageManager's checked flag and registers the unread listener; destruction removes
 * that listener, stops message checking and user refresh, then ends the process.
 */
package com.calvavex.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlaren.activity.BaseCommonActivity;
import com.fenlaren.adapter.BasicViewPagerAdapter;
import com.fenlaren.fragment.BaseCommonFragment;
import com.fenlaren.utils.AndroidVersionAdapterUtil;
import com.calvavex.MyApplication;
import com.calvavex.R;
import com.calvavex.weight.HomeViewPager;

import app.api.ApiUrls;
import app.manager.MessageManager;
import app.manager.UserManager;
import network.HttpRequest;

import java.util.List;

public class HomeActivity extends BaseCommonActivity {

	/**
	 * Set in oncreate and not cleared here, so it refers to the most recently created home screen.
	 */
	public static HomeActivity instance;

	HomeViewPager viewPager;

	private TabLayout tabLayout;
	private BasicViewPagerAdapter pagerAdapter;
	/**	底部文字 	*/
	private String[] tabTitles = { "搭配", "发现", "社区", "我的"};
	/**	fragment 列表**/
	private List<BaseCommonFragment> fragments = new HomeFragmentList(this);
	/**	底部按钮 	*/
	private int[] tabIcons = {R.drawable.collcationselect,
			R.drawable.discoverselect,
			R.drawable.communityselect,
			R.drawable.mineselect};
	/**	未读提示 	*/
	private ImageView pointImage;
	/**	未读消息监听 	*/
	private unicorn.UnreadListener refreshListener = new HomeCountListener(this);

	@Override
	public void oncreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
		setContentView(R.layout.activity_home);
		instance = this;
		checkVersion();
	}

	/**
	 * 检查新版本
	 */
	private void checkVersion() {
		new HttpRequest(ApiUrls.ApiEndpoints.META_ANDROID_VERSION, "get")
				.execute(new UpdateCheckCallback(this));
	}

	@Override
	public void getFromIntent() {
	}

	@Override
	public void initViews() {
		viewPager = findViewById(R.id.home_ViewPager);
		tabLayout = findViewById(R.id.home_TabLayout);
	}

	@Override
	public void initData() {
		setupTabs();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (MessageManager.getInstance().getChecked()) {
			showRedPoint();
		} else {
			hideRedPoint();
		}
		setListening(true);
	}

	private void setListening(boolean listening) {
		unicorn.UnreadNotifier.setUnreadListener(refreshListener, listening);
	}

	/** 初始化TabLayout **/
	private void setupTabs() {

		// The guard builds the tabs only once, even if initData runs again.
		if(pagerAdapter==null){
			pagerAdapter = new BasicViewPagerAdapter(getSupportFragmentManager(),this,tabTitles,fragments);
			viewPager.setAdapter(pagerAdapter);

			LayoutInflater layoutInflater = this.getLayoutInflater();
			// One custom tab per title; titles and icons are paired by index, so both arrays must
			// hold the same number of entries (four).
			for (int i = 0; i < tabTitles.length; i++) {
				TabLayout.Tab tab = tabLayout.newTab();
				View view = layoutInflater.inflate(R.layout.home_tab_view,null);
				tab.setCustomView(view);

				TextView textView = view.findViewById(R.id.homeTab_Text);
				ImageView imageView = view.findViewById(R.id.homeTab_Image);
				textView.setText(tabTitles[i]);
				imageView.setImageDrawable(AndroidVersionAdapterUtil.getDrawable(this, tabIcons[i]));
				// Only the fourth tab (index 3) has its red dot kept; until this runs pointImage
				// is null and showRedPoint and hideRedPoint do nothing.
				if (i == 3) {
					pointImage = view.findViewById(R.id.img_point);
				}
				tabLayout.addTab(tab);
			}

			// Swiping the pager moves the tab selection, while tab selection is handled by a
			// HomeTabSelectedListener.
			viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
			tabLayout.setOnTabSelectedListener(new HomeTabSelectedListener(this));

			// A limit of 4 keeps all four pages alive at once.
			viewPager.setOffscreenPageLimit(4);
			viewPager.setCurrentItem(0);
			// This single listener is kept apart from the one added with addOnPageChangeListener,
			// so both get page changes; the field is set when the activity is constructed, so it
			// is non-null here even though it is declared below.
			viewPager.setOnPageChangeListener(pageChangeListener);
		}
	}

	/** 底部按钮切换监听 **/
	private ViewPager.OnPageChangeListener pageChangeListener = new HomePageChangeListener(this);

	public void showRedPoint() {
		// Shown only when the dot exists and a user is logged in.
		if (pointImage != null&& UserManager.getInstance().isLoggedIn()) {
			pointImage.setVisibility(View.VISIBLE);
		}
	}

	public void hideRedPoint() {
		// Hidden only when the app's counter is zero and nothing is flagged as checked; otherwise
		// it is left as it is.
		if (MyApplication.getInstance().getCounter() == 0
				&& !MessageManager.getInstance().getChecked() && pointImage != null) {
			pointImage.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The unread listener is removed first; System.exit(0) then ends the whole process once
		// the home screen is destroyed.
		setListening(false);
		MessageManager.getInstance().cancelCheck();
		UserManager.getInstance().stopRefresh();
		System.exit(0);

	}

	/**
	 * Returns the same list the pager adapter was built with.
	 */
	public List<BaseCommonFragment> getFragments() {
		return fragments;
	}
}
