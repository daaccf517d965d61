package app.community;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.ApiUrls;
import app.api.AppConfig;
import app.discovery.FeedAdapter;
import app.discovery.IdeaAdapter;
import com.fenlaren.fragment.BaseCommonFragment;
import com.fenlaren.manager.SuperRefreshManager;
import com.fenlaren.utils.EmptyUtil;
import com.fenlaren.utils.ImageUtil;
import com.fenlaren.utils.PlusDialogUtils;
import com.fenlaren.weight.MyCBPageChangeListener;
import com.fenlaren.weight.MyConvenlentBanner;
import com.fenlaren.weight.MyHorizontalRecyclerView;
import com.fenlaren.weight.MyPtrClassicFrameLayout;
import com.fenlaren.weight.MyRecyclerView;
import com.bigkoo.convenientbanner.holder.Holder;
import com.calvavex.R;
import com.calvavex.entity.CollocationEntity;
import com.calvavex.entity.MultipleEntity;
import com.calvavex.weight.LoadingDialog;
import com.calvavex.weight.MyPtrClassicHeader;
import network.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a header with a banner and an idea row above a paged feed. Feed items pile up across pages
 * and are cleared only by ReloadRunnable before a refetch.
 */
public class CollocationFragment extends BaseCommonFragment implements SuperRefreshManager.RefershLayoutClickInterface, FeedAdapter.OnLoadMoreListener {



    private View titleLayout;               //头部布局

    private View loadFailLayout;

    private TextView leftText;              //左浮动字

    private TextView titleText;             //标题

    private TextView rightText;             //右浮动字


    private MyRecyclerView recyclerView;

    MyPtrClassicFrameLayout refreshLayout;

    MyPtrClassicHeader header;

    List<CollocationEntity.BannerEntry> banners = new ArrayList<>();

    List<CollocationEntity.IdeaEntry> ideas = new ArrayList<>();

    ArrayList<MultipleEntity> items = new ArrayList<>();

    CollocationEntity collocationEntity;

    LinearLayoutManager layoutManager;

    FeedAdapter feedAdapter;

    boolean showTip = false;

    private IdeaAdapter ideaAdapter;

    CollocationEntity.ListEntry listEntry;

    public int scrollPosition;

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is built once and reused when the view is recreated, so the view fields
        // stay valid. onDestroyView detaches it from its old parent for this reason.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_collocation, null);
            titleLayout = rootView.findViewById(R.id.titlelayout);
            loadFailLayout = rootView.findViewById(R.id.loadfial_layout);
            leftText = (TextView) rootView.findViewById(R.id.left);
            leftText.setVisibility(View.GONE);
            titleText = (TextView) rootView.findViewById(R.id.title);
            rightText = (TextView) rootView.findViewById(R.id.right);

            recyclerView = (MyRecyclerView) rootView.findViewById(R.id.rv_list);
            refreshLayout = (MyPtrClassicFrameLayout) rootView.findViewById(R.id.superSwipeRefreshLayout);

