/*
 * Shows a vertical discover list with pull-to-refresh and paging. The first lazyLoad shows the
 * cached block list, then starts an automatic pull-to-refresh that fetches the first page. A fresh
 * load replaces the list and writes back to the cache, and each load-more appends the next page.
 * mPageCursor carries the paging position from cache and responses, and "-1" marks the last page.
 * A pull may start only while mIsListTop and mCanPull are both true. Becoming visible again more
 * than ten minutes after the last fresh load refetches, and the adapter's galleries are paused and
 * resumed with visibility.
 */
package com.torlaria.teldalio.activity.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.MessageRequest;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.FragmentLazyLoad;
import com.torlaria.teldalio.abstracts.interfaces.ListController;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.adapter.DiscoverAdapter;
import com.torlaria.teldalio.adapter.DiscoverItemDecoration;
import com.torlaria.teldalio.adapter.HeaderViewRecyclerAdapter;
import com.torlaria.teldalio.app.CacheHelper;
import com.torlaria.teldalio.app.MyAppContext;
import com.torlaria.teldalio.model.cache.CacheDiscoverList;
import com.torlaria.teldalio.model.message.GetDiscoverMessage;
import com.torlaria.teldalio.model.result.GetDiscoverResult;
import com.torlaria.teldalio.util.PullToRefreshUIHandler;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.BasicLoadMoreHelper;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.torlaria.teldalio.widget.PullToRefreshHeaderView;
import com.torlaria.teldalio.widget.TipsLoadMoreHelper;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

public class DiscoverFragment extends BaseFragment implements FragmentLazyLoad, ListController{

    /**
     * 10 * 60 * 1000 = 600,000 ms (ten minutes), compared with the time since mLastRefreshTime in
     * onResume and onHiddenChanged.
     */
    private static final int REFRESH_TIME = 10 * 60 * 1000;

    @Bind(R.id.discover_list_refresh_container)
    protected PtrFrameLayout      mPullToRefreshContainer;
    @Bind(R.id.discover_list)
    protected RecyclerView        mDiscoverList;

    @Bind(R.id.discover_reload)
    protected ImageView           mBtnReload;             //重新加载按钮
    @Bind(R.id.discover_progressbar)
    protected LoadProgressBar     mProgressBar;
    @Bind(R.id.discover_fragment_container)
    protected View                mDiscoverContainer;

    private DiscoverAdapter mAdapter;
    private TipsLoadMoreHelper    mLoadMoreHelper;
    private CacheDiscoverList     mCache;
    /**
     * Stamped at view setup and after each successful fresh load, so the ten-minute timer counts
     * from view creation before any data arrives.
     */
    private long                  mLastRefreshTime;

    /**
     * null asks for the first page (see loadNewDiscoverData); restored from the cache, then
     * replaced by each response; "-1" means no further page.
     */
    private String                mPageCursor;

    /**
     * Set at the start of initDiscoverData, before the cache answers, so isLoaded turns true at
     * once and the ten-minute checks stay off until the first load has begun.
     */
    private boolean               mInitData = false;

    /**
     * Starts true and is updated only by mExcerptListScrollListener, which is attached after the
     * first fresh load finishes, and by pullDownRefreshExcerptList.
     */
    private boolean               mIsListTop = true;  // 控制Excerpt列表是否在顶部

    /**
     * Cleared while a horizontal list in the adapter scrolls or a ViewPager is being dragged, so a
     * sideways swipe cannot start a vertical pull.
     */
    private boolean               mCanPull = true;

    private DiscoverAdapter.OnScrollListener mHorizontalListScrollListener = new DiscoverAdapter.OnScrollListener(){

        @Override
        public void onScroll(boolean horizontalScrolling){
            // While a horizontal list scrolls, the parent is told not to intercept touches and the
            // refresh container is disabled; both are restored when scrolling stops.
            mCanPull = !horizontalScrolling;
            mDiscoverList.getParent().requestDisallowInterceptTouchEvent(horizontalScrolling);
            mPullToRefreshContainer.setEnabled(mCanPull);
        }
    };

