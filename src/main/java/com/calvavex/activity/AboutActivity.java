/*
 * A static about screen. It sets its layout and a fixed title, shows the version as "v" followed
 * by the value from DeviceUtil.getVersion, and finishes when the back button is tapped.
 * getFromIntent and initData are empty because the screen reads no extras and loads nothing.
 */
package com.calvavex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenlaren.activity.BaseCommonActivity;
import com.fenlaren.utils.DeviceUtil;
import com.calvavex.R;

public class AboutActivity extends BaseCommonActivity implements View.OnClickListener {
    private TextView backButton;
    private TextView titleView;
    private TextView versionView;

    @Override
    public void oncreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_about);
    }

    @Override
    public void getFromIntent() {

    }

    @Override
    public void initViews() {
        backButton = (TextView) findViewById(R.id.left);
        titleView = (TextView) findViewById(R.id.title);
        versionView = (TextView) findViewById(R.id.tv_version);

        titleView.setText("关于我们");
        versionView.setText("v" + DeviceUtil.getVersion(this));

        backButton.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Only the back button registers this listener, so every other id falls through to default
        // and does nothing.
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;

            default:
                break;
        }
    }
}
