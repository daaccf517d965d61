/*
 * Shows the user's messages on two swipeable tabs, answers and system, each holding either a
 * RecyclerView or an "empty" image. initData shows a loading dialog and asks MessageManager to
 * check messages with a MsgListCallback holding this activity. refreshLists rebuilds both tabs
 * from the manager's stored lists. The right title button toggles MsgAdapter's static swipe flags
 * and redraws the current tab's adapter.
 */
package com.calvavex.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.discovery.MsgAdapter;
import app.manager.MessageManager;

import com.fenlaren.activity.BaseCommonActivity;
import com.fenlaren.utils.ScreenUtil;
import com.calvavex.R;
import com.calvavex.entity.MsgEntity;
import com.calvavex.weight.LoadingDialog;

import java.util.ArrayList;

/**
 * 我的消息
 */
public class MsgActivity extends BaseCommonActivity implements View.OnClickListener {
    private TextView left, title, right;
    TextView tvAnswer, tvSystem;
    View line, layoutContainer, loadFailLayout;
    private ViewPager viewPager;
    private View answerView;
    /**
     * Public and static, so other classes can reach these views without an instance; each
     * initViews call overwrites them.
     */
    public static RecyclerView rvAnswer;
    public static ImageView ivAnswerEmpty;
    private MsgAdapter answerAdapter;

    private View systemView;
    private ImageView ivSystemEmpty;
    private RecyclerView rvSystem;
    private MsgAdapter systemAdapter;

    /**
     * currentTab is 0 for the answer page and 1 for the system page, matching the order in pages.
     * Both counts start at 0, and while the current tab's count is 0 the right button does
     * nothing.
     */
    int systemCount, answerCount, currentTab = 0;

    @Override
    public void oncreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_msg);
    }

    @Override
    public void getFromIntent() {

    }

    @Override
    public void initViews() {
        layoutContainer = findViewById(R.id.ll_layout);
        loadFailLayout = findViewById(R.id.loadfial_layout);

        left = (TextView) findViewById(R.id.left);
        title = (TextView) findViewById(R.id.title);
        right = (TextView) findViewById(R.id.right);

        tvAnswer = (TextView) findViewById(R.id.tv_answer);
        tvSystem = (TextView) findViewById(R.id.tv_system);
        line = findViewById(R.id.line);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        title.setText("");
        right.setText("");
        // Each page is inflated without a parent and added to pages in tab order. pages is
        // declared at the end of the class, but its initializer runs at construction, so it is
        // already non-null here.
        answerView = LayoutInflater.from(this).inflate(R.layout.msg_answer_layout, null);
        rvAnswer = (RecyclerView) answerView.findViewById(R.id.rv_answer);
        ivAnswerEmpty = (ImageView) answerView.findViewById(R.id.img_answer_empty);

        systemView = LayoutInflater.from(this).inflate(R.layout.msg_system_layout, null);
        rvSystem = (RecyclerView) systemView.findViewById(R.id.rv_system);
        ivSystemEmpty = (ImageView) systemView.findViewById(R.id.img_system_empty);

        pages.add(answerView);
        pages.add(systemView);

        left.setOnClickListener(this);
        right.setOnClickListener(this);
        tvAnswer.setOnClickListener(this);
        tvSystem.setOnClickListener(this);
        loadFailLayout.setOnClickListener(this);

        // The indicator line is made half the screen width, one half per tab; for example a width
        // of 1080 gives 540.
        int width = ScreenUtil.getWidth();
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) line.getLayoutParams();
        lp.width = width / 2;
        line.setLayoutParams(lp);

        viewPager.setAdapter(new MsgPagerAdapter(this));
        viewPager.setOnPageChangeListener(new MsgPageChangeListener(this));
    }


    @Override
    public void initData() {
        // Tapping the load-failure layout calls this method again to retry.
        LoadingDialog.showLoading(this);
        MessageManager.getInstance().checkMessages(new MsgListCallback(this), true);
    }


    /**
     * Rebuilds both tabs each time it is called. The casts need the manager to return ArrayList
     * instances, otherwise a ClassCastException is thrown. An empty list shows its image and hides
     * the RecyclerView; a non-empty one gets a new vertical layout manager and a new adapter.
     */
    final void refreshLists() {
        // The answer tab is filled from getSystemMessages and the system tab from
        // getNoticeMessages. MsgAdapter receives 1 for the answer list and 2 for the system list.
        ArrayList<MsgEntity> answerList = (ArrayList<MsgEntity>) MessageManager.getInstance().getSystemMessages();
        ArrayList<MsgEntity> systemList = (ArrayList<MsgEntity>) MessageManager.getInstance().getNoticeMessages();
        if (answerList.size() == 0) {
            ivAnswerEmpty.setVisibility(View.VISIBLE);
            rvAnswer.setVisibility(View.GONE);
        } else {
            rvAnswer.setVisibility(View.VISIBLE);
            ivAnswerEmpty.setVisibility(View.GONE);

            LinearLayoutManager layoutManager = new LinearLayoutManager(MsgActivity.this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvAnswer.setLayoutManager(layoutManager);
            answerAdapter = new MsgAdapter(R.layout.item_msg, answerList, 1);
            rvAnswer.setAdapter(answerAdapter);
        }
        if (systemList.size() == 0) {
            ivSystemEmpty.setVisibility(View.VISIBLE);
            rvSystem.setVisibility(View.GONE);
        } else {
            rvSystem.setVisibility(View.VISIBLE);
            ivSystemEmpty.setVisibility(View.GONE);

            LinearLayoutManager layoutManager = new LinearLayoutManager(MsgActivity.this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvSystem.setLayoutManager(layoutManager);
            systemAdapter = new MsgAdapter(R.layout.item_msg, systemList, 2);
            rvSystem.setAdapter(systemAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.right:
                if ((currentTab == 0 && answerCount == 0) || (currentTab == 1 && systemCount == 0)) {
                    return;
                }
                // When isSwipeLeft is set, the first branch clears it and sets isSwipeRight.
                // Otherwise the second branch sets isSwipeLeft and leaves isSwipeRight unchanged.
                if (MsgAdapter.isSwipeLeft) {
                    right.setText("");
                    MsgAdapter.isSwipeRight = true;
                    MsgAdapter.isSwipeLeft = false;
                } else {
                    right.setText("");
                    MsgAdapter.isSwipeLeft = true;
                }
                // Only the current tab's adapter is notified, so the other tab redraws with the
                // new flags only when it next binds.
                if (currentTab == 0) {
                    answerAdapter.notifyDataSetChanged();
                } else if (currentTab == 1) {
                    systemAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.loadfial_layout:
                initData();
                break;
            case R.id.tv_answer:
                // The tab variable is set before the page is switched, so the right button uses
                // the tab that was just chosen.
                currentTab = 0;
                viewPager.setCurrentItem(currentTab);
                break;
            case R.id.tv_system:
                currentTab = 1;
                viewPager.setCurrentItem(currentTab);
                break;
        }
    }

    ArrayList<View> pages = new ArrayList<>();
}
