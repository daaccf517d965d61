package app.community;

import app.discovery.FeedAdapter;
import com.fenlaren.utils.EmptyUtil;
import com.fenlaren.utils.okhttp.GenericsCallback;
import com.google.gson.Gson;
import com.calvavex.entity.DiscoveryEntity;
import com.calvavex.weight.LoadingDialog;
import logging.Logger;

/**
 * 上拉加载
 */
class DiscoveryListCallback extends GenericsCallback {

    final app.community.DiscoveryFragment fragment;

    DiscoveryListCallback(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onDataError(int code, String msg) {
        // A failed page only changes the load state. Items already shown stay.
        fragment.feedAdapter.setLoadState(FeedAdapter.LOAD_ERROR);
    }


    @Override
    public void onSuccess(String data) {
        // Each page replaces feedPage, so later reads see the newest page. An empty page is logged
        // but adds nothing.
        fragment.feedPage = new Gson().fromJson(data, DiscoveryEntity.ListEntry.class);
        Logger.print(fragment.feedPage);
        if (!EmptyUtil.isEmpty(fragment.feedPage.getData())) {
            fragment.bindFeedItems(fragment.feedPage.getData());
        }
    }

    @Override
    public void onAfter(int id) {
        LoadingDialog.dismiss();
        super.onAfter(id);
    }

}
