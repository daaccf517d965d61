/*
 * Shows the discovery screen: a pull-to-refresh vertical feed whose header row holds two grids of
 * entries. initData shows a loading dialog and requests the discovery index, with the reply going
 * to DiscoveryCallback. bindFeedItems appends feed items and builds FeedAdapter on the first
 * non-empty batch. onHeaderBound copies discovery's top and bottom entries into the grids.
 * onLoadMore pages the feed by the sort value held in feedPage, and a pull clears all three lists,
 * repeats the index request and lets showTipOrFail report the outcome.
 */
package app.community;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.recycler.BaseRecyclerAdapter;

import com.fenlaren.fragment.BaseCommonFragment;
import com.fenlaren.utils.EmptyUtil;
import com.fenlaren.utils.PlusDialogUtils;
import com.fenlaren.weight.MyPtrClassicFrameLayout;
import com.calvavex.R;
import com.calvavex.entity.DiscoveryEntity;
import com.calvavex.entity.MultipleEntity;
import com.calvavex.weight.DisableGridLayoutManager;
import com.calvavex.weight.LoadingDialog;
import com.calvavex.weight.MyPtrClassicHeader;

import app.api.ApiUrls;
import app.api.AppConfig;
import app.discovery.DiscoveryBottomAdapter;
import app.discovery.DiscoveryTopAdapter;
import app.discovery.FeedAdapter;
import network.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryFragment extends BaseCommonFragment implements BaseRecyclerAdapter.RefreshListener, FeedAdapter.OnLoadMoreListener {

  /*头部分类*/
  private RecyclerView topRecyclerView;
  /*中间栏目*/
  private RecyclerView bottomRecyclerView;
  MyPtrClassicFrameLayout refreshLayout;
  /**
   * Paging state for the feed. While it is null, hasMore returns false and no further page
   * requests are sent.
   */
  DiscoveryEntity.ListEntry feedPage;
  private List<View> viewList = new ArrayList<>();
  private TextView             titleText, rightText, leftText;
  private View                 titleLayout, loadFailLayout;
  private RecyclerView         listRecyclerView;
  private DiscoveryTopAdapter  topAdapter;
  FeedAdapter feedAdapter;
  private DiscoveryBottomAdapter   bottomAdapter;
  DiscoveryEntity discovery;
  public int position;
  LinearLayoutManager                        layoutManager;
  MyPtrClassicHeader                         header;
  ArrayList<MultipleEntity> feedItems             = new ArrayList<>();
  /**
   * The grid adapters keep these exact list objects, so the lists are only cleared and refilled in
   * place, never reassigned. The click listeners read tapped entries from them by position.
   */
  List<DiscoveryEntity.BottomEntry>          bottomEntries        = new ArrayList<>();
  List<DiscoveryEntity.TopEntry>         topEntries        = new ArrayList<>();
  /**
   * Set by reloadData(true) and consumed once by showTipOrFail, so only the reply that follows a
   * pull shows the top tip.
   */
  private boolean                            pendingTip           = false;

  @Override
  protected View initViews(LayoutInflater inflater, ViewGroup container , Bundle bundle) {
    // rootView is reused when the view is recreated, so inflation and view lookup happen once.
    // onDestroyView detaches it from its old parent so it can be returned again here.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_discovery, null);
      leftText = (TextView) rootView.findViewById(R.id.left);
      titleLayout = rootView.findViewById(R.id.titlelayout);
      loadFailLayout = rootView.findViewById(R.id.loadfial_layout);
      leftText.setVisibility(View.GONE);
      titleText = (TextView) rootView.findViewById(R.id.title);
      rightText = (TextView) rootView.findViewById(R.id.right);
      listRecyclerView = (RecyclerView) rootView.findViewById(R.id.list_RecyclerView);
      refreshLayout= (MyPtrClassicFrameLayout) rootView.findViewById(R.id.superSwipeRefreshLayout);
      initHeader();
    }
    return rootView;
  }

  @Override
  protected void initData() {
    titleText.setText("发现");
    LoadingDialog.show(activity);
    loadDiscovery();
  }

  @Override
  public void onHeaderBound(FeedAdapter.FeedViewHolder holder) {
    // The grids live inside the feed's header layout, so they are looked up from the header holder
    // here rather than in initViews.
    topRecyclerView = (RecyclerView) holder.findView(R.id.top_RecyclerView);
    bottomRecyclerView = (RecyclerView) holder.findView(R.id.buttom_RecyclerView);
    initTopList();
    initBottomList();
  }

  @Override
  public void onLoadMore() {
    loadMoreFeed();
  }

  private void initHeader() {
    header = new MyPtrClassicHeader(activity);
    refreshLayout.setHeaderView(header);
    refreshLayout.setLoadMoreEnable(false);
    refreshLayout.disableWhenHorizontalMove(true);
    refreshLayout.setPtrHandler(new DiscoveryRefreshHandler(this));
  }
   void reloadData(boolean tip) {
    if( !EmptyUtil.isEmpty(feedItems))
    feedItems.clear();
    if( !EmptyUtil.isEmpty(bottomEntries))
    bottomEntries.clear();
    if( !EmptyUtil.isEmpty(topEntries))
    topEntries.clear();
    if (feedAdapter != null) feedAdapter.notifyDataSetChanged();
    pendingTip = tip;
    loadDiscovery();

  }

  private void initTopList() {
    // Reads discovery without a null check, so it must be assigned before the header is bound.
    // When EmptyUtil reports no top entries, the grid keeps what it showed before.
    if( !EmptyUtil.isEmpty(discovery.getTop()) ) {

      if (topEntries.size() > 0)
        topEntries.clear();

      topEntries.addAll(discovery.getTop());

    // The adapter is built on the first bind only; later binds just notify it, since it already
    // holds topEntries.
    if(topAdapter== null) {
      DisableGridLayoutManager layoutManager = new DisableGridLayoutManager(activity, 2);

      topRecyclerView.setLayoutManager(layoutManager);
      topAdapter = new DiscoveryTopAdapter(R.layout.item_discovery_top, topEntries);
      topRecyclerView.setAdapter(topAdapter);


      topRecyclerView.addOnScrollListener(new ScrollListener(this));


      topAdapter.setItemClickListener(new TopItemClickListener(this));
    }else{
      topRecyclerView.getAdapter().notifyDataSetChanged();
    }
    }
  }
  private void initBottomList() {
    // Mirrors initTopList for the bottom grid, using bottom entries and BottomItemClickListener
    // while reusing the top item layout.
    if( !EmptyUtil.isEmpty(discovery.getBottom()) ) {
      if (bottomEntries.size() > 0)
        bottomEntries.clear();

        bottomEntries.addAll(discovery.getBottom());
      if(bottomAdapter== null) {
        DisableGridLayoutManager layoutManager = new DisableGridLayoutManager(activity, 2);

        bottomRecyclerView.setLayoutManager(layoutManager);
        bottomAdapter = new DiscoveryBottomAdapter(R.layout.item_discovery_top, bottomEntries);

        bottomRecyclerView.setAdapter(bottomAdapter);


        bottomAdapter.setItemClickListener(new BottomItemClickListener(this));
      }else{
        bottomRecyclerView.getAdapter().notifyDataSetChanged();
      }
    }
  }

  /**
   * loadResult is a PlusDialogUtils code. After a pull, any value is shown as a tip under the
   * title bar; without a pull, only loadDataFail has a visible effect, the failure view.
   */
  void showTipOrFail(int loadResult) {
    if (pendingTip) {
      PlusDialogUtils utils = new PlusDialogUtils(activity);
      utils.showTopTip(titleLayout.getHeight(), loadResult);
      pendingTip = false;
    } else if (loadResult == PlusDialogUtils.loadDataFail) {
      showLoadFail();
    }
  }

  void bindFeedItems(List<MultipleEntity> dataList) {

    // An empty batch changes nothing, so the failure view and refresh layout keep their current
    // state.
    if (!EmptyUtil.isEmpty(dataList)) {
      refreshLayout.setVisibility(View.VISIBLE);
      hideLoadFail();

      // Items are appended rather than replaced, so paging grows the feed; reloadData clears the
      // list first for a fresh load.
      feedItems.addAll(dataList);
      if (feedAdapter == null) {
        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        listRecyclerView.setLayoutManager(layoutManager);
        //设置适配器
        feedAdapter = new FeedAdapter(activity,this,feedItems);
        //加布局
        feedAdapter.setHeaderLayoutId(R.layout.head_fragment_discovery);

        listRecyclerView.setAdapter(feedAdapter);
        initFeedScroll();
        //RecyclerView添加监听
        feedAdapter.setItemClickListener(new ExploreItemClickListener(this));

      } else {
        listRecyclerView.getAdapter().notifyDataSetChanged();
      }
    }

  }

  private void loadDiscovery() {
    new HttpRequest(ApiUrls.ApiEndpoints.INDEX_DISCOVERY).execute(new DiscoveryCallback(this));
  }

  @Override
  public void onRefreshComplete() {

  }

  /*信息流*/

  final void  loadMoreFeed() {

    // With no page info yet, or has_more false, no request is sent and the adapter gets LOAD_END.
    if( !hasMore()) {
      feedAdapter.setLoadState(FeedAdapter.LOAD_END);
      return;
   }

    // by_sort_value carries the cursor taken from the last page and count carries the page size;
    // the reply goes to DiscoveryListCallback.
    new HttpRequest(ApiUrls.ApiEndpoints.FEED_DISCOVERY_FETCH)
      .addParam("by_sort_value", String.valueOf(feedPage.getNext_sort_value()))
      .addParam("count", String.valueOf(AppConfig.PagingConfig.PAGE_SIZE))
      .execute(new DiscoveryListCallback(this));

  }

  private boolean hasMore() {
    // Example: a null feedPage gives false without calling isHas_more; otherwise the result equals
    // isHas_more().
    return feedPage != null && feedPage.isHas_more() ? feedPage.isHas_more() : false;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (rootView != null) {
      ((ViewGroup) rootView.getParent()).removeView(rootView);
    }
  }

  public void initFeedScroll() {

    listRecyclerView.addOnScrollListener(
      new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
          // Pull-to-refresh is switched off while a scroll step moves toward the end by more than
          // 2 px, and back on for any smaller, zero or upward step. For example, dy 5 disables it
          // and dy -3 enables it.
          refreshLayout.setPtrHandleDisable(dy > 2);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }
      }
    );
    listRecyclerView.addOnScrollListener(new FeedScrollListener(this));

  }


  private void showLoadFail() {
    loadFailLayout.setVisibility(View.VISIBLE);
    loadFailLayout.setOnClickListener(new RefreshClickListener(this));
  }

  private void hideLoadFail() {
    loadFailLayout.setVisibility(View.GONE);
    loadFailLayout.setOnClickListener(null);
  }

}