            initHeader();
        }
        return rootView;
    }

    private void initHeader() {
        header = new MyPtrClassicHeader(activity);
        refreshLayout.setHeaderView(header);
        // Paging comes from the adapter's onLoadMore callback, so the refresh layout's own
        // load-more stays off.
        refreshLayout.setLoadMoreEnable(false);
        // Keeps horizontal swipes on the banner and idea row from starting a pull-to-refresh.
        refreshLayout.disableWhenHorizontalMove(true);

        refreshLayout.setPtrHandler(new CollocationRefreshHandler(this));
    }


    @Override
    protected void initData() {
        titleText.setText("搭配");
        // Only this first load shows the blocking dialog. Later reloads go through postRefresh.
        LoadingDialog.show(activity);
        fetchIndex();
    }

    // reloads the page after a short delay
    void postRefresh(boolean refresh) {
        // Runs the reload 720 ms later on this thread's looper. refresh=true marks a pull or
        // button refresh, so the result is reported as a top tip rather than through the fail
        // layout.
        new Handler().postDelayed(new ReloadRunnable(this, refresh), 720);
    }


    /**
     * A null or empty batch changes nothing, not even the fail layout. The first non-empty batch
     * builds the adapter over items, and later batches reuse it.
     */
    void showEntities(List<MultipleEntity> data) {
        if (!EmptyUtil.isEmpty(data)) {
            refreshLayout.setVisibility(View.VISIBLE);
            hideLoadFailed();
            items.addAll(data);
            if (feedAdapter == null) {
                layoutManager = new LinearLayoutManager(activity);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);
                feedAdapter = new FeedAdapter(activity, this, items);
                feedAdapter.setHeaderLayoutId(R.layout.head_fragment_collocation);
                recyclerView.setAdapter(feedAdapter);
                // Added together with the adapter, so the scroll listener is attached only once.
                addScrollListener();

                feedAdapter.setItemClickListener(new IndexIdeaClickListener(this));
            } else {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    public void loadmoreClick() {
        loadMore();
    }

    @Override
    public void refereshClick() {
        postRefresh(true);
    }

    public void addScrollListener() {
        recyclerView.addOnScrollListener(new IndexIdeaScrollListener(this));
    }


    @Override
    public void onHeaderBound(FeedAdapter.FeedViewHolder holder) {
        MyConvenlentBanner viewPager = (MyConvenlentBanner) holder.findView(R.id.view_pager);
        MyHorizontalRecyclerView rv_idea = (MyHorizontalRecyclerView) holder.findView(R.id.rv_idea);

        bindBanner(viewPager);
        bindIdeas(rv_idea);
    }

    /**
     * showTip is used up here, so only the first result after a refresh shows a tip of the given
     * type. Otherwise a failure shows the fail layout.
     */
    void showLoadResult(int tipType) {
        if (showTip) {
            PlusDialogUtils plusDialogUtils = new PlusDialogUtils(activity);
            // The tip is given the title bar height.
            plusDialogUtils.showTopTip(titleLayout.getHeight(), tipType);
            showTip = false;
        } else if (tipType == PlusDialogUtils.loadDataFail) {
            showLoadFailed();
        }
    }

    @Override
    public void onLoadMore() {
        loadMore();
    }

    /**
     * Runs on every header bind. Setup happens only while the banner has no page adapter:
     * indicator dots, click handling and a page turn every 5000 ms. Any exception is logged so the
     * rest of the header still binds.
     */
    private void bindBanner(MyConvenlentBanner viewPager) {
        try{
        //设置广告banner
        if (!EmptyUtil.isEmpty(collocationEntity.getBanner())) {
            // Clearing first makes banners match the latest response instead of growing on each
            // bind.
            if (!EmptyUtil.isEmpty(banners))
                banners.clear();
            banners.addAll(collocationEntity.getBanner());
            if (viewPager.getPageAdapter() != null) {
                viewPager.notifyDataSetChanged();
            } else {
                if (banners.size()>0) {
                    viewPager.setPages(new IdeaBannerHolderCreator(this),
                            banners).setPageIndicator(new int[]{R.drawable.whitecircle, R.drawable.whitedicator})
                            .setPageIndicatorAlign(MyConvenlentBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                            .setOnItemClickListener(new IdeaBannerClickListener(this));
                    // Uses the same two indicator drawables as setPageIndicator so the dots match.
                    viewPager.setOnPageChangeListener(new MyCBPageChangeListener(viewPager.getmPointViews(), new int[]{R.drawable.whitecircle, R.drawable.whitedicator}));
                    viewPager.startTurning(5000);
                }else {
                    viewPager.setCanLoop(false);
                }
            }
        }
        }catch (Exception e){
            e.printStackTrace();
        }

    }



    /**
     * A null or empty idea list leaves the previous row unchanged. The adapter is created once
     * over ideas and reused afterwards.
     */
    private void bindIdeas(MyHorizontalRecyclerView rv_idea) {
        if (!EmptyUtil.isEmpty(collocationEntity.getIdea())) {
            if (!EmptyUtil.isEmpty(ideas))
                ideas.clear();
            ideas.addAll(collocationEntity.getIdea());
            //设置灵感数据
            if (ideaAdapter == null) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                rv_idea.setLayoutManager(layoutManager);
                ideaAdapter = new IdeaAdapter(activity, ideas);
                rv_idea.setAdapter(ideaAdapter);

                ideaAdapter.setOnItemClickListener(new IdeaItemClickListener(this));
            } else {
                rv_idea.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * One ImageView per banner page, created in createView and filled in UpdateUI. FIT_XY
     * stretches the cover to the page size.
     */
    class BannerHolder implements Holder {

        private ImageView imageView;

        @Override
        public void UpdateUI(Context context, int position, Object data) {
            loadCover(context, position, (CollocationEntity.BannerEntry) data);
        }

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        public void loadCover(Context context, int position, CollocationEntity.BannerEntry bannerEntry) {
            ImageUtil.showImage(bannerEntry.getCover_url(), imageView);
        }
    }


    public class EmptyPageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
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

    private boolean hasMore() {
        // False until a list page has arrived, and false when that page reports no more.
        return listEntry != null && listEntry.isHas_more() ? listEntry.isHas_more() : false;
    }


    final void fetchIndex() {
        new HttpRequest(ApiUrls.ApiEndpoints.INDEX_IDEA)
                .execute(new IdeaPageCallback(this));
    }


    /**
     * Without more pages the adapter gets LOAD_END and no request is sent. Otherwise the next
     * page starts at the last page's next_sort_value, 10 items at a time.
     */
    final void loadMore() {
        if (!hasMore()) {
            feedAdapter.setLoadState(FeedAdapter.LOAD_END);
        } else {
            new HttpRequest(ApiUrls.ApiEndpoints.FEED_IDEA_FETCH)
                    .addParam("by_sort_value", String.valueOf(listEntry.getNext_sort_value()))
                    .addParam("count", String.valueOf(AppConfig.PagingConfig.PAGE_SIZE))
                    .execute(new IdeaListCallback(this));
        }
    }


    @Override
    public void onDestroyView() {
        // The reused root view must leave its old parent, or adding it to the next container
        // throws IllegalStateException.
        super.onDestroyView();
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    private void showLoadFailed() {
        loadFailLayout.setVisibility(View.VISIBLE);
        // Retry uses postRefresh(false), so a failed retry shows this layout again instead of a
        // tip.
        loadFailLayout.setOnClickListener(new RetryClickListener(this));
    }

    private void hideLoadFailed() {
        loadFailLayout.setVisibility(View.GONE);
        loadFailLayout.setOnClickListener(null);
    }
}
