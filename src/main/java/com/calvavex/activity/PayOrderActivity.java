/*
 * Shows an order waiting for payment and starts the payment. Order number, total price and item
 * count come from the "order_no", "totalPrice" and "totalNum" extras, and the order time shown is
 * the moment the screen is built. Tapping the Alipay or WeChat row shows the loading dialog and
 * asks OrderManager to pay by that method, using the displayed order number. Each request gets a
 * callback that holds this activity. The static instance and orderNo let other classes reach the
 * screen, and showPayFinished replaces the status row.
 */
package com.calvavex.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenlaren.activity.BaseCommonActivity;
import com.zhy.autolayout.AutoLinearLayout;
import com.calvavex.R;
import com.calvavex.weight.LoadingDialog;

import app.manager.OrderManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PayOrderActivity extends BaseCommonActivity implements View.OnClickListener {
    private TextView leftText, titleText, rightText;
    private TextView orderNoText, priceText, productNumText, orderTimeText;
    private AutoLinearLayout alipayLayout, wechatPayLayout, statusLayout;
    public static PayOrderActivity instance;
    /**
     * Overwritten each time initViews runs, so it holds the order number of the most recently
     * built screen.
     */
    public static String orderNo;

    @Override
    public void oncreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay_order);
        instance = this;
    }

    @Override
    public void getFromIntent() {
    }

    @Override
    public void initViews() {
        leftText = (TextView) findViewById(R.id.left);
        titleText = (TextView) findViewById(R.id.title);
        rightText = (TextView) findViewById(R.id.right);
        orderNoText = (TextView) findViewById(R.id.tv_order_no);
        priceText = (TextView) findViewById(R.id.tv_price);
        productNumText = (TextView) findViewById(R.id.tv_product_num);
        orderTimeText = (TextView) findViewById(R.id.tv_order_time);
        alipayLayout = (AutoLinearLayout) findViewById(R.id.ll_alipay);
        wechatPayLayout = (AutoLinearLayout) findViewById(R.id.ll_wechatpay);
        statusLayout = (AutoLinearLayout) findViewById(R.id.ll_order_status);

        titleText.setText("支付订单");
        orderNo = getIntent().getStringExtra("order_no");
        orderNoText.setText(orderNo);
        // Shows the price string exactly as passed, prefixed with the yuan sign, for example
        // "￥99.00".
        priceText.setText("￥" + getIntent().getStringExtra("totalPrice"));
        // A missing extra defaults to 0 and shows "0件".
        int productNum = getIntent().getIntExtra("totalNum", 0);
        productNumText.setText(productNum + "件");
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        orderTimeText.setText(format.format(new Date()));

        leftText.setOnClickListener(this);
        rightText.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        wechatPayLayout.setOnClickListener(this);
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
            case R.id.ll_alipay:
                payWithAlipay();
                break;
            case R.id.ll_wechatpay:
                payWithWechat();
                break;
        }
    }


    private void payWithWechat() {
        LoadingDialog.show(this);
        // Reads the order number back from the TextView, which holds the same value as the
        // "order_no" extra.
        OrderManager.getInstance().payByWechat(this.orderNoText.getText().toString(), new WechatPayCallback(this));

    }

    private void payWithAlipay() {
        LoadingDialog.show(this);
        OrderManager.getInstance().payByAlipay(orderNoText.getText().toString(), new AlipayCallback(this));
    }

    public void showPayFinished() {
        // Removes the first child and appends the finished view at the end of the status layout.
        // The layout must have at least one child, or removeViewAt fails. Because the inflate call
        // has a null parent, the root layout_* attributes of the inflated layout are not applied.
        statusLayout.removeViewAt(0);
        statusLayout.addView(LayoutInflater.from(this).inflate(R.layout.order_pay_finish_status, null));
    }
}
