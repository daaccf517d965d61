/*
 * Opens a tapped favorite question in the web view activity, passing its URL, id and type in a
 * bundle.
 */
package com.calvavex.activity;

import android.os.Bundle;
import android.view.View;

import app.api.AppLinks;

import app.recycler.BaseRecyclerAdapter;

import com.calvavex.entity.FavoriteEntity;

import java.util.ArrayList;

class FavoriteQuestionClickListener implements BaseRecyclerAdapter.AddressItemClickListener {
    final FavoriteListCallback callback;
    final ArrayList questionList;

    FavoriteQuestionClickListener(final FavoriteListCallback favoriteListCallback, final ArrayList questionList) {
        this.callback = favoriteListCallback;
        this.questionList = questionList;
    }

    @Override
    public void onItemClick(View view, int n) {
        final Bundle bundle = new Bundle();
        // The type is always the question type constant. The question id serves both to build the
        // URL and as entity_id, the same keys the collect listener fills for articles and ideas.
        bundle.putString("url", AppLinks.buildUrl(AppLinks.Q_TYPE, ((FavoriteEntity.QuestionEntity)this.questionList.get(n)).getQuestion_id()));
        bundle.putInt("entity_id", ((FavoriteEntity.QuestionEntity)this.questionList.get(n)).getQuestion_id());
        bundle.putInt("entity_type", AppLinks.Q_TYPE);
        this.callback.activity.gotoActivity(ProductListWebViewActivity.class,
                false, bundle);
    }
}
