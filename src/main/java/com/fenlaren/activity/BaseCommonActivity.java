package com.fenlaren.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/** Base of the app's screens: runs oncreate, getFromIntent, initViews, initData in that order. */
public abstract class BaseCommonActivity extends AppCompatActivity {

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        oncreate(savedInstanceState);
        getFromIntent();
        initViews();
        initData();
    }

    /** Sets the content view. */
    public abstract void oncreate(Bundle savedInstanceState);

    /** Reads the extras this screen was started with. */
    public abstract void getFromIntent();

    public abstract void initViews();

    public abstract void initData();

    public void gotoActivity(Class<?> target) {
        gotoActivity(target, false, null);
    }

    public void gotoActivity(Class<?> target, boolean finishSelf) {
        gotoActivity(target, finishSelf, null);
    }

    public void gotoActivity(Class<?> target, boolean finishSelf, Bundle extras) {
        Intent intent = new Intent(this, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
        if (finishSelf) {
            finish();
        }
    }
}
