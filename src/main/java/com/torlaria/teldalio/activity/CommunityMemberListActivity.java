/*
 * Shows a paged list of the members of one community, whose id and leader id come from the intent.
 * onCreate sets up a vertical RecyclerView around a HeaderViewRecyclerAdapter and a
 * TipsLoadMoreHelper, then loads the first page; the helper calls loadMoreData when more rows are
 * wanted. Both load paths share mSortMode and mCursor. A fresh load sends a null cursor and
 * replaces the list, each later page sends the saved cursor and appends, and a returned cursor of
 * "-1" stops paging. Picking a sort option reloads from the first page, and a
 * BusQuitCommunityEvent for this community closes the screen.
 */
package com.torlaria.teldalio.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.toolbox.MessageRequest;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.adapter.CommunityMemberAdapter;
import com.torlaria.teldalio.adapter.HeaderViewRecyclerAdapter;
import com.torlaria.teldalio.bus.event.BusQuitCommunityEvent;
import com.torlaria.teldalio.dialog.BaseActionSheetDialog;
import com.torlaria.teldalio.model.CommunityMember;
import com.torlaria.teldalio.model.message.GetCommunityMembersMessage;
import com.torlaria.teldalio.model.result.GetCommunityMembersResult;
import com.torlaria.teldalio.util.DialogUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.BasicLoadMoreHelper;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.torlaria.teldalio.widget.TipsLoadMoreHelper;
import com.torlaria.teldalio.widget.TipsView;

import io.reactivex.functions.Consumer;

import java.util.List;

public class CommunityMemberListActivity extends BaseSwipeBackActivity {

    /**
     * Extra keys for the string ids this screen reads in onCreate; callers must put both, because
     * mCommunityId is later dereferenced in the quit-event check.
     */
    public static final String INTENT_COMMUNITY_ID = "IntentCommunityId";
    public static final String INTENT_LEADER_ID = "IntentLeaderId";

    @Bind(R.id.community_member_list_btn_back)
    protected View mBtnBack;

    @Bind(R.id.community_member_list)
    protected RecyclerView mMemberList;

    @Bind(R.id.community_member_list_title)
    protected TextView mTitle;

    @Bind(R.id.community_member_list_empty)
    protected TipsView mEmptyView;

    @Bind(R.id.community_member_list_progressbar)
    protected LoadProgressBar mProgressBar;

    @Bind(R.id.community_member_list_increase_member_limit)
    protected ImageView mIncreaseMemberLimit;

    protected CommunityMemberAdapter mAdapter;

    private String mCommunityId;

    private String mLeaderId;

    /**
     * Holds the Java default 0 until a sort option is picked, then one of
     * GetCommunityMembersMessage.DATE, ACTIVE or PUBLISH; it is sent with every request and passed
     * to the adapter.
     */
    protected int mSortMode;

    /**
     * Page cursor from the latest response. It is null before the first response, and "-1" once
     * the server reports no further pages.
     */
    protected String mCursor;

