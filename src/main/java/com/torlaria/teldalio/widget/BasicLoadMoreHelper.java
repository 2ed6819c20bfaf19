/*
 * Adds load-more paging to a RecyclerView whose adapter is a HeaderViewRecyclerAdapter.
 * initMoreLoad adds a footer and installs a touch listener plus a scroll listener chosen by the
 * layout manager's type. On each scroll, while more data is expected, loadMoreData checks whether
 * the end is near; if so it marks a load as running, shows the footer and calls the listener. The
 * caller ends each round with loadMoreCompleted and reports exhaustion with hasMoreData. These
 * callbacks share the flags mIsTouch, mLoading, mHasMoreData and mShowFooter.
 */
package com.torlaria.teldalio.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.torlaria.teldalio.adapter.HeaderViewRecyclerAdapter;

import java.lang.reflect.Field;

public class BasicLoadMoreHelper {

    private HeaderViewRecyclerAdapter mAdapter;

    private RecyclerView mRecyclerView;

    /**
     * True from a drag (ACTION_MOVE) until the finger lifts or the gesture is cancelled.
     */
    private boolean mIsTouch = false;

    /**
     * Set when onLoad fires and cleared only by loadMoreCompleted; while it is set, no further
     * onLoad is made.
     */
    private boolean mLoading = false;

    /**
     * While false, the scroll listeners skip the end check entirely.
     */
    private boolean mHasMoreData = true;

    private BaseMoreLoadLayout mFooterView;

    /**
     * Keeps onLoading from running again while the footer is already shown; hide and reset clear
     * it.
     */
    private boolean mShowFooter = false;

    private Context mContext;

    private OnLoadMoreListener mLoadMoreListener;

    public interface OnLoadMoreListener{
        public void onLoad();
    }

    public BasicLoadMoreHelper( Context context ){
        mContext = context;
    }

