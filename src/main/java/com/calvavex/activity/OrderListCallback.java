/*
 * Fills the order screen from the order-list response. It parses the JSON into OrderEntity objects
 * and splits them into in-progress and finished lists. For each list it shows either the empty
 * image or the RecyclerView, then gives each RecyclerView a vertical layout manager and an
 * OrderAdapter. Some views are reached through static fields on OrderActivity (ivIngEmpty, rvIng)
 * and others through the activity instance. Error code 90001 swaps the content for the
 * load-failure layout.
 */
package com.calvavex.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.fenlaren.utils.okhttp.GenericsCallback;
import com.google.gson.Gson;
import com.calvavex.R;
import com.calvavex.entity.OrderEntity;
import com.calvavex.weight.LoadingDialog;

import app.discovery.OrderAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求订单列表回调
 */
class OrderListCallback extends GenericsCallback {

    final OrderActivity activity;

    OrderListCallback(OrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataError(int code, String msg) {
        // Only code 90001 switches to the failure layout; any other error code leaves the screen
        // as it is.
        if (code == 90001) {
            activity.loadFailLayout.setVisibility(View.VISIBLE);
            activity.layoutContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccess(String response) {
        // A successful load first undoes any earlier failure state before the lists are rebuilt.
        activity.loadFailLayout.setVisibility(View.GONE);
        activity.layoutContainer.setVisibility(View.VISIBLE);
        List<OrderEntity> ingOrders = new ArrayList<>();
        List<OrderEntity> finishOrders = new ArrayList<>();
        Gson gson = new Gson();
        // The TypeToken subclass carries the generic List<OrderEntity> type, which Gson needs in
        // order to build typed elements instead of maps.
        List<OrderEntity> orders = gson.fromJson(response,
                new OrderListTypeToken(this).getType());
        if (orders.size() == 0) {
            OrderActivity.ivIngEmpty.setVisibility(View.VISIBLE);
            OrderActivity.rvIng.setVisibility(View.GONE);
            activity.ivFinishEmpty.setVisibility(View.VISIBLE);
            activity.rvFinish.setVisibility(View.GONE);
        }   else {
            for (int i = 0; i < orders.size(); i++) {
                // Status 4 marks a finished order; any other status, such as 1 or 3, goes to the
                // in-progress list.
                if (orders.get(i).getStatus() != 4) {
                    ingOrders.add(orders.get(i));
                }   else if (orders.get(i).getStatus() == 4) {
                    finishOrders.add(orders.get(i));
                }
            }
            if (ingOrders.size() == 0) {
                OrderActivity.ivIngEmpty.setVisibility(View.VISIBLE);
                OrderActivity.rvIng.setVisibility(View.GONE);
            }   else {
                OrderActivity.ivIngEmpty.setVisibility(View.GONE);
                OrderActivity.rvIng.setVisibility(View.VISIBLE);
            }
            if (finishOrders.size() == 0) {
                activity.ivFinishEmpty.setVisibility(View.VISIBLE);
                activity.rvFinish.setVisibility(View.GONE);
            }   else {
                activity.ivFinishEmpty.setVisibility(View.GONE);
                activity.rvFinish.setVisibility(View.VISIBLE);
            }
        }
        //进行中列表
        LinearLayoutManager ingLayoutManager = new LinearLayoutManager(activity);
        ingLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        OrderActivity.rvIng.setLayoutManager(ingLayoutManager);
        //已完成列表
        LinearLayoutManager finishLayoutManager = new LinearLayoutManager(activity);
        finishLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        activity.rvFinish.setLayoutManager(finishLayoutManager);
        // The last argument tells the adapter which list it serves: 1 for in-progress, 2 for
        // finished.
        OrderAdapter ingAdapter = new OrderAdapter(R.layout.item_order, ingOrders, 1);
        OrderActivity.rvIng.setAdapter(ingAdapter);
        OrderAdapter finishAdapter = new OrderAdapter(R.layout.item_order, finishOrders, 2);
        activity.rvFinish.setAdapter(finishAdapter);
        // The loading dialog is closed only at the end of a successful load; the error path above
        // does not close it.
        LoadingDialog.dismissLoading();
    }
}