    protected TipsLoadMoreHelper mLoadMoreHelper;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_community_member_list );
        mCommunityId = getIntent().getStringExtra( INTENT_COMMUNITY_ID );
        mLeaderId = getIntent().getStringExtra( INTENT_LEADER_ID );
        // Only the logged-in leader sees the limit button; INVISIBLE rather than GONE keeps its
        // space in the layout.
        mIncreaseMemberLimit.setVisibility(Util.getLoginUserId().equals(mLeaderId) ? View.VISIBLE : View.INVISIBLE);
        // The adapter starts without data; the first successful response fills it.
        mAdapter = new CommunityMemberAdapter( this, null, mCommunityId, mLeaderId );
        mMemberList.setLayoutManager( new LinearLayoutManager( getActivity(), LinearLayoutManager.VERTICAL, false) );
        HeaderViewRecyclerAdapter recyclerViewAdapter = new HeaderViewRecyclerAdapter( mAdapter );
        mMemberList.setAdapter( recyclerViewAdapter );
        // 初始化加载更多
        mLoadMoreHelper = new TipsLoadMoreHelper( this );
        mLoadMoreHelper.initMoreLoad( mMemberList, recyclerViewAdapter );
        mLoadMoreHelper.setLoadMoreListener( mLoadMoreListener );
        // 加载新数据
        loadNewData();
    }


    /**
     * 加载更多的监听
     */
    protected BasicLoadMoreHelper.OnLoadMoreListener mLoadMoreListener = new BasicLoadMoreHelper.OnLoadMoreListener() {
        @Override
        public void onLoad() {
            loadMoreData();
        }
    };
    /**
     * A fresh load always sends a null cursor, so it restarts paging regardless of what mCursor
     * holds.
     */
    protected void loadNewData(){
        mProgressBar.start();
        sendAutoCancelRequest( new GetCommunityMembersMessage( mCommunityId, mSortMode, null ), mNewListener );
    }
    /**
     * No progress bar here; the load-more helper shows its own state until loadMoreCompleted is
     * called.
     */
    protected void loadMoreData(){
        sendAutoCancelRequest( new GetCommunityMembersMessage( mCommunityId, mSortMode, mCursor ), mMoreListener );
    }

    /**
     * 加载数据Listener
     */
    protected MessageRequest.Listener<GetCommunityMembersResult> mNewListener =
            new RequestErrorAlertListener<GetCommunityMembersResult> (){
                @Override
                public void success( GetCommunityMembersResult result ) {
                    // The cursor is replaced, not merged. For example a response with cursor "-1"
                    // calls hasMoreData(false), so the helper stops asking for pages.
                    mCursor = result.getPagecursor();
                    mLoadMoreHelper.hasMoreData( !"-1".equals( mCursor ) );
                    // The adapter gets the sort mode together with the new rows, so both describe
                    // the same response.
                    mAdapter.setSortMode( mSortMode );
                    mAdapter.setDataList( result.getMemberList() );
                    mAdapter.notifyDataSetChanged();
                }
                @Override
                public void finish() {
                    // Called once the first-page request ends; the tips view is shown exactly when
                    // the adapter's list is empty and hidden otherwise.
                    mProgressBar.stop();
                    if(Util.isEmpty(mAdapter.getDataList())){
                        mEmptyView.setVisibility(View.VISIBLE);
                    }else{
                        mEmptyView.setVisibility(View.GONE);
                    }
                }
            };
    protected MessageRequest.Listener<GetCommunityMembersResult> mMoreListener =
            new RequestErrorAlertListener<GetCommunityMembersResult> (){
                @Override
                public void success( GetCommunityMembersResult result ) {
                    mCursor = result.getPagecursor();
                    mLoadMoreHelper.hasMoreData( !"-1".equals( mCursor ) );
                    List<CommunityMember> list = result.getMemberList();
                    // An empty or null page skips both the append and a zero-length insert
                    // notification.
                    if(Util.noEmpty( list ) ){
                        mAdapter.addAllDataToLast( list );
                        // The start is computed after the append. With 20 rows present and 10
                        // appended, getItemCount() is 30, so rows 20 to 29 are reported as
                        // inserted.
                        mAdapter.notifyItemRangeInserted( mAdapter.getItemCount()-list.size(), list.size() );
                    }
                }

                @Override
                public void finish() {
                    // Tells the helper the pending load has ended, so it can trigger the next one.
                    mLoadMoreHelper.loadMoreCompleted();
                }
            };

    @OnClick({R.id.community_member_list_btn_back, R.id.community_member_list_sort, R.id.community_member_list_increase_member_limit})
    @Override
    public void onClick( View v ) {
        switch ( v.getId() ){
            case R.id.community_member_list_btn_back:
                // Calls the overridden finish below, so the slide-out animation runs.
                this.finish();
                return;
            case R.id.community_member_list_sort:
                DialogUtil.showActionSheet( getActivity(), new BaseActionSheetDialog.OnActionSheetClickListener(){
                    @Override
                    public void onActionSheetClick( int which, TextView item ) {
                        // which is the index of the three labels passed after the listener, in
                        // order date, active and publish. Each choice sets mSortMode and reloads
                        // from the first page, and any other index does nothing.
                        switch (which){
                            case 0:
                                mSortMode = GetCommunityMembersMessage.DATE;
                                loadNewData();
                                break;
                            case 1:
                                mSortMode = GetCommunityMembersMessage.ACTIVE;
                                loadNewData();
                                break;
                            case 2:
                                mSortMode = GetCommunityMembersMessage.PUBLISH;
                                loadNewData();
                                break;
                            default : break;
                        }
                    }
                }, getString( R.string.activity_member_item_date ), getString( R.string.activity_member_item_active ), getString(
                        R.string.activity_member_item_publish )
                );
                break;
            case R.id.community_member_list_increase_member_limit:
                // Opens the dialog for raising the member limit; the button is visible only to the
                // leader.
                DialogUtil.showIncreaseCommunityMemberLimit(this);
                break;
        }
    }

    @Override
    protected void initSubscribe() {
        // The base subscriptions are set up first, then this screen adds its own.
        super.initSubscribe();
        subscribeBusEvent( BusQuitCommunityEvent.class, new Consumer<BusQuitCommunityEvent>() {
            @Override
            public void accept( BusQuitCommunityEvent event ) throws Exception {
                // Events for other communities are ignored; only quitting this community closes
                // the list.
                if(mCommunityId.equals( event.getCommunityId() ) ){
                    finish();
                }
            }
        } );
    }

    @Override
    public void finish() {
        super.finish();
        // 0 gives the revealed activity no enter animation, while this one leaves with
        // activity_right_out; this applies to every exit path that calls finish.
        overridePendingTransition( 0, R.anim.activity_right_out );
    }

    @Override
    protected String statisticPageName() {
        // Name under which this screen is reported to the statistics hook of the base activity.
        return "CommunityMemberList";
    }
}