    @Override
    protected void initContentView(View view, Bundle savedInstanceState){
        mLoadMoreHelper = new TipsLoadMoreHelper(getActivity());
        // The adapter starts with an empty list; data arrives from the cache callback or a network
        // response.
        mAdapter = new DiscoverAdapter(this, new ArrayList<>(1), mPageChangeListener);
        mAdapter.setScrollListener(mHorizontalListScrollListener);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        mDiscoverList.setLayoutManager(linearLayoutManager);
        mDiscoverList.setAdapter(mAdapter);
        mDiscoverList.addItemDecoration(new DiscoverItemDecoration(getDimenPixel(R.dimen.view_discover_decoration)));
        // Bottom padding is two title-bar heights plus the status bar, e.g. a 48 px title bar and
        // a 24 px status bar give 48 * 2 + 24 = 120 px.
        int padding = getDimenPixel(R.dimen.title_bar_height) *2 + Util.getStatusBarHeight(getActivity());
        mDiscoverList.setPadding(0, 0, 0, padding);
        // The header wrapper around mAdapter is passed only to the load-more helper, together with
        // the list. When the helper asks for more, mLoadMoreListener calls loadMoreDiscoverData.
        HeaderViewRecyclerAdapter adapter = new HeaderViewRecyclerAdapter(mAdapter);
        mLoadMoreHelper.initMoreLoad(mDiscoverList, adapter);
        mLoadMoreHelper.setLoadMoreListener(mLoadMoreListener);

        PullToRefreshHeaderView headerView = new PullToRefreshHeaderView(getActivity());
        mPullToRefreshContainer.setHeaderView(headerView);
        // The handler decides whether a pull may begin and starts the network load, while the UI
        // handler drives the header view's animation.
        mPullToRefreshContainer.setPtrHandler(mPullToRefreshHandler);
        mPullToRefreshContainer.addPtrUIHandler(new PullToRefreshUIHandler(headerView));

        mLastRefreshTime = System.currentTimeMillis();
    }

    /**
     * Reads the cache asynchronously. The callback shows the cached blocks, then auto-refreshes
     * after 650 ms, which reaches loadNewDiscoverData through onRefreshBegin. mCache is assigned
     * only here, so cache write-backs happen only after this callback.
     */
    private void initDiscoverData(){
        mInitData = true;
        CacheHelper.asyncGetDiscoverList(new CacheHelper.Callback<CacheDiscoverList>(){
            @Override
            public void call(CacheDiscoverList cache){
                mCache = cache;
                // Restoring the cursor lets load-more continue from the cached pages before any
                // network response.
                mPageCursor = mCache.getPageCursor();
                mAdapter.setDataList(mCache.getBlockList());
                mAdapter.notifyDataSetChanged();
                // 显示缓存后，自动下拉刷新
                mDiscoverList.postDelayed(new Runnable(){
                    @Override
                    public void run(){
                        mPullToRefreshContainer.autoRefresh();
                    }
                }, 650);
            }
        });
    }

    private void loadNewDiscoverData(){
        // A null cursor requests the first page; its listener replaces the whole list rather than
        // appending.
        sendAutoCancelRequest(new GetDiscoverMessage(null), mLoadNewDiscoverListener);
    }

    private void loadMoreDiscoverData(){
        // Sends the cursor from the latest response or cache, so pages follow one another.
        sendAutoCancelRequest(new GetDiscoverMessage(mPageCursor), mLoadMoreDiscoverListener);
    }

