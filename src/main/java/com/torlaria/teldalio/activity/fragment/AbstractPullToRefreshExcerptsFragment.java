/*
 * Adds pull-to-refresh to an excerpt list fragment. Pulling the PtrFrameLayout header resets the
 * player and calls loadNewExcerptData, while a RecyclerView scroll listener keeps mIsListTop
 * current so a pull is accepted only at the top of the list. Subclasses must call
 * initRefreshExcerptList before initExcerptListData, which dereferences mExcerptList and schedules
 * an automatic refresh after the first layout. Login, logout and explicit refresh bus events feed
 * into the same reload paths. An optional Nested host, taken from the attaching context or passed
 * to setNested, receives the top-of-list state and can block a pull by hiding its header.
 */
package com.torlaria.teldalio.activity.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;

import com.torlaria.teldalio.abstracts.interfaces.ListController;
import com.torlaria.teldalio.bus.event.BusRefreshExcerptListEvent;
import com.torlaria.teldalio.bus.event.BusUserStatusEvent;
import com.torlaria.teldalio.manager.PlayerManager;
import com.torlaria.teldalio.util.PullToRefreshUIHandler;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.Nested;
import com.torlaria.teldalio.widget.PullToRefreshHeaderView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.functions.Consumer;

public abstract class AbstractPullToRefreshExcerptsFragment extends AbstractExcerptsFragment implements ListController{
    
    /**
     * Milliseconds given to postDelayed between the list's first global layout and its automatic
     * refresh.
     */
    public final static int FIRST_LOAD_DELAY = 650;
    
    /**
     * 下拉的实现
     */
    private PtrDefaultHandler mPullToRefreshHandler = new PtrDefaultHandler() {
        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            // Every pull or autoRefresh resets the player before new data is requested.
            PlayerManager.getInstance().resetPlayer();
            loadNewExcerptData();
        }

        @Override
         public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            // With a host, both conditions must hold: if mIsListTop is true but the host's header
            // is hidden, this returns false and the pull gesture is refused.
            if (mNested != null) {
                return mIsListTop && mNested.isShowHeader();
            }
            