    /**
     * The layout manager must already be set: with none, or with a type not matched below, no
     * scroll listener is added and loads never fire. setOnTouchListener replaces any touch
     * listener already on the RecyclerView.
     */
    public void initMoreLoad(RecyclerView recyclerView, HeaderViewRecyclerAdapter adapter ) {
        mRecyclerView = recyclerView;
        mRecyclerView.setOnTouchListener( mTouchListener );
        mAdapter = adapter;

        mFooterView = createFooterView(recyclerView);
        adapter.addFooterView(mFooterView);
        // The footer starts in its reset state, which the default layout shows collapsed to zero
        // size.
        mFooterView.onReset();

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        // StaggeredGridLayoutManager is tested first, and GridLayoutManager before
        // LinearLayoutManager, because GridLayoutManager extends LinearLayoutManager and would
        // otherwise match the linear branch.
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            StaggeredScrollListener staggeredScrollListener = new StaggeredScrollListener(
                        staggeredGridLayoutManager);
            recyclerView.addOnScrollListener(staggeredScrollListener);
        } else if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            GridScrollListener gridScrollListener = new GridScrollListener(
                     gridLayoutManager);
            recyclerView.addOnScrollListener(gridScrollListener);
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            LinearScrollListener linearScrollListener = new LinearScrollListener(
                    linearLayoutManager);
            recyclerView.addOnScrollListener(linearScrollListener);
        }
    }

    private View.OnTouchListener mTouchListener= new View.OnTouchListener(){
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch ( event.getAction() ){
                case MotionEvent.ACTION_MOVE:
                   mIsTouch = true;
                   break;

                case MotionEvent.ACTION_UP :
                case MotionEvent.ACTION_CANCEL:
                    mIsTouch = false;
                    break;
            }
            // Returning false leaves the event to RecyclerView, so scrolling itself is unaffected.
            return false;
        }
    };

    class LinearScrollListener extends RecyclerView.OnScrollListener {

        LinearLayoutManager manager;

        public LinearScrollListener( LinearLayoutManager linearLayoutManager) {
            manager = linearLayoutManager;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if( mHasMoreData ){
                int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
                // getChildCount counts the views currently laid out, not adapter items. With first
                // visible 10, 5 children and 16 items, 10 + 5 + 1 = 16 reaches the count and a
                // load starts.
                int childCount = manager.getChildCount();
                int itemCount = manager.getItemCount();
                loadMoreData(firstVisibleItemPosition, childCount, itemCount);
            }
        }
    }

    class GridScrollListener extends RecyclerView.OnScrollListener {

        GridLayoutManager manager;

        public GridScrollListener( GridLayoutManager gridLayoutManager) {
            manager = gridLayoutManager;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if( mHasMoreData ){
                int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
                int childCount = manager.getChildCount();
                int itemCount = manager.getItemCount();
                loadMoreData(firstVisibleItemPosition, childCount, itemCount);
            }
        }
    }

    class StaggeredScrollListener extends RecyclerView.OnScrollListener{

        StaggeredGridLayoutManager manager;

        public StaggeredScrollListener( StaggeredGridLayoutManager staggeredGridLayoutManager ){
            manager = staggeredGridLayoutManager;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if( mHasMoreData ){
                // For staggered grids, the smallest first-visible position across all spans is
                // used.
                int firstVisibleItemPosition = getFirstVisibleItemPosition(manager);
                int childCount = manager.getChildCount();
                int itemCount = manager.getItemCount();
                loadMoreData( firstVisibleItemPosition, childCount, itemCount );
            }
        }
    }

    /**
     * Must be called after each load so the next scroll can trigger one; the footer is hidden here
     * only if hasMoreData(false) was reported earlier.
     */
    public void loadMoreCompleted(){
        mLoading = false;
        // 没有更多数据时隐藏底部加载视图
        if (!mHasMoreData) {
           hideMoreLoadView();
        }
    }

    /**
     * With has false and items present, the footer switches to its no-more state. In every other
     * case, including has false on an empty list, it is reset.
     */
    public void hasMoreData( boolean has ){
        mHasMoreData = has;
        if( !has && !isAdapterEmpty() ){
            hideMoreLoadView();
        }else{
            resetMoreLoadView();
        }
    }

    /**
     * Counts only the wrapped items, not headers or the footer; with no adapter set yet it returns
     * false.
     */
    private boolean isAdapterEmpty(){
        return mAdapter != null && mAdapter.getWrappedItemCount() == 0;
    }

    private void tailPositionInScreen(){
        int first = 0;
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if( layoutManager instanceof StaggeredGridLayoutManager ){
            StaggeredGridLayoutManager staggeredLayout = (StaggeredGridLayoutManager) layoutManager;
            first = findFirstVisibleItemPosition(staggeredLayout);
        }else if( layoutManager instanceof GridLayoutManager ){
            GridLayoutManager gridLayout = (GridLayoutManager) layoutManager;
            first = gridLayout.findFirstVisibleItemPosition();
        }else if( layoutManager instanceof  LinearLayoutManager ){
            LinearLayoutManager linearLayout = (LinearLayoutManager) layoutManager;
            first = linearLayout.findFirstVisibleItemPosition();
        }
        int next = first + layoutManager.getChildCount() + 1;
        if( next >= layoutManager.getItemCount() ){
            hideMoreLoadView();
        }
    }

    // 获取自定义的footerView，自己可以重写
    protected BaseMoreLoadLayout createFooterView(RecyclerView recyclerView) {
        BasicLoadMoreLayout loadMoreLayout = new BasicLoadMoreLayout( mContext );
        setFooterView(loadMoreLayout, recyclerView);
        return loadMoreLayout;
    }

    // 自定义footerView 需调用此方法，参数同我传过去的是一样的，自己可以定制显示样式等
    protected void setFooterView(BaseMoreLoadLayout footerView, RecyclerView recyclerView) {
        ViewGroup.LayoutParams layoutParams = footerView.getLayoutParams();
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // In a staggered grid the footer gets full-span params so it covers every column, copying
        // any width and height it already has. Other managers keep existing params and only get
        // wrap-content ones when the footer has none.
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if( layoutParams != null ){
                params.width = layoutParams.width;
                params.height = layoutParams.height;
            }
            params.setFullSpan(true);
            footerView.setLayoutParams( params );
        } else {
            if( layoutParams == null ){
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT );
                footerView.setLayoutParams( layoutParams );
            }
        }
    }

    // 通过反射确认 mPrimaryOrientation 可读后再取首个可见位置
    private int findFirstVisibleItemPosition(StaggeredGridLayoutManager staggeredLayout) {
        Object object = null;
        try {
            Field field = staggeredLayout.getClass().getDeclaredField("mPrimaryOrientation");
            if (field != null) {
                field.setAccessible(true);
                object = field.get(staggeredLayout);
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        if (object != null) {
            return getFirstVisibleItemPosition(staggeredLayout);
        }
        return 0;
    }


    /**
     * Each span reports its own first visible position, and the smallest is taken: spans at 4, 2
     * and 3 give 2.
     */
    private int getFirstVisibleItemPosition(StaggeredGridLayoutManager staggeredLayout) {
        int[] firstPositions = new int[staggeredLayout.getSpanCount()];
        staggeredLayout.findFirstVisibleItemPositions(firstPositions);
        // 找出其中最小的
        int min = firstPositions[0];
        for (int value : firstPositions) {
            if (value < min) {
                min = value;
            }
        }
        return min;
    }

    private void loadMoreData(int firstVisibleItemPosition, int childCount, int itemCount) {
        if ( mLoadMoreListener == null ) {
            return;
        }

        // Near the start, no load fires unless the user is dragging. With one header and first
        // visible position 1, 1 - 1 = 0, so the method returns while mIsTouch is false.
        if( firstVisibleItemPosition - mAdapter.getHeaderCount() <= 0 && !mIsTouch ){
            return;
        }

        // mLoading is set before onLoad, so a scroll during the listener's work cannot start a
        // second load.
        if( !mLoading && (firstVisibleItemPosition + childCount + 1) >= itemCount ){
            mLoading = true;
            showMoreLoadView();
            mLoadMoreListener.onLoad();
        }
    }

    private void showMoreLoadView(){
        if(mFooterView != null && !mShowFooter) {
            mShowFooter = true;
            mFooterView.onLoading();
        }
    }

    /**
     * Clearing mShowFooter lets a later showMoreLoadView call onLoading again.
     */
    private void hideMoreLoadView(){
        if(mFooterView != null) {
            mShowFooter = false;
            mFooterView.onNoMoreData();
        }
    }

    /**
     * Public counterpart of hideMoreLoadView: it puts the footer into its reset state and also
     * allows the next show.
     */
    public void resetMoreLoadView(){
        if(mFooterView != null) {
            mShowFooter = false;
            mFooterView.onReset();
        }
    }

    /**
     * Until a listener is set, loadMoreData returns at once, so no load ever starts.
     */
    public void setLoadMoreListener( OnLoadMoreListener listener ){
        mLoadMoreListener = listener;
    }
}
