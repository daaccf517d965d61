/*
 * Shows the community feed: a banner header and a paged list, with pull-to-refresh, load-more, a
 * failure layout with retry, and a publish button. initData or loadCommunity requests the first
 * page. CommunityPageCallback stores communityEntity and listEntry and calls showEntities, which
 * builds the FeedAdapter once and afterwards only notifies it. When the adapter binds its header,
 * onHeaderBound finds the banner and fills it from communityEntity. loadMore pages on from
 * listEntry's next sort value, and CommunityListCallback replaces listEntry and appends to
 * entities, which the adapter and CommunityItemClickListener both read.
 */
package app.community;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.ApiUrls;
import app.api.AppConfig;
import app.discovery.FeedAdapter;
import com.fenlaren.fragment.BaseCommonFragment;
import com.fenlaren.utils.EmptyUtil;
import com.fenlaren.utils.ImageUtil;
import com.fenlaren.utils.PlusDialogUtils;
import com.fenlaren.weight.CommonTitleBar;
import com.fenlaren.weight.MyCBPageChangeListener;
import com.fenlaren.weight.MyConvenlentBanner;
import com.fenlaren.weight.MyPtrClassicFrameLayout;
import com.bigkoo.convenientbanner.holder.Holder;
import com.calvavex.R;
import com.calvavex.entity.CommunityEntity;
import com.calvavex.entity.MultipleEntity;
import com.calvavex.weight.LoadingDialog;
import com.calvavex.weight.MyPtrClassicHeader;
import network.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class CommunityFragment extends BaseCommonFragment implements FeedAdapter.OnLoadMoreListener {
    /**
     * Package-private, like several fields below, so the callbacks and listeners in this package
     * read and write them directly.
     */
    MyPtrClassicFrameLayout refreshLayout;
    /**
     * Created together with the adapter in showEntities, so it stays null until the first
     * non-empty page; the scroll listener reads the last visible position from it.
     */
    LinearLayoutManager layoutManager;
    MyPtrClassicHeader header;
    private View loadFailLayout;
    private TextView titleText;
    private TextView leftText;
    private TextView rightText;
    private RecyclerView recyclerView;
    private FloatingActionButton floatingButton;
    private List<View> views = new ArrayList<View>();
    /**
     * Handed to FeedAdapter and only ever cleared and refilled in place, so the adapter always
     * sees the current items.
     */
    ArrayList<MultipleEntity> entities = new ArrayList();

    FeedAdapter adapter;
    /**
     * Latest first-page response; bindBanner reads its banners whenever the header is bound.
     */
    CommunityEntity communityEntity;
    /**
     * Paging state, overwritten by both the first-page and the next-page response; hasMore and
     * loadMore read has_more and the next sort value from it.
     */
    CommunityEntity.ListEntry listEntry;
    List<CommunityEntity.BannerEntry> banners = new ArrayList();
    private CommonTitleBar titleBar;
    private View titleLayout;
    /**
     * Holds the last visible adapter position, written by CommunityScrollListener while scrolling.
     */
    int currentPage;
    private boolean tipPending = false;
    private MyConvenlentBanner banner;

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation happens once; later calls return the cached rootView, which onDestroyView
        // detaches from its old parent so it can be attached again.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_community, null);
            titleLayout = rootView.findViewById(R.id.titlelayout);
            loadFailLayout = rootView.findViewById(R.id.loadfial_layout);
            leftText = (TextView) rootView.findViewById(R.id.left);
            leftText.setVisibility(View.GONE);
            titleText = (TextView) rootView.findViewById(R.id.title);
            rightText = (TextView) rootView.findViewById(R.id.right);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_community);
            refreshLayout = (MyPtrClassicFrameLayout) rootView.findViewById(R.id.superSwipeRefreshLayout);
            floatingButton = (FloatingActionButton) rootView.findViewById(R.id.floatingactionbutton);
            floatingButton.setOnClickListener(new PublishClickListener(this));
            initPullRefresh();
        }
        return rootView;
    }

    /**
     * tipPending is set only through loadCommunity(true) by pull-to-refresh. The result then
     * appears as a tip below the title bar, and the flag is cleared. Without it, the failure
     * layout with its retry click is shown on failure.
     */
    void showLoadResult(int loadResult) {
        if (this.tipPending) {
            PlusDialogUtils plusDialogUtils = new PlusDialogUtils(this.activity);
            plusDialogUtils.showTopTip(this.titleLayout.getHeight(), loadResult);
            this.tipPending = false;
            return;
        }
        // A success without a pending tip adds nothing here, because showEntities has already
        // hidden the failure layout for a non-empty page.
        if (loadResult == PlusDialogUtils.loadDataFail) showLoadFail();
    }

    @Override
    protected void initData() {
        titleText.setText("社区");
        LoadingDialog.showLoading(activity);
        requestCommunity();
    }

    private void initPullRefresh() {
        header = new MyPtrClassicHeader(activity);
        refreshLayout.setHeaderView(header);
        // The refresh layout's own load-more is off; paging comes from the RecyclerView scroll
        // listener instead.
        refreshLayout.setLoadMoreEnable(false);
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setPtrHandler(new RefreshHandler(this));
    }

    @Override
    public void onHeaderBound(FeedAdapter.FeedViewHolder viewHolder) {
        // Called by FeedAdapter when it binds the header row from head_fragment_community. The
        // banner view lives in that row, so it is found here, and bindBanner runs again on each
        // such bind.
        banner = (MyConvenlentBanner) viewHolder.findView(R.id.view_pager);
        bindBanner();
    }

    @Override
    public void onLoadMore() {
        loadMore();
    }

    /**
     * Clears the current items so the reloaded first page replaces the list rather than adding to
     * it. showTip marks the result for a top tip.
     */
    void loadCommunity(boolean showTip) {
        if (!EmptyUtil.isEmpty(this.entities)) {
            this.entities.clear();
        }
        // Notifying right after the clear stops the RecyclerView from holding rows the list no
        // longer has while the request is pending.
        if (this.adapter != null) this.adapter.notifyDataSetChanged();
        this.tipPending = showTip;
        requestCommunity();
    }

    private void bindBanner() {
        if (!EmptyUtil.isEmpty(this.communityEntity.getBanner())) {
            if (!EmptyUtil.isEmpty(this.banners)) {
                this.banners.clear();
            }
            this.banners.addAll(this.communityEntity.getBanner());
            // After the first setup the banner already has a page adapter, and since banners was
            // refilled in place, a notify is enough; pages, indicator, click listener and
            // auto-turning are set up only once.
            if (this.banner.getPageAdapter() != null) {
                this.banner.notifyDataSetChanged();
            } else if (this.banners.size() > 0) {
                // Turning is stopped before setPages and restarted below with a 5000 ms interval.
                if (this.banner.isTurning()) {
                    this.banner.stopTurning();
                }
                this.banner.setPages(new CommunityBannerHolderCreator(this), this.banners).setPageIndicator(new int[]{R.drawable.whitecircle, R.drawable.whitedicator}).setPageIndicatorAlign(MyConvenlentBanner.PageIndicatorAlign.CENTER_HORIZONTAL).setOnItemClickListener(new CommunityBannerClickListener(this));
                this.banner.setOnPageChangeListener(new MyCBPageChangeListener(this.banner.getmPointViews(), new int[]{R.drawable.whitecircle, R.drawable.whitedicator}));
                this.banner.startTurning(5000);
            } else {
                this.banner.setCanLoop(false);
            }
        }
    }

    //加载动态内容
    void showEntities(List<MultipleEntity> list) {
        // An empty or null page changes no views and no data.
        if (!EmptyUtil.isEmpty(list)) {
            floatingButton.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.VISIBLE);
            hideLoadFail();
            this.entities.addAll(list);
            // The layout manager, adapter, header layout, scroll listener and item click listener
            // are created on the first non-empty page only; later pages just notify the existing
            // adapter of the grown list.
            if (this.adapter == null) {
                layoutManager = new LinearLayoutManager(activity);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);
                adapter = new FeedAdapter(activity, this, entities);
                attachScrollListener();
                this.adapter.setHeaderLayoutId(R.layout.head_fragment_community);
                recyclerView.setAdapter(adapter);
                this.adapter.setItemClickListener(new CommunityItemClickListener(this));
            } else {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //加载社区所有内容的请求
    private void requestCommunity() {
        // Fetches banners and the first list slice together; CommunityPageCallback writes the
        // result back into this fragment.
        new HttpRequest(ApiUrls.ApiEndpoints.INDEX_COMMUNITY).execute(new CommunityPageCallback(this));
    }

    final void loadMore() {
        // Without a listEntry, or when has_more is false, LOAD_END is set and no request is
        // sent.
        if (!hasMore()) {
            this.adapter.setLoadState(FeedAdapter.LOAD_END);
        } else {
            // Asks for PAGE_SIZE items starting at the latest next_sort_value;
            // CommunityListCallback then overwrites listEntry, which moves the cursor for the next
            // call.
            new HttpRequest(ApiUrls.ApiEndpoints.FEED_QUESTION_FETCH).addParam("by_sort_value", String.valueOf(this.listEntry.getNext_sort_value())).addParam("count", String.valueOf(AppConfig.PagingConfig.PAGE_SIZE)).execute(new CommunityListCallback(this));
        }
    }

    private boolean hasMore() {
        // Gives has_more of the latest listEntry, or false before any response has set it.
        return this.listEntry != null && this.listEntry.isHas_more() ? this.listEntry.isHas_more() : false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView != null) {
            // rootView is kept for reuse by initViews, so it is removed from its parent here;
            // Android throws when adding a view that still has a parent.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        }
    }

    public void attachScrollListener() {
        this.recyclerView.addOnScrollListener(new CommunityScrollListener(this));
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        //左右滑动的时候回调
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {

        }
    }

    private void showLoadFail() {
        this.loadFailLayout.setVisibility(View.VISIBLE);
        // A tap reloads the first page without a tip; hideLoadFail removes this listener once a
        // non-empty page is shown.
        this.loadFailLayout.setOnClickListener(new CommunityRetryClickListener(this));
    }

    private void hideLoadFail() {
        this.loadFailLayout.setVisibility(View.GONE);
        this.loadFailLayout.setOnClickListener(null);
    }


    /**
     * Banner page holder: createView makes one ImageView stretched to fill the page, and UpdateUI
     * loads the given entry's cover image into it.
     */
    class BannerImageHolder implements Holder {
        private ImageView imageView;

        BannerImageHolder() {
        }

        @Override
        public View createView(Context context) {
            this.imageView = new ImageView(context);
            this.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return this.imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, Object data) {
            bindImage(context, position, (CommunityEntity.BannerEntry) data);
        }

        public void bindImage(Context context, int position, CommunityEntity.BannerEntry banner) {
            ImageUtil.showImage(banner.getCover_url(), this.imageView);
        }
    }
}