    private MessageRequest.Listener<GetDiscoverResult> mLoadNewDiscoverListener
            = new RequestErrorAlertListener<GetDiscoverResult>(){

        @Override
        public void success(GetDiscoverResult result){
            super.success(result);
            mAdapter.setDataList(result.getBlockList());
            mAdapter.notifyDataSetChanged();
            mLastRefreshTime = System.currentTimeMillis();
            if(mBtnReload.getVisibility() == View.VISIBLE)
                mBtnReload.setVisibility(View.GONE);
            mPageCursor = result.getPagecursor();
            // Only the exact string "-1" turns load-more off; any other cursor, e.g. "20" or null,
            // leaves it on.
            mLoadMoreHelper.hasMoreData(!"-1".equals(mPageCursor));
            if(mCache != null){
                // The cache receives a new ArrayList holding the same blocks, a separate list
                // object from result.getBlockList().
                mCache.setBlockList(new ArrayList<>(result.getBlockList()));
                mCache.setPageCursor(result.getPagecursor());
                CacheHelper.asyncPutDiscoverList(mCache);
            }
        }

        @Override
        public void error(VolleyError error){
            super.error(error);
            // The network-error image on the reload button appears only when there is nothing on
            // screen; with data already shown, the old list stays and the button is hidden.
            if(Util.isEmpty(mAdapter.getDataList())){
                mBtnReload.setVisibility(View.VISIBLE);
                mBtnReload.setImageResource(R.drawable.cant_find_the_network);
            }else{
                mBtnReload.setVisibility(View.GONE);
            }
        }

        @Override
        public void finish(){
            mPullToRefreshContainer.refreshComplete();
            // Removing before adding keeps a single registration of the scroll listener when this
            // runs again after later fresh loads.
            mDiscoverList.removeOnScrollListener(mExcerptListScrollListener);
            mDiscoverList.addOnScrollListener(mExcerptListScrollListener); // 下拉刷新结束后，绑定摘录列表的滚动监听
        }
    };