            return mIsListTop;
        }
    };

    //////////////////////////////////////////////////////// init ////////////////////////////////////////////////////

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a Nested context is captured; otherwise mNested keeps its value, which is null
        // unless setNested was called.
        if (context instanceof Nested) {
            mNested = (Nested) context;
        }
    }

    /**
     * This stores the list and layout fields that the rest of the class reads, so it must run
     * before initExcerptListData, scrollToTop or the refresh methods can act.
     */
    protected void initRefreshExcerptList(RecyclerView recyclerView, RecyclerView.Adapter adapter, PtrFrameLayout ptrLayout) {
        initExcerptList(recyclerView, adapter);
        mExcerptList = recyclerView;
        mRefreshLayout = ptrLayout;

        //设置头部
        PullToRefreshHeaderView pullToRefreshHeaderView = new PullToRefreshHeaderView(getActivity());
        ptrLayout.setHeaderView(pullToRefreshHeaderView);
        ptrLayout.setPtrHandler(mPullToRefreshHandler);
        ptrLayout.addPtrUIHandler(new PullToRefreshUIHandler(pullToRefreshHeaderView));

        recyclerView.addOnScrollListener(new ExcerptListScrollListener(recyclerView));
    }

    @Override
    protected void initExcerptListData() {
        mExcerptList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes it one-shot, so later layouts neither record a
                // new top nor queue more refreshes.
                Util.removeOnGlobalLayoutListener(mExcerptList, this);
                // This is the baseline that the scroll listener compares the first child's top
                // against.
                mExcerptListTop = mExcerptList.getTop();
                mExcerptList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //第一次进来后自动加载新的数据
                        if(mRefreshLayout != null){
                            mRefreshLayout.autoRefresh();
                        }
                    }
                }, FIRST_LOAD_DELAY);
            }
        });
        // The list may have settled before this call (a tag bar's late answer), so a layout is asked for.
        mExcerptList.requestLayout();
    }

    @Override
    protected void initSubscribe() {
        super.initSubscribe();

        subscribeBusEvent(BusUserStatusEvent.class, new Consumer<BusUserStatusEvent>() {
            @Override
            public void accept(BusUserStatusEvent obj) throws Exception {
                // 1: 登录, 2: 注销
                if(obj.getStatus() == BusUserStatusEvent.STATUS_LOGIN){
                    userLogin();
                } else if (obj.getStatus() == BusUserStatusEvent.STATUS_LOGOUT) {
                    userLogout();
                }
            }
        });

        subscribeBusEvent(BusRefreshExcerptListEvent.class, new Consumer<BusRefreshExcerptListEvent>() {
            @Override
            public void accept(BusRefreshExcerptListEvent obj) throws Exception {
                refreshExcerptList();
            }
        });
    }

    protected void userLogin(){
        pullDownRefreshExcerptList();
    }

    protected void userLogout(){
        pullDownRefreshExcerptList();
    }

    //////////////////////////////////////////////////////// api ////////////////////////////////////////////////////

    public void pullDownRefreshExcerptList() {
        // Does nothing until initRefreshExcerptList has stored the list; mRefreshLayout is
        // assigned in the same call, so it is set by then.
        if (mExcerptList != null) {
            // Sets the flag to match the jump to position 0 without waiting for the scroll
            // listener to report it.
            setIsExcerptTop(true);
            mExcerptList.scrollToPosition(0);
            mRefreshLayout.autoRefresh();
        }
    }

    /**
     * Unlike pullDownRefreshExcerptList, this loads directly without the header animation, and it
     * skips the player reset done in onRefreshBegin.
     */
    public void refreshExcerptList() {
        if (mExcerptList != null) {
            setIsExcerptTop(true);
            mExcerptList.scrollToPosition(0);
            loadNewExcerptData();
        }
    }

    /**
     * 在嵌套的时候使用
     * @param nested
     */
    public void setNested(Nested nested){
        mNested = nested;
    }

    public void setNestedEnabled(boolean enabled){
        // Only a fragment whose user-visible hint is true may toggle the host, so a hidden
        // fragment cannot change it.
        if (mNested != null && getUserVisibleHint()) {
            mNested.setEnabled(enabled);
        }
    }

    public void setNestedScrollTop(boolean isListTop) {
        if (mNested != null) {
            mNested.setScrollTop(isListTop);
        }
    }

    public void showNestedHeader() {
        if (mNested != null) {
            mNested.showHeader();
        }
    }

    public void setIsExcerptTop(boolean isExcerptTop) {
        mIsListTop = isExcerptTop;
    }

    /////////////////////////////////////////////////////// 需要子类初始化的变量 ////////////////////////////////////////////////////

    private   RecyclerView                  mExcerptList;
    private   PtrFrameLayout                mRefreshLayout;

    private   Nested                        mNested;
    /**
     * Written by the scroll listener and setIsExcerptTop, and read by checkCanDoRefresh.
     */
    protected boolean                       mIsListTop = true;              // 是否到了列表顶部

    protected int                           mExcerptListTop; 				// 佳句列表的top

    ////////////////////////////////////////////////////// Internal //////////////////////////////////////////////////////

    @Override
    public void scrollToTop() {
        // There is no null check here, so calling this before initRefreshExcerptList throws.
        mExcerptList.scrollToPosition(0);
    }

    /**
     * 监听列表滑动
     */
    class ExcerptListScrollListener extends RecyclerView.OnScrollListener {

        private RecyclerView excerptList;

        public ExcerptListScrollListener(RecyclerView recyclerView) {
            excerptList = recyclerView;
        }
        
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Each scroll event recomputes the flag and forwards it to the host, if one is set.
            mIsListTop = isExcerptListTop();
            if(null != mNested){
                mNested.setScrollTop(mIsListTop);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        private boolean isExcerptListTop(){
            //第一个可见的元素是否是第一个元素
            View firstItemView = excerptList.getChildAt(0);
            // Child 0 is the first laid-out view; if there is none, or it is not adapter position
            // 0, the list counts as scrolled away. Otherwise its top must equal mExcerptListTop:
            // with a baseline of 0, a first item at top 0 gives true, and after a 5 px scroll its
            // top of -5 gives false.
            if(firstItemView == null || excerptList.getChildAdapterPosition(firstItemView) != 0){
                return false;
            }
            //元素顶部是否与列表顶部对齐
            return firstItemView.getTop() == mExcerptListTop;
        }
    }

}
