/*
 * Stands in for PullToRefreshListView (com.lee.pullrefresh): a PullToRefreshBase over a ListView
 * that can also load more on its own when a scroll stops at the end of the list (scroll load),
 * showing a "more" footer inside the list while it loads.
 */
package com.lee.pullrefresh.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.ListView;

public abstract class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private ListView mListView;
    private LoadingLayout mMoreFooter;
    private boolean mScrollLoadEnabled;
    private boolean mHasMoreData = true;
    private AbsListView.OnScrollListener mScrollListener;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The footer shown inside the list while a scroll load runs. */
    protected abstract LoadingLayout createMoreFooterLoadingLayout(Context context);

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        mListView = new ListView(context);
        // Starts a scroll load when a scroll stops at the end, then passes the event on.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mScrollLoadEnabled && mHasMoreData && mMoreFooter.getState() != LoadingLayout.State.REFRESHING
                        && (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING)
                        && mListView.getAdapter() != null
                        && mListView.getLastVisiblePosition() >= mListView.getAdapter().getCount() - 1) {
                    mMoreFooter.setState(LoadingLayout.State.REFRESHING);
                    if (mRefreshListener != null) mRefreshListener.onPullUpToRefresh(PullToRefreshListView.this);
                }
                if (mScrollListener != null) mScrollListener.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mScrollListener != null) mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
        return mListView;
    }

    /** Scroll load: when on, a scroll that stops at the end of the list calls onPullUpToRefresh. */
    public void setScrollLoadEnabled(boolean enabled) {
        mScrollLoadEnabled = enabled;
        if (enabled && mMoreFooter == null) {
            mMoreFooter = createMoreFooterLoadingLayout(getContext());
            // A list keeps room for a footer even when it is GONE, so the footer sits in a holder
            // that shrinks to nothing when it hides.
            FrameLayout holder = new FrameLayout(getContext());
            holder.addView(mMoreFooter, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            mListView.addFooterView(holder, null, false);
        }
        if (mMoreFooter != null) mMoreFooter.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setHasMoreData(boolean hasMoreData) {
        mHasMoreData = hasMoreData;
        if (mMoreFooter != null && mMoreFooter.getState() != LoadingLayout.State.REFRESHING) {
            mMoreFooter.setState(hasMoreData ? LoadingLayout.State.RESET : LoadingLayout.State.NO_MORE_DATA);
        }
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mScrollListener = listener;
    }

    @Override
    public void onPullUpRefreshComplete() {
        super.onPullUpRefreshComplete();
        if (mMoreFooter != null) {
            mMoreFooter.setState(mHasMoreData ? LoadingLayout.State.RESET : LoadingLayout.State.NO_MORE_DATA);
        }
    }

    @Override
    protected boolean isReadyForPullDown() {
        Adapter adapter = mListView.getAdapter();
        if (adapter == null || adapter.isEmpty()) return true;
        View first = mListView.getChildAt(0);
        return mListView.getFirstVisiblePosition() == 0 && first != null && first.getTop() >= mListView.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullUp() {
        Adapter adapter = mListView.getAdapter();
        if (!mHasMoreData) return false;
        if (adapter == null || adapter.isEmpty()) return true;
        View last = mListView.getChildAt(mListView.getChildCount() - 1);
        return mListView.getLastVisiblePosition() >= adapter.getCount() - 1 && last != null
                && last.getBottom() <= mListView.getHeight() - mListView.getPaddingBottom();
    }
}