    private MessageRequest.Listener<GetDiscoverResult> mLoadMoreDiscoverListener
            = new RequestErrorAlertListener<GetDiscoverResult>(){

        @Override
        public void success (GetDiscoverResult result) {
            super.success(result);
            mPageCursor = result.getPagecursor();
            mLoadMoreHelper.hasMoreData(!"-1".equals(mPageCursor));
            // An empty page still updates the cursor and the load-more flag, but appends nothing.
            if(Util.noEmpty(result.getBlockList())){
                mAdapter.addAllDataToLast(result.getBlockList());
                mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void finish () {
            // Marks the current load-more as done so the helper can issue the next one.
            mLoadMoreHelper.loadMoreCompleted();
        }

    };



    private BasicLoadMoreHelper.OnLoadMoreListener mLoadMoreListener = new BasicLoadMoreHelper.OnLoadMoreListener(){
        @Override
        public void onLoad(){
            loadMoreDiscoverData();
        }
    };




    private PtrDefaultHandler mPullToRefreshHandler = new PtrDefaultHandler(){

        @Override
        public void onRefreshBegin(PtrFrameLayout frame){
            loadNewDiscoverData();
        }

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header){
            // Example: with the list scrolled down, mIsListTop is false and the pull is refused
            // even though mCanPull is true.
            return (mIsListTop && mCanPull);
        }
    };

    /**
     * 摘录列表的滚动监听
     */
    private RecyclerView.OnScrollListener mExcerptListScrollListener = new RecyclerView.OnScrollListener(){

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy){
            // Recomputed on every scroll. A MainExcerptsFragment parent also gets its header shown
            // again and its nested frame disabled.
            mIsListTop = isExcerptListTop();
            if(getParentFragment() instanceof MainExcerptsFragment){
                MainExcerptsFragment fragment = (MainExcerptsFragment)getParentFragment();
                fragment.showHeader();  // 恢复头部显示
                fragment.setNestedFrameLayoutDisenabled();
            }
        }

        /**
         * Excerpt列表是否在顶端
         */
        private boolean isExcerptListTop(){
            // Returns false when no child is attached. Otherwise it needs the first attached child
            // to be adapter position 0 and its top to equal the list's own getTop value.
            View firstItem = mDiscoverList.getChildAt(0);

            return (firstItem != null
                    && mDiscoverList.getChildAdapterPosition(firstItem) == 0
                    && firstItem.getTop() == mDiscoverList.getTop());
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState){

        }
    };

    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
            // Dragging a ViewPager blocks the pull; the idle and settling states allow it again.
            if (state == ViewPager.SCROLL_STATE_DRAGGING){
                mCanPull = false;
            }else {
                mCanPull = true;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }
    };

    @Override
    protected int getLayoutResId(){
        return R.layout.fragment_discover;
    }

    @OnClick(R.id.discover_reload)
    @Override
    public void onClick(View v){
        // restrictClick runs before the id check, so it applies to every click routed here.
        restrictClick(v);
        if(v.getId() == R.id.discover_reload){
            pullDownRefreshExcerptList();   // 重新加载发现列表信息
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // Example: resuming 11 minutes after the last refresh gives 660,000 > 600,000 ms, so a
        // fresh load is sent directly, without the pull animation. Before the first lazyLoad,
        // mInitData keeps this off.
        if(mInitData &&
                System.currentTimeMillis() - mLastRefreshTime > REFRESH_TIME){
            loadNewDiscoverData();  // 超过10分钟，刷新下
        }
        // Galleries resume on every resume, whether or not a reload was sent.
        mAdapter.resumeAllGallery();    // 重新启动
    }

    @Override
    public void onPause(){
        super.onPause();
        mAdapter.pauseAllGallery();
    }

    @Override
    public void onStop(){
        super.onStop();
        mAdapter.pauseAllGallery();
    }


    //下拉刷新摘录
    public void pullDownRefreshExcerptList(){
        // Forcing mIsListTop true lets checkCanDoRefresh pass right after scrollToPosition, before
        // any scroll callback has updated it; mCanPull must still be true.
        mIsListTop = true;
        mDiscoverList.scrollToPosition(0);
        mPullToRefreshContainer.autoRefresh();
    }


    @Override
    public void lazyLoad(){
        // Runs the initial load once. When the fragment is not yet added, the call is posted to
        // MyAppContext.HANDLER so initDiscoverData runs later; until that run, isLoaded stays
        // false.
        if(!isLoaded()){
            if(isAdded()){  // 已经attach到Activity中
                initDiscoverData();
            }else{
                // 如果没有attach，post些方法，等待attach
                MyAppContext.HANDLER.post(new Runnable(){
                    @Override
                    public void run(){
                        initDiscoverData();
                    }
                });
            }
        }
    }

    @Override
    public boolean isLoaded(){
        return mInitData;
    }

    @Override
    public void scrollToTop(){
        mDiscoverList.scrollToPosition(0);
    }


    @Override
    public void onHiddenChanged(boolean hidden){
        super.onHiddenChanged(hidden);
        // Hiding pauses the galleries. Showing again applies the same ten-minute check as onResume
        // and resumes them.
        if(hidden){
            mAdapter.pauseAllGallery();
        }
        if(!hidden){
            if(mInitData &&
                    System.currentTimeMillis() - mLastRefreshTime > REFRESH_TIME){
                loadNewDiscoverData();  // 超过10分钟，刷新下
            }
            mAdapter.resumeAllGallery();

        }

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser){
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            // lazyLoad is called even before the fragment is added, which is why lazyLoad can post
            // its work.
            lazyLoad();
        }
        // The parent-fragment calls below need an attached fragment, so they are skipped until
        // then.
        if(!isAdded()){
            return;
        }
        if (isVisibleToUser && getParentFragment() instanceof MainExcerptsFragment){
            MainExcerptsFragment fragment = (MainExcerptsFragment)getParentFragment();
            fragment.showHeader();

            // While this list is visible, the parent MainExcerptsFragment is disabled and its
            // header is shown.
            fragment.setEnabled(false);

        }
    }


    @Override
    protected String statisticPageName(){
        return "MainDiscoverList";
    }
}
