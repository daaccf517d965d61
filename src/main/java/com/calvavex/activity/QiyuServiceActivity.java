/*
 * Shows the customer-service screen inside this activity. oncreate sets the layout. initViews sets
 * the title, wires the back view to onClick and swaps a fragment from ServiceViewFactory into the
 * container. Any click finishes the activity.
 */
package com.calvavex.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.fenlaren.activity.BaseCommonActivity;
import com.calvavex.R;

import logging.Logger;
import unicorn.ServiceParams;
import unicorn.ServiceViewFactory;

/** 七鱼客服界面
 */
public class QiyuServiceActivity extends BaseCommonActivity implements View.OnClickListener {

    private TextView leftButton;
    private TextView titleText;
    
	@Override
	public void oncreate(@Nullable Bundle savedInstanceState) {
		setContentView(R.layout.activity_qiyu);
	}

	@Override
	public void getFromIntent() {
	}

	@Override
	public void initViews() {
        leftButton = (TextView) findViewById(R.id.left);
        titleText = (TextView) findViewById(R.id.title);
        
        titleText.setText("示例应用");
        leftButton.setOnClickListener(this);
        
        // 客服界面嵌入到 R.id.ll 容器中
        Fragment fragment = ServiceViewFactory.createServiceView("", (ServiceParams) null);
        
        // replace removes whatever fragment already sits in R.id.ll, so running initViews again
        // still leaves one service view, not two.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.ll, fragment);
        // A failed commit is only logged, and the activity stays open without the service
        // fragment.
        try {
	        transaction.commit();
        }catch(Exception e){
        	Logger.error(e.getMessage());
        }
	}

	@Override
	public void initData() {
	}

	/**
	 * Only leftButton registers this listener, so every click that reaches here is the back
	 * action.
	 */
	@Override
	public void onClick(View v) {
		// back
		finish();
	}

}
