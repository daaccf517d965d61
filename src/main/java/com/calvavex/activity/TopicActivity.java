/*
 * Shows one topic: a header with the topic image, name, description and tag chips, followed by a
 * feed list loaded for topicId. loadTopic sends the first request to TopicDataCallback.
 * appendEntities adds results to multipleEntities and builds the FeedAdapter on first use. The
 * adapter's onHeaderBound hook fills the header from the topic field. reloadFromStart clears the
 * list and reloads, and its isPull flag decides whether showTopTipOrRetry shows a tip or the fail
 * view. The adapter's onLoadMore hook pages on by next_sort_value while feedData reports more
 * items.
 */
package com.calvavex.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlaren.activity.BaseCommonActivity;
import com.fenlaren.utils.EmptyUtil;
import com.fenlaren.utils.ImageUtil;
import com.fenlaren.utils.PlusDialogUtils;
import com.fenlaren.weight.MyPtrClassicFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.calvavex.R;
import com.calvavex.entity.MultipleEntity;
import com.calvavex.entity.TopicEntity;
import com.calvavex.weight.LoadingDialog;
import com.calvavex.weight.MyPtrClassicHeader;

import app.api.ApiUrls;
import app.discovery.FeedAdapter;
import logging.Logger;
import network.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题 专题
 */
public class TopicActivity extends BaseCommonActivity implements View.OnClickListener, FeedAdapter.OnLoadMoreListener {

    /**
     * Intent extra key read in getFromIntent. If the extra is absent, getStringExtra returns null,
     * which replaces the "" default of topicId.
     */
    public static final String TOPIC_ID_EXTRA = "topicID";

    private TextView leftButton, rightButton, titleText;
    private RecyclerView recyclerView;
    private View titleView, loadFailLayout;
    
    private String topicId = "";
    /**
     * Read by showTopTipOrRetry: true shows the top tip once and resets; false shows the load-fail
     * view when the load failed.
     */
    private boolean topTipPending = false;

