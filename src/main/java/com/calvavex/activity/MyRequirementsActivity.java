/*
 * Lists the user's published questions. initViews binds the title bar, the list, the empty layout
 * and the load-failure layout. initData asks QuestionManager for questions with a
 * MyRequirementsCallback holding this activity. Tapping the failure layout repeats that request,
 * and the left button closes the screen.
 */
package com.calvavex.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.manager.QuestionManager;

import com.fenlaren.activity.BaseCommonActivity;
import com.zhy.autolayout.AutoLinearLayout;
import com.calvavex.R;

/**
 * 我的发布
 */
public class MyRequirementsActivity extends BaseCommonActivity implements View.OnClickListener {
    AutoLinearLayout emptyLayout;
    private TextView left, title, right;
    RecyclerView recyclerView;
    View layoutContainer, loadFailLayout;

    @Override
    public void oncreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_requirement);
    }

    @Override
    public void getFromIntent() {

    }

    @Override
    public void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        left = (TextView) findViewById(R.id.left);
        title = (TextView) findViewById(R.id.title);
        right = (TextView) findViewById(R.id.right);

        layoutContainer = findViewById(R.id.ll_layout);
        emptyLayout = (AutoLinearLayout) findViewById(R.id.ll_question_empty);
        loadFailLayout = findViewById(R.id.loadfial_layout);

        loadFailLayout.setOnClickListener(this);

        title.setText("");
        left.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The first argument is passed as null, and unlike the other screens no loading dialog is
        // shown before the request.
        QuestionManager.getInstance().fetchQuestions(null, new MyRequirementsCallback(MyRequirementsActivity.this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.loadfial_layout:
                initData();
                break;
        }
    }
}
