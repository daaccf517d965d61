/*
 * Main page fragment of the app's framework, currently returning no view from initViews and doing
 * no work in initData.
 */
package com.fenlaren;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenlaren.fragment.BaseCommonFragment;

/**
 * 项目主页面
 * 主框架
 */

public class MainFragment extends BaseCommonFragment {
    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    protected void initData() {

    }
}
