/*
 * Builds header and footer views, each with a loading indicator, for a SuperSwipeRefreshLayout and
 * forwards refresh settings and listeners to that layout. On a failed refresh or load-more, the
 * matching indicator is hidden and its view becomes clickable. Taps on that view are routed to the
 * context if it implements RefershLayoutClickInterface.
 */
package com.fenlaren.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.fenlaren.R;
import com.fenlaren.weight.SuperSwipeRefreshLayout;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * 刷新布局的头部与底部视图管理类
 */
public class SuperRefreshManager{

    private Context mContext;

    private View mHeadView;
    private View mFooterView;

    private AVLoadingIndicatorView headAVLoadingIndicatorView;
    private AVLoadingIndicatorView footAVLoadingIndicatorView;

    private LayoutInflater mLayoutInflater;

    private SuperSwipeRefreshLayout mSuperSwipeRefreshLayout;

    /**
     * The layout gets its header and footer before the constructor returns, so callers only need
     * to add listeners afterwards.
     */
    public SuperRefreshManager(Context context,SuperSwipeRefreshLayout superSwipeRefreshLayout){

        this.mContext = context;
        this.mSuperSwipeRefreshLayout = superSwipeRefreshLayout;

        if (mContext instanceof RefershLayoutClickInterface) {
            refershLayoutClickInterface = (RefershLayoutClickInterface) mContext;
        }

        LayoutInflater.from(mContext);

        mHeadView = LayoutInflater.from(mContext).inflate(R.layout.header_view, null);
        mFooterView = LayoutInflater.from(mContext).inflate(R.layout.footer_view, null);

        // Both header_view and footer_view must contain a view with id avi of type
        // AVLoadingIndicatorView, or the casts fail or later calls hit null.
        headAVLoadingIndicatorView = (AVLoadingIndicatorView) mHeadView.findViewById(R.id.avi);
        footAVLoadingIndicatorView = (AVLoadingIndicatorView) mFooterView.findViewById(R.id.avi);

        initSuperSwipeRefreshLayout();
    }

    public void initSuperSwipeRefreshLayout(){
        mSuperSwipeRefreshLayout.setFooterView(mFooterView);
        mSuperSwipeRefreshLayout.setHeaderView(mHeadView);
    }

    public void setOnPullRefreshListener(SuperSwipeRefreshLayout.OnPullRefreshListener onPullRefreshListener){
        mSuperSwipeRefreshLayout.setOnPullRefreshListener(onPullRefreshListener);
    }

    public void setOnPushLoadMoreListener(SuperSwipeRefreshLayout.OnPushLoadMoreListener onPushLoadMoreListener){
        mSuperSwipeRefreshLayout.setOnPushLoadMoreListener(onPushLoadMoreListener);
    }

    public void setLoadMore(boolean loadMore){
        mSuperSwipeRefreshLayout.setLoadMore(loadMore);
    }

    public void setRefreshing(boolean refreshing){
        mSuperSwipeRefreshLayout.setRefreshing(refreshing);
    }

    public void setNeedPullRefresh(boolean needPullRefresh){
        mSuperSwipeRefreshLayout.setNeedPullRefresh(needPullRefresh);
    }

    /**
     * This class never removes the footer listener or makes the indicator visible again, so both
     * stay as set here after a retry.
     */
    public void loadMoreError(){
        footAVLoadingIndicatorView.setVisibility(View.GONE);

        mFooterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refershLayoutClickInterface != null)
                    refershLayoutClickInterface.loadmoreClick();
            }
        });
    }

    /**
     * The header follows the same retry path: taps call refereshClick, and with a context that
     * lacks the interface a tap does nothing.
     */
    public void refreshError(){
        headAVLoadingIndicatorView.setVisibility(View.GONE);

        mHeadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refershLayoutClickInterface != null)
                    refershLayoutClickInterface.refereshClick();
            }
        });
    }

    /**
     * Stays null unless the constructor's context implements the interface, which is why both
     * click handlers check it.
     */
    RefershLayoutClickInterface refershLayoutClickInterface;
    public interface RefershLayoutClickInterface{
        void loadmoreClick();
        void refereshClick();
    }

    /**
     * Hides both indicators at once; this class never makes either one visible again.
     */
    public void changeRefreshStatus(){
        headAVLoadingIndicatorView.setVisibility(View.GONE);
        footAVLoadingIndicatorView.setVisibility(View.GONE);
    }

    public void setNeedPushLoadMore(boolean needPushLoadMore){
        mSuperSwipeRefreshLayout.setNeedPushLoadMore(needPushLoadMore);
    }
}
