package app.community;

import com.fenlaren.utils.PlusDialogUtils;
import com.fenlaren.utils.okhttp.GenericsCallback;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calvavex.entity.DiscoveryEntity;
import com.calvavex.weight.LoadingDialog;

/**
 * 找找页面返回
 */
class DiscoveryCallback extends GenericsCallback {


    final DiscoveryFragment fragment;

    DiscoveryCallback(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataError(int code, String msg) {
        fragment.showTipOrFail(PlusDialogUtils.loadDataFail);
    }


    @Override
    public void onSuccess(String data) {
        // Only JSON syntax errors take the fail path here. Other exceptions are not caught.
        try {
            fragment.discovery = new Gson().fromJson(data, DiscoveryEntity.class);
            fragment.feedPage = fragment.discovery.getList();
            fragment.bindFeedItems(fragment.discovery.getList().getData());
            fragment.showTipOrFail(PlusDialogUtils.loadDataSucc);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            fragment.showTipOrFail(PlusDialogUtils.loadDataFail);
        }
    }


    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        LoadingDialog.dismiss();
        fragment.refreshLayout.refreshComplete();
        fragment.header.stopRefreshAnimation();
    }
}
