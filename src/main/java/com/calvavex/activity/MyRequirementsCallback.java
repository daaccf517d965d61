/*
 * Shows the user's requirements. On success it parses the response with Gson into a list and then
 * either shows the empty layout or fills the recycler view as a vertical list. Error code 90001
 * swaps in the failure layout.
 */
package com.calvavex.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import app.discovery.RequirementAdapter;

import com.fenlaren.utils.okhttp.GenericsCallback;
import com.google.gson.Gson;
import com.calvavex.R;
import com.calvavex.entity.RequirementEntity;

import java.util.ArrayList;

class MyRequirementsCallback extends GenericsCallback {
    final MyRequirementsActivity activity;

    MyRequirementsCallback(final MyRequirementsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataError(final int error, final String msg) {
        if (error == 90001) {
            this.activity.loadFailLayout.setVisibility(View.VISIBLE);
            this.activity.layoutContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccess(final String data) {
        // The failure layout is hidden first, so a successful retry replaces an earlier failure
        // view.
        this.activity.loadFailLayout.setVisibility(View.GONE);
        this.activity.layoutContainer.setVisibility(View.VISIBLE);
        // The TypeToken subclass carries the List<RequirementEntity> type that Gson needs, which a
        // plain class literal would lose to erasure.
        final ArrayList<RequirementEntity> requirements = new Gson().fromJson(data, new RequirementTypeToken(this)
                .getType());
        // An empty JSON array gives size 0 and shows the empty layout instead of the list.
        if (requirements.size() == 0) {
            this.activity.emptyLayout.setVisibility(View.VISIBLE);
            this.activity.recyclerView.setVisibility(View.GONE);
        }
        else {
            this.activity.emptyLayout.setVisibility(View.GONE);
            this.activity.recyclerView.setVisibility(View.VISIBLE);
            final LinearLayoutManager manager = new LinearLayoutManager(this.activity);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            this.activity.recyclerView.setLayoutManager(manager);
            final RequirementAdapter adapter = new RequirementAdapter(R.layout.item_requirement, requirements);
            this.activity.recyclerView.setAdapter(adapter);
        }
    }
}
