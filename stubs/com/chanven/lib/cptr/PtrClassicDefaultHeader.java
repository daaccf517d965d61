// Replaces cptr pull-to-refresh (com.chanven.lib:cptr) PtrClassicDefaultHeader: own code, only the members this app calls.
package com.chanven.lib.cptr;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The classic text header: tells whether to pull or release, and when the list was last updated. */
public class PtrClassicDefaultHeader extends LinearLayout implements PtrUIHandler {
    private static final String PREFS = "cptr_classic_last_update";

    private final TextView titleView;
    private final TextView lastUpdateView;
    private String lastUpdateKey;

    public PtrClassicDefaultHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        lastUpdateView = new TextView(context);
        lastUpdateView.setTextSize(12);
        addView(titleView);
        addView(lastUpdateView);
        titleView.setText("下拉刷新");
        lastUpdateView.setVisibility(GONE);
    }

    /** The key under which the last update time is kept. */
    public void setLastUpdateTimeKey(String key) {
        lastUpdateKey = key;
    }

    /** Keeps the last update time under the class name of {@code object}. */
    public void setLastUpdateTimeRelateObject(Object object) {
        setLastUpdateTimeKey(object.getClass().getName());
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        titleView.setText("下拉刷新");
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        titleView.setText("下拉刷新");
        showLastUpdate();
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        titleView.setText("正在刷新...");
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        titleView.setText("刷新完成");
        if (!TextUtils.isEmpty(lastUpdateKey)) {
            prefs().edit().putLong(lastUpdateKey, System.currentTimeMillis()).apply();
        }
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, int offset) {
        if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
            titleView.setText(offset >= frame.getOffsetToRefresh() ? "释放立即刷新" : "下拉刷新");
        }
    }

    private void showLastUpdate() {
        long last = TextUtils.isEmpty(lastUpdateKey) ? -1 : prefs().getLong(lastUpdateKey, -1);
        if (last <= 0) {
            lastUpdateView.setVisibility(GONE);
            return;
        }
        long minutes = (System.currentTimeMillis() - last) / 60000;
        String text;
        if (minutes < 1) {
            text = "刚刚";
        } else if (minutes < 60) {
            text = minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            text = minutes / 60 + "小时前";
        } else {
            text = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(last));
        }
        lastUpdateView.setText("上次更新: " + text);
        lastUpdateView.setVisibility(VISIBLE);
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
