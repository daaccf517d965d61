/*
 * Receives the first community page. It stores the whole entity and its list as the fragment's
 * paging state, shows the items and reports success, or reports failure on a data error or
 * malformed JSON. onAfter closes the loading dialog and stops both pull-to-refresh indicators.
 */
package app.community;

import com.fenlaren.utils.EmptyUtil;
import com.fenlaren.utils.PlusDialogUtils;
import com.fenlaren.utils.okhttp.GenericsCallback;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calvavex.entity.CommunityEntity;
import com.calvavex.weight.LoadingDialog;
import logging.Logger;

class CommunityPageCallback extends GenericsCallback {
	final CommunityFragment fragment;

	CommunityPageCallback(CommunityFragment communityFragment) {
		super();
		fragment = communityFragment;
	}

	@Override
	public void onDataError(int code, String msg) {
		fragment.showLoadResult(PlusDialogUtils.loadDataFail);
	}

	@Override
	public void onSuccess(String data) {
		Logger.json(data);
		Gson gson;
		try {
			gson = new Gson();
			fragment.communityEntity = gson.fromJson(data, CommunityEntity.class);
			Logger.log(fragment.communityEntity);
			fragment.listEntry = fragment.communityEntity.getList();
			// With an empty list no result is reported, so neither a tip nor the failure layout
			// appears.
			if (!EmptyUtil.isEmpty(fragment.listEntry.getData())) {
				fragment.showEntities(fragment.communityEntity.getList().getData());
				fragment.showLoadResult(PlusDialogUtils.loadDataSucc);
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			fragment.showLoadResult(PlusDialogUtils.loadDataFail);
		}
	}

	@Override
	public void onAfter(int id) {
		super.onAfter(id);
		LoadingDialog.hideLoading();
		fragment.refreshLayout.refreshComplete();
		fragment.header.stopRefreshing();
	}
}
