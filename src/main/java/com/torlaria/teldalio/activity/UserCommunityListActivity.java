/*
 * Shows the communities of one user, whose id comes from the intent, as a two-column grid with
 * paged loading. onCreate reads the id and builds the list. loadNewData fetches the first page,
 * and each later page is fetched by loadMoreData with the cursor the previous response returned,
 * where "-1" means there are no more pages. Bus events for quit, update, create, list refresh and
 * login or logout either edit the adapter's list in place or reload it. On finish the adapter's
 * item count is returned to the caller as the activity result.
 */
package com.torlaria.teldalio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.toolbox.MessageRequest;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.adapter.CommunityGridAdapter;
import com.torlaria.teldalio.adapter.HeaderViewRecyclerAdapter;
import com.torlaria.teldalio.app.CacheHelper;
import com.torlaria.teldalio.app.GroupSpanSizeLookup;
import com.torlaria.teldalio.bus.event.BusCreateCommunityEvent;
import com.torlaria.teldalio.bus.event.BusQuitCommunityEvent;
import com.torlaria.teldalio.bus.event.BusUpdateCommunityEvent;
import com.torlaria.teldalio.bus.event.BusUpdateCommunityListEvent;
import com.torlaria.teldalio.bus.event.BusUserStatusEvent;
import com.torlaria.teldalio.model.CommunityItem;
import com.torlaria.teldalio.model.cache.CacheCommunityGrid;
import com.torlaria.teldalio.model.message.GetCommunitysMessage;
import com.torlaria.teldalio.model.result.GetCommunityGridResult;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.BasicLoadMoreHelper;
import com.torlaria.teldalio.widget.LoadProgressBar;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示用户的社区列表。
 */
public class UserCommunityListActivity extends BaseSwipeBackActivity {
    
    /**
     * Intent extra key for the user whose communities are listed. A value of "-1" makes
     * loadNewData send no request.
     */
    public static final String INTENT_USER_ID = "IntentUserId" ;
    
    private String mUserId ;
    
    @Bind(R.id.community_community_list)
    protected RecyclerView mCommunityList ;
    @Bind(R.id.community_community_empty)
    protected View mEmptyView ;

    // progress
    @Bind(R.id.progressbar_view)
    protected LoadProgressBar progressbarView;
    
    /**
     * Holds the community items. The RecyclerView and the load-more helper get a
     * HeaderViewRecyclerAdapter wrapping it, while item notifications go to this adapter directly.
     */
    private CommunityGridAdapter mAdapter ;

    private BasicLoadMoreHelper mLoadMoreHelper ;
    /**
     * Called by mLoadMoreHelper to fetch the next page. The cursor it uses is the one saved by the
     * last successful response.
     */
    private BasicLoadMoreHelper.OnLoadMoreListener mLoadMoreListener = new BasicLoadMoreHelper.OnLoadMoreListener() {
        @Override
        public void onLoad() {
            loadMoreData();
        }
    } ;
    
    // 下一页的 pagecursor。
    private String mPageCursor ;
    
    /**
     * Two columns per row in the GridLayoutManager.
     */
    private static final int GRID_SPAN_COUNT = 2 ;