    /**
     * This list is handed to FeedAdapter on the first append. Later pages are added to this same
     * list before notifyDataSetChanged is called.
     */
    ArrayList<MultipleEntity> multipleEntities = new ArrayList<MultipleEntity>();
    FeedAdapter adapter;
    @Override
    public void oncreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_topic);
        // Kept so bindTopicHeader can inflate tag chips.
        inflater = LayoutInflater.from(this);
    }

    @Override
    public void getFromIntent() {
        topicId = getIntent().getStringExtra(TOPIC_ID_EXTRA);
    }

    @Override
    public void initViews() {
        loadFailLayout = findViewById(R.id.loadfial_layout);
        titleView = findViewById(R.id.titleview);
        leftButton = (TextView) findViewById(R.id.left);
        titleText = (TextView) findViewById(R.id.title);
        rightButton = (TextView) findViewById(R.id.right);
        recyclerView = (RecyclerView) findViewById(R.id.topic_recyclerview);
        refreshLayout = (MyPtrClassicFrameLayout) findViewById(R.id.superSwipeRefreshLayout);
        
        leftButton.setOnClickListener(this);
        
        initRefreshHeader();
    }
    
    private void initRefreshHeader() {
        header = new MyPtrClassicHeader(this);
        refreshLayout.setHeaderView(header);
        refreshLayout.setLoadMoreEnable(false);
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setPtrHandler(new TopicRefreshHandler(this));
    }
    
    /**
     * Clears before loading, so the next page replaces the old items instead of adding to them.
     * isPull true makes the next showTopTipOrRetry show the top tip.
     */
    void reloadFromStart(boolean isPull) {
        if(!EmptyUtil.isEmpty(multipleEntities))
            multipleEntities.clear();
        topTipPending = isPull;
        loadTopic();
    }
    
    @Override
    public void initData() {
    	// The loading dialog is shown only for the first load; reloads through reloadFromStart
    	// skip it.
    	LoadingDialog.show(this);
        loadTopic();
    }
    
    /**
     * Needs both topic and the header views captured in onHeaderBound. When topicEntry is null,
     * the header keeps whatever it showed before.
     */
    private void bindTopicHeader() {
        TopicEntity.TopicEntry topicEntry = topic.getTopic();
        if (null != topicEntry) {
        		ImageUtil.showImage(topicEntry.getHeader_url(), topTopImage);
            titleText.setText(topicEntry.getTopic_name());
            topTopDes.setText(topicEntry.getDescription());


            // 话题标签
            List<String> topictags = topicEntry.getTag();
            // Old chips are removed first, so binding the header twice with two tags still shows
            // two chips, not four.
            if (tagLayout.getChildCount() > 0) {
                tagLayout.removeAllViews();
            }
            // 添加话题标签
            for (int i = 0; i < topictags.size(); i++) {
                // Inflated with no parent, so tagLayout gives the chip default layout params when
                // addView runs.
                View view = inflater.inflate(R.layout.item_topic_hotmark, null);
                ((TextView) view.findViewById(R.id.hotmark_text)).setText(topictags.get(i));
                tagLayout.addView(view);
            }
        }
    }
    
    void appendEntities(List<MultipleEntity> entities) {
        // A null list is ignored completely: the list contents, the visibility and the fail view
        // all stay as they were.
        if(null != entities) {
            multipleEntities.addAll(entities);
            refreshLayout.setVisibility(View.VISIBLE);
            this.hideLoadFail();
            
            // The first non-null result builds the layout manager, the adapter, the scroll
            // listener, the header layout and the item click listener, once only. Later calls only
            // notify the existing adapter.
            if(adapter == null) {
                layoutManager = new LinearLayoutManager(this);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);
                adapter = new FeedAdapter(this, this, multipleEntities);
                this.addScrollListener();
                adapter.setHeaderLayoutId(R.layout.head_activity_topic);
                recyclerView.setAdapter(adapter);
                adapter.setItemClickListener(new TopicItemClickListener(this));
            }else {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }
    
    private void loadTopic() {
        Logger.debug("topicID : " + topicId);
        
        // The first page comes from feedUrl with no paging parameters. Later pages use
        // feedFetchUrl in loadMore.
        HttpRequest request = new HttpRequest(ApiUrls.feedUrl(topicId));
        request.execute(new TopicDataCallback(this));
    }
    
    /**
     * On a pull, the tip is shown and the flag is reset even when totalCount equals
     * PlusDialogUtils.loadDataFail, so a failed pull never shows the fail view.
     */
    void showTopTipOrRetry(int totalCount) {
        if(topTipPending) {
            PlusDialogUtils plusDialogUtils = new PlusDialogUtils(this);
            // The tip receives the title bar's current height and the count.
            plusDialogUtils.showTopTip(titleView.getHeight(), totalCount);
            topTipPending = false;
        }else if (totalCount == PlusDialogUtils.loadDataFail) {
            showLoadFail();
        }
    }

    /**
     * Without has_more, LOAD_END is set and no request is made. Otherwise the next page starts
     * at next_sort_value, 10 items per request.
     */
    final void loadMore() {
        // The LOAD_END branch needs adapter to exist already. The other branch relies on
        // hasMoreData having confirmed that feedData is non-null.
        if (!hasMoreData()) {
            adapter.setLoadState(FeedAdapter.LOAD_END);
        } else {
            String url = ApiUrls.feedFetchUrl(topicId);
            HttpRequest httpRequest = new HttpRequest(url);
            // For example, a next_sort_value of 1200 sends by_sort_value=1200 and count=10.
            httpRequest.addParam("by_sort_value", String.valueOf(feedData.getNext_sort_value())).addParam("count", String.valueOf(10))
                    .execute(new TopicFeedCallback(this));
        }
    }

    private boolean hasMoreData() {
        // False when feedData is null or has_more is false; true only when has_more is true.
        return feedData != null ? (feedData.isHas_more() ? feedData.isHas_more() : false) : false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
        }
    }

    int lastVisiblePosition;
    LinearLayoutManager layoutManager;
    
    private ImageView topTopImage;
    private TextView topTopText, topTopDes;
    private AutoLinearLayout tagLayout;
	MyPtrClassicFrameLayout refreshLayout;
	MyPtrClassicHeader header;
    private LayoutInflater inflater;
    /**
     * topic and feedData are not assigned in this class. bindTopicHeader and loadMore read them,
     * so they must be set before those methods run.
     */
    TopicEntity topic;
    TopicEntity.FeedDataEntry feedData;
    
    

    /**
     * Each call looks up the header views again, so bindTopicHeader always writes into the header
     * the adapter is binding now.
     */
    @Override
    public void onHeaderBound(FeedAdapter.FeedViewHolder holder) {
        topTopImage = (ImageView) holder.findView(R.id.topic_top_image);
        topTopText = (TextView) holder.findView(R.id.topic_top_text);
        topTopDes = (TextView) holder.findView(R.id.topic_top_des);
        tagLayout = (AutoLinearLayout) holder.findView(R.id.topic_top_tag);

        bindTopicHeader();
    }

    @Override
    public void onLoadMore() {
        // 加载更多部分
        loadMore();
    }

    public void addScrollListener() {
        recyclerView.addOnScrollListener(new TopicScrollListener(this));
    }
    
    private void showLoadFail() {
        loadFailLayout.setVisibility(View.VISIBLE);
        // While the fail view is visible, clicks on it go to TopicLoadMoreClickListener.
        // hideLoadFail removes the listener again.
        loadFailLayout.setOnClickListener(new TopicLoadMoreClickListener(this));
    }
    
    private void hideLoadFail() {
        loadFailLayout.setVisibility(View.GONE);
        loadFailLayout.setOnClickListener(null);
    }
    
}
