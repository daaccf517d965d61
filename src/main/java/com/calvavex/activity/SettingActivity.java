/*
 * Builds the settings menu. Its rows open the user agreement in WebViewActivity, start a
 * cache-clearing background thread, open AboutActivity, or sign out. initViews looks up the rows
 * and their label views, gives the labels the shared icon typeface, and hides the logout entry
 * when no user is logged in. Both the clear action and the logout action show LoadingDialog first,
 * then hand the work to a thread or to UserManager along with an object built from this activity.
 */
package com.calvavex.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.fenlaren.activity.BaseCommonActivity;
import com.zhy.autolayout.AutoRelativeLayout;
import com.calvavex.R;
import com.calvavex.weight.LoadingDialog;

import app.api.AppLinks;
import app.common.FontProvider;
import app.manager.UserManager;

/**
 * 设置
 *
 */
public class SettingActivity extends BaseCommonActivity implements View.OnClickListener {

    private TextView leftButton, titleText;
    private AutoRelativeLayout aggreementLayout, ratingLayout, clearLayout, aboutLayout;
    private TextView logoutText;
    private TextView aggrementText, ratingText, clearText, aboutText;
    
    @Override
	public void oncreate(@Nullable Bundle savedInstanceState) {
		setContentView(R.layout.activity_setting);
	}

	@Override
	public void getFromIntent() {
	}

	@Override
	public void initViews() {
        leftButton = (TextView) findViewById(R.id.left);
        titleText = (TextView) findViewById(R.id.title);
        aggreementLayout = (AutoRelativeLayout) findViewById(R.id.rela_aggreement);
        ratingLayout = (AutoRelativeLayout) findViewById(R.id.rela_rating);
        clearLayout = (AutoRelativeLayout) findViewById(R.id.rela_clear);
        aboutLayout = (AutoRelativeLayout) findViewById(R.id.rela_about);
        logoutText = (TextView) findViewById(R.id.tv_logout);
        
        aggrementText = (TextView) findViewById(R.id.tv_aggrement);
        ratingText = (TextView) findViewById(R.id.tv_rating);
        clearText = (TextView) findViewById(R.id.tv_clear);
        aboutText = (TextView) findViewById(R.id.tv_about);
        
        // One typeface instance from FontProvider is applied to all four row labels.
        Typeface typeface = FontProvider.getIconTypeface();
        aggrementText.setTypeface(typeface);
        ratingText.setTypeface(typeface);
        clearText.setTypeface(typeface);
        aboutText.setTypeface(typeface);
        
        titleText.setText("设置");
        // Login state is checked only when the views are set up, and the logout entry is hidden
        // with GONE so it takes no space.
        if(!UserManager.getInstance().isLoggedIn()) {
        	logoutText.setVisibility(View.GONE);
        }
        
        leftButton.setOnClickListener(this);
        aggreementLayout.setOnClickListener(this);
        ratingLayout.setOnClickListener(this);
        clearLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        logoutText.setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            // Same agreement page as the link on the register screen.
            case R.id.rela_aggreement: {
            		Bundle bundle = new Bundle();
            		bundle.putString("url", AppLinks.pageUrl(AppLinks.USER_AGREEMENT_TYPE));
            		bundle.putString("title", "用户协议");
            		gotoActivity(WebViewActivity.class, false, bundle);
                }
                break;
            case R.id.rela_clear:
                clearCache();
                break;
            case R.id.rela_about:
                gotoActivity(AboutActivity.class);
                break;
            case R.id.tv_logout:
                logout();
                break;
        }
    }

    /**
     * The work runs on a separate SettingLogoutThread that is given this activity. Nothing here
     * dismisses the dialog.
     */
    private void clearCache() {
			//显示等待框
			LoadingDialog.show(this);
			new SettingLogoutThread(this).start();
	}
    
    /**
     * Sign-out is asynchronous. Nothing here dismisses the dialog or leaves the screen, and the
     * result goes to a LogoutCallback built with this activity.
     */
    private void logout() {
        LoadingDialog.show(this);
        UserManager.getInstance().signOut(new LogoutCallback(this));
    }

}
