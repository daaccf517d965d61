/*
 * Turns the favorites response, a JSON array of mixed entries, into three lists and shows each in
 * its own recycler view. Each entry's entity_type string picks its list: "4" goes to questions and
 * "3" to products, both mapped by Gson, and every other type is copied field by field into a
 * generic collect entry. Each list then either shows its empty image or gets a vertical layout
 * manager, an adapter and a click listener holding that same list, so tap positions map straight
 * to list items. In onSuccess the loading dialog is dismissed whether or not parsing succeeded.
 */
package com.calvavex.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import app.discovery.FavoriteAdapter;

import com.fenlaren.utils.okhttp.GenericsCallback;
import com.google.gson.Gson;
import com.calvavex.R;
import com.calvavex.entity.FavoriteEntity;
import com.calvavex.weight.LoadingDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FavoriteListCallback extends GenericsCallback {
    final FavoriteActivity activity;

    FavoriteListCallback(final FavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataError(final int error, final String msg) {
    }

    @Override
    public void onSuccess(final String data) {
        // Any JSONException, from any entry, jumps past all three view updates, so one bad entry
        // leaves every list as it was before the call.
        try {
            final ArrayList<FavoriteEntity.ProductsEntity> productList = new ArrayList<FavoriteEntity.ProductsEntity>();
            final ArrayList<FavoriteEntity.QuestionEntity> questionList = new ArrayList<FavoriteEntity.QuestionEntity>();
            final ArrayList<FavoriteEntity.CollectEntity> collectList = new ArrayList<FavoriteEntity.CollectEntity>();
            final JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); ++i) {
                final JSONObject j = jsonArray.getJSONObject(i);
                // entity_type is read as a string for the comparisons below; getInt later accepts
                // the same value because org.json converts numeric strings.
                final String entity_type = j.getString("entity_type");
                if (entity_type.equals("4")) {
                    final FavoriteEntity.QuestionEntity questionEntity = new Gson().fromJson(j.toString(), FavoriteEntity.QuestionEntity.class);
                    questionList.add(questionEntity);
                }
                else if (entity_type.equals("3")) {
                    final FavoriteEntity.ProductsEntity productEntity = new Gson().fromJson(j.toString(), FavoriteEntity.ProductsEntity.class);
                    productList.add(productEntity);
                }
                else {
                    // The remaining types share one entity shape; the branches below differ only
                    // in which JSON keys feed its id, name, description and picture. A type with
                    // no branch keeps just its type and entity id.
                    final FavoriteEntity.CollectEntity collectEntity = new FavoriteEntity.CollectEntity();
                    collectEntity.setEntityType(j.getInt("entity_type"));
                    collectEntity.setEntityId(j.getInt("entity_id"));
                    if (entity_type.equals("0")) {
                        collectEntity.setCollect_id(j.getInt("article_id"));
                        collectEntity.setCollect_name(j.getString("title"));
                        collectEntity.setCollect_desc(j.getString("preface"));
                        // Only the first cover is kept; an empty cover array throws and ends
                        // parsing for the whole response.
                        collectEntity.setPic(j.getJSONArray("cover").getString(0));
                    }
                    else if (entity_type.equals("5")) {
                        collectEntity.setCollect_id(j.getInt("topic_id"));
                        collectEntity.setCollect_name(j.getString("topic_name"));
                        collectEntity.setCollect_desc(j.getString("description"));
                        collectEntity.setPic(j.getString("share_cover"));
                    }
                    else if (entity_type.equals("6")) {
                        collectEntity.setCollect_id(j.getInt("cluster_id"));
                        collectEntity.setCollect_name(j.getString("name"));
                        collectEntity.setCollect_desc(j.getString("description"));
                        collectEntity.setPic(j.getString("cover"));
                    }
                    else if (entity_type.equals("1")) {
                        collectEntity.setCollect_id(j.getInt("idea_id"));
                        collectEntity.setCollect_name(j.getString("idea_title"));
                        collectEntity.setCollect_desc(j.getString("preface"));
                        collectEntity.setPic(j.getString("cover_picture"));
                    }
                    else if (entity_type.equals("2")) {
                        collectEntity.setCollect_id(j.getInt("design_id"));
                        collectEntity.setCollect_name(j.getString("design_title"));
                        collectEntity.setCollect_desc(j.getString("introduction"));
                        // As for articles, only the first design cover is used.
                        collectEntity.setPic(j.getJSONArray("design_cover").getString(0));
                    }
                    collectList.add(collectEntity);
                }
            }
            // Question views are read as static fields of FavoriteActivity, while product and
            // collect views are read from this activity instance.
            if (questionList.size() == 0) {
                FavoriteActivity.questionEmptyImage.setVisibility(View.VISIBLE);
                FavoriteActivity.questionRecyclerView.setVisibility(View.GONE);
            }
            else {
                FavoriteActivity.questionRecyclerView.setVisibility(View.VISIBLE);
                FavoriteActivity.questionEmptyImage.setVisibility(View.GONE);
                // Apart from layout and list, the trailing 1, 2 or 3 passed to each
                // FavoriteAdapter is the only thing that differs between the three lists.
                final FavoriteAdapter mAdapter = new FavoriteAdapter(R.layout.item_fav_question, questionList, 1);
                final LinearLayoutManager manager = new LinearLayoutManager(this.activity);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                FavoriteActivity.questionRecyclerView.setLayoutManager(manager);
                FavoriteActivity.questionRecyclerView.setAdapter(mAdapter);
                // The listener receives the same questionList instance the adapter shows, so a
                // tapped position maps to the right question.
                mAdapter.setOnItemClickListener(new FavoriteQuestionClickListener(this, questionList));
            }
            if (productList.size() == 0) {
                this.activity.productEmptyImage.setVisibility(View.VISIBLE);
                this.activity.productRecyclerView.setVisibility(View.GONE);
            }
            else {
                this.activity.productRecyclerView.setVisibility(View.VISIBLE);
                this.activity.productEmptyImage.setVisibility(View.GONE);
                final FavoriteAdapter mAdapter = new FavoriteAdapter(R.layout.item_fav_product, productList, 2);
                final LinearLayoutManager manager = new LinearLayoutManager(this.activity);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                this.activity.productRecyclerView.setLayoutManager(manager);
                this.activity.productRecyclerView.setAdapter(mAdapter);
                mAdapter.setOnItemClickListener(new FavoriteProductClickListener(this, productList));
            }
            // Worked example: entries of types "0" and "5" with none of "3" or "4" give two
            // collect rows, an empty product image and an empty question image.
            if (collectList.size() == 0) {
                this.activity.collectEmptyImage.setVisibility(View.VISIBLE);
                this.activity.collectRecyclerView.setVisibility(View.GONE);
            }
            else {
                this.activity.collectRecyclerView.setVisibility(View.VISIBLE);
                this.activity.collectEmptyImage.setVisibility(View.GONE);
                final FavoriteAdapter mAdapter = new FavoriteAdapter(R.layout.item_fav_collect, collectList, 3);
                final LinearLayoutManager manager = new LinearLayoutManager(this.activity);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                this.activity.collectRecyclerView.setLayoutManager(manager);
                this.activity.collectRecyclerView.setAdapter(mAdapter);
                mAdapter.setOnItemClickListener(new FavoriteCollectClickListener(this, collectList));
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after the catch too, so a parse failure still removes the loading dialog.
        LoadingDialog.dismiss();
    }
}
