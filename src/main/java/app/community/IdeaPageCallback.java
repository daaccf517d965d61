/*
 * Loads CollocationFragment's first page. On success it stores the parsed entity and its list as
 * paging state, shows the items and reports success; a data error or malformed JSON reports
 * failure instead. onAfter closes the loading dialog and ends the pull-to-refresh animation.
 */
package app.community;

import com.fenlaren.utils.PlusDialogUtils;
import com.fenlaren.utils.okhttp.GenericsCallback;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calvavex.entity.CollocationEntity;
import com.calvavex.weight.LoadingDialog;
import logging.Logger;
import okhttp3.Request;

class IdeaPageCallback extends GenericsCallback {
	final CollocationFragment fragment;

	IdeaPageCallback(CollocationFragment collocationFragment) {
		super();
		fragment = collocationFragment;
	}

	@Override
	public void onDataError(int code, String msg) {
		fragment.showLoadResult(PlusDialogUtils.loadDataFail);
	}

	@Override
	public void onSuccess(String data) {
		Gson gson;
		try {
			gson = new Gson();
			fragment.collocationEntity = gson.fromJson(data, CollocationEntity.class);
			Logger.log(fragment.collocationEntity);
			fragment.listEntry = fragment.collocationEntity.getList();
			// No emptiness check comes first, so success is reported even for an empty list.
			fragment.showEntities(fragment.collocationEntity.getList().getData());
			fragment.showLoadResult(PlusDialogUtils.loadDataSucc);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			fragment.showLoadResult(PlusDialogUtils.loadDataFail);
		}
	}

	@Override
	public void onAfter(int id) {
		super.onAfter(id);
		Logger.log(("/////////onAfter"));
		LoadingDialog.hideLoading();
		fragment.refreshLayout.refreshComplete();
		fragment.header.stopRefreshing();
	}

	@Override
	public void onBefore(Request request, int id) {
		super.onBefore(request, id);
	}
}