    /**
     * Result extra key. finish stores the adapter's item count under it.
     */
    public static final String REQUEST_COMMUNITY_NUM = "requestCommunityNum" ;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_community);
        // If the extra is absent this is null, and loadNewData still sends a request because it
        // only skips "-1".
        mUserId = getIntent().getStringExtra(INTENT_USER_ID) ;
        initContentView() ;
    }

    protected void initContentView() {
        // Starts with no data; the first response fills it through setDataList.
        mAdapter = new CommunityGridAdapter(this, null);
        mAdapter.setLeaderSymbolVisible(false);
        GridLayoutManager layoutManage = new GridLayoutManager(this, GRID_SPAN_COUNT) ;
        layoutManage.setSpanSizeLookup(new GroupSpanSizeLookup(layoutManage)) ;
        mCommunityList.setLayoutManager(layoutManage);

        // The same wrapper goes to both the RecyclerView and the load-more helper.
        HeaderViewRecyclerAdapter headerViewRecyclerAdapter = new HeaderViewRecyclerAdapter(mAdapter);
        mCommunityList.setAdapter(headerViewRecyclerAdapter);

        mLoadMoreHelper = new BasicLoadMoreHelper(this);
        mLoadMoreHelper.initMoreLoad(mCommunityList,headerViewRecyclerAdapter);
        mLoadMoreHelper.setLoadMoreListener(mLoadMoreListener);
        
        // The spinner is stopped only in mNewDataListener.finish.
        progressbarView.start();
        loadNewData();
    }

    // 刷新
    private MessageRequest.Listener<GetCommunityGridResult> mNewDataListener = new RequestErrorAlertListener<GetCommunityGridResult>() {
        // Replaces the whole list with the first page. The returned cursor decides whether
        // load-more stays enabled: a cursor such as "abc" enables it and "-1" disables it. The
        // page is also cached through CacheHelper, and the grid is fully redrawn.
        @Override
        public void success(GetCommunityGridResult getCommunityGridResult) {
            super.success(getCommunityGridResult);
            mPageCursor = getCommunityGridResult.getPagecursor();
            mLoadMoreHelper.hasMoreData(!"-1".equals(mPageCursor));
            CacheHelper.putCommunityGrid(new CacheCommunityGrid(getCommunityGridResult.getCommunityList()));
            mAdapter.setDataList(getCommunityGridResult.getCommunityList());
            mAdapter.notifyDataSetChanged();
        }

        // Marks any pending load-more as done, shows or hides the empty view, and stops the
        // first-load spinner.
        @Override
        public void finish() {
            super.finish();
            mLoadMoreHelper.loadMoreCompleted();
            setEmptyView();
            progressbarView.stop();
        }
    } ;

    private void loadNewData(){
        if( "-1".equals(mUserId) ){
            return ;
        }
        // The cursor is cleared because a fresh load restarts paging; the request itself also
        // passes a null cursor.
        mPageCursor = null ;
        sendAutoCancelRequest( new GetCommunitysMessage(null, mUserId, GetCommunitysMessage.ALL_TYPE),
                mNewDataListener );
    }

    // 加载更多
    private MessageRequest.Listener<GetCommunityGridResult> mMoreDataListener = new RequestErrorAlertListener<GetCommunityGridResult>() {
        // Appends a page. The cursor is updated first so the helper knows whether to offer another
        // page. Example: 10 items are shown and 6 arrive, so getItemCount becomes 16 and positions
        // 10 to 15 are reported as inserted.
        @Override
        public void success(GetCommunityGridResult getCommunityGridResult) {
            super.success(getCommunityGridResult);
            mPageCursor = getCommunityGridResult.getPagecursor();
            mLoadMoreHelper.hasMoreData(!"-1".equals(mPageCursor));
            List<CommunityItem> moreList = getCommunityGridResult.getCommunityList();
            // An empty page inserts nothing, but the cursor update above still applies.
            if(Util.noEmpty(moreList)){
                mAdapter.addAllDataToLast(moreList);
                mAdapter.notifyItemRangeInserted(mAdapter.getItemCount() - moreList.size(), moreList.size());
            }
        }

        @Override
        public void finish() {
            super.finish();
            mLoadMoreHelper.loadMoreCompleted();
            setEmptyView() ;
        }
    } ;

    private void loadMoreData(){
        // Before any response has arrived the cursor is null, which makes this the same request as
        // a first-page load.
        sendAutoCancelRequest( new GetCommunitysMessage(mPageCursor, mUserId, GetCommunitysMessage.ALL_TYPE),
                mMoreDataListener );
    }

    @Override
    public void finish() {
        // The count includes local adds and removes made by bus events, not only the items that
        // were loaded.
        Intent data = new Intent() ;
        data.putExtra(REQUEST_COMMUNITY_NUM, mAdapter.getItemCount()) ;
        setResult(RESULT_OK, data) ;
        super.finish();
        // No enter animation; the closing screen slides out to the right.
        overridePendingTransition(0, R.anim.activity_right_out);
    }

    /**
     * Shows the empty view exactly when Util.isEmpty reports the adapter's list as empty. The null
     * check covers calls made before initContentView has created the adapter.
     */
    private void setEmptyView(){
        if( mAdapter == null ){
            return ;
        }
        if( Util.isEmpty(mAdapter.getDataList())){
            mEmptyView.setVisibility(View.VISIBLE);
        }else{
            mEmptyView.setVisibility(View.GONE);
        }
    }
    
    // event
    @Override
    protected void initSubscribe() {
        super.initSubscribe();
        // Removes the community locally and then rechecks the empty view, since the list may now
        // be empty.
        subscribeBusEvent(BusQuitCommunityEvent.class, new Consumer<BusQuitCommunityEvent>() {
            @Override
            public void accept(BusQuitCommunityEvent event)throws Exception {
                deleteCommunity(event.getCommunityId());
                setEmptyView();
            }
        }) ;

        // Edits a matching item in place without changing the list length, so the empty view is
        // not rechecked.
        subscribeBusEvent(BusUpdateCommunityEvent.class, new Consumer<BusUpdateCommunityEvent>() {
            @Override
            public void accept(BusUpdateCommunityEvent event)throws Exception {
                changeCommunity(event.getCommunityItem());
            }
        }) ;
        // Adds the new community at the top; the empty view must be hidden once the first item
        // appears.
        subscribeBusEvent(BusCreateCommunityEvent.class, new Consumer<BusCreateCommunityEvent>() {
            @Override
            public void accept(BusCreateCommunityEvent event)throws Exception {
                addCommunity(event.getCommunityItem());
                setEmptyView();
            }
        }) ;
        // Reloads the list from the first page.
        subscribeBusEvent(BusUpdateCommunityListEvent.class, new Consumer<BusUpdateCommunityListEvent>() {
            @Override
            public void accept(BusUpdateCommunityListEvent event)throws Exception {
                loadNewData();
            }
        });
        subscribeBusEvent(BusUserStatusEvent.class, new Consumer<BusUserStatusEvent>() {
            @Override
            public void accept(BusUserStatusEvent event)throws Exception {
                // Login reloads from the first page, while logout clears the adapter and shows the
                // empty view. Any other status is ignored.
                if( event.getStatus() == BusUserStatusEvent.STATUS_LOGIN ){
                    loadNewData() ;
                }else if( event.getStatus() == BusUserStatusEvent.STATUS_LOGOUT ){
                    mAdapter.setDataList(null);
                    mAdapter.notifyDataSetChanged();
                    setEmptyView();
                }
            }
        }) ;
    }

    // 本地删除社区
    private void deleteCommunity(String communityId){
        // Removes only the first item whose id matches. The loop breaks right after remove, so the
        // index shift caused by the removal never matters.
        List<CommunityItem> communityList = mAdapter.getDataList() ;
        if( Util.isEmpty(communityList) ){
            return ;
        }
        for( int i = 0; i < communityList.size(); i++ ){
            CommunityItem item = communityList.get(i) ;
            if( item.getId().equals(communityId)) {
                communityList.remove(i) ;
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Copies name, cover, owner and introduction onto the first item with the same id and redraws
     * only that position. All other fields of the stored item are kept.
     */
    private void changeCommunity(CommunityItem data){
        List<CommunityItem> communityList = mAdapter.getDataList() ;
        if( Util.isEmpty(communityList) ){
            return ;
        }
        for( int i = 0; i < communityList.size(); i++ ){
            CommunityItem item = communityList.get(i) ;
            if( item.getId().equals(data.getId())) {
                item.setName(data.getName());
                item.setCoverUrl(data.getCoverUrl());
                item.setUserId(data.getUserId());
                item.setIntroduction(data.getIntroduction());
                mAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Puts the new community at index 0. When the list is empty a new ArrayList is used and passed
     * to the adapter through setDataList. The grid then scrolls to the top so the new item is
     * visible.
     */
    private void addCommunity(CommunityItem data){
        List<CommunityItem> communityList = mAdapter.getDataList();
        if(Util.isEmpty(communityList))
            communityList = new ArrayList<>();
        // 一定只能放在第一个位置
        communityList.add(0, data);
        mAdapter.setDataList(communityList);
        mAdapter.notifyItemInserted(0);
        mCommunityList.smoothScrollToPosition(0);
    }

    @Override
    @OnClick({ R.id.community_btn_back})
    public void onClick(View v) {
        restrictClick(v);
        switch (v.getId()) {
            // Back closes the screen through finish, which also sets the item-count result.
            case R.id.community_btn_back:
                finish() ;
                break;
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected String statisticPageName() {
        // Name this screen reports through statisticPageName.
        return "UserCommunityList" ;
    }
}
