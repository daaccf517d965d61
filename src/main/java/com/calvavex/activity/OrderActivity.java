/*
 * Shows the user's orders on two swipeable tabs, ongoing and finished, each holding a RecyclerView
 * or an "empty" image. Orders are fetched in onResume with an OrderListCallback holding this
 * activity, so the list reloads every time the screen comes to the foreground. initData is left
 * empty for that reason, and tapping the load-failure layout reruns onResume.
 */
package com.calvavex.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.manager.OrderManager;

import com.fenlaren.activity.BaseCommonActivity;
import com.fenlaren.utils.ScreenUtil;
import com.calvavex.R;
import com.calvavex.weight.LoadingDialog;

import java.util.ArrayList;

/**
 * 订单
 */
public class OrderActivity extends BaseCommonActivity implements View.OnClickListener {
    private TextView left, title;
    TextView tvIng, tvFinish;
    View line, layoutContainer, loadFailLayout;
    private ViewPager viewPager;
    private View ingView;
    /**
     * Public and static, so other classes can reach the ongoing list and its empty image without
     * an instance.
     */
    public static RecyclerView rvIng;
    public static ImageView ivIngEmpty;

    private View finishView;
    ImageView ivFinishEmpty;
    RecyclerView rvFinish;

    /**
     * 0 selects the ongoing page and 1 the finished page, matching the order in pages.
     */
    int currentTab = 0;

    @Override
    public void oncreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_order);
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

        tvIng = (TextView) findViewById(R.id.tv_ing);
        tvFinish = (TextView) findViewById(R.id.tv_finish);
        line = findViewById(R.id.line);

        viewPager = (ViewPager) findViewById(R.id.viewpager);

        title.setText("");
        // The pages are inflated without a parent and added in tab order. pages is initialized at
        // construction, so it is non-null here.
        ingView = LayoutInflater.from(this).inflate(R.layout.order_ing_layout, null);
        rvIng = (RecyclerView) ingView.findViewById(R.id.rv_order_ing);
        ivIngEmpty = (ImageView) ingView.findViewById(R.id.img_ing_empty);

        finishView = LayoutInflater.from(this).inflate(R.layout.order_finish_layout, null);
        rvFinish = (RecyclerView) finishView.findViewById(R.id.rv_order_finish);
        ivFinishEmpty = (ImageView) finishView.findViewById(R.id.img_finish_empty);

        pages.add(ingView);
        pages.add(finishView);

        left.setOnClickListener(this);
        tvIng.setOnClickListener(this);
        tvFinish.setOnClickListener(this);
        loadFailLayout.setOnClickListener(this);

        int width = ScreenUtil.getWidth();
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) line.getLayoutParams();
        // Makes the tab indicator half the screen width, for example 540 on a 1080-wide screen.
        lp.width = width / 2;
        line.setLayoutParams(lp);

        viewPager.setAdapter(new OrderPagerAdapter(this));
        viewPager.setOnPageChangeListener(new OrderPageChangeListener(this));
    }


    @Override
    public void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The loading dialog is shown before every fetch; closing it is left to the callback.
        LoadingDialog.showLoading(this);
        OrderManager.getInstance().fetchOrders(new OrderListCallback(OrderActivity.this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.loadfial_layout:
                // Retry reuses onResume, which also calls super.onResume, to show the dialog and
                // fetch again.
                onResume();
                break;
            case R.id.tv_ing:
                currentTab = 0;
                viewPager.setCurrentItem(currentTab);
                break;
            case R.id.tv_finish:
                currentTab = 1;
                viewPager.setCurrentItem(currentTab);
                break;

        }
    }

    /**
     * Holds the ongoing page and then the finished page.
     */
    ArrayList<View> pages = new ArrayList<>();
}
