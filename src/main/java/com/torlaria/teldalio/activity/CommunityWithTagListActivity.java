/*
 * Shows a paged list of communities for one tag name, which arrives through the launching intent.
 * onCreate shows the tag as the title and wraps the list adapter in a header adapter. It hands the
 * list and the wrapper to a load-more helper, then requests the first page. Both response
 * listeners share mPageCursor: the first-page listener replaces the list and toggles the empty
 * view, and the load-more listener appends rows. Each success stores the returned cursor for the
 * next request and stops further paging once it is "-1". The back view, and every call to finish,
 * closes the screen with a slide-out animation.
 */
package com.torlaria.teldalio.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.toolbox.MessageRequest;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.adapter.CommunityListAdapter;
import com.torlaria.teldalio.adapter.HeaderViewRecyclerAdapter;
import com.torlaria.teldalio.model.message.GetSearchCommunityTagMessage;
import com.torlaria.teldalio.model.result.SearchCommunityTagResult;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.BasicLoadMoreHelper;
import com.torlaria.teldalio.widget.TipsLoadMoreHelper;

public class CommunityWithTagListActivity extends BaseSwipeBackActivity {

    /**
     * Intent extra key holding the tag name; without it the name is null and is still sent with
     * each request.
     */
    public static final String INTENT_COMMUNITY_TAG_NAME = "IntentCommunityTagName";

    @Bind(R.id.community_tag_list_back)
    protected View mBtnBack;
    @Bind(R.id.community_tag_list_title)
    protected TextView mTitle;
    @Bind(R.id.community_tag_list_community_list)
    protected RecyclerView mCommunityList;
    @Bind(R.id.community_tag_list_empty)
    protected View mEmptyView;

    // 社区列表适配器, 用于适配列表中各项内容
    private CommunityListAdapter mAdapter;
    private BasicLoadMoreHelper mLoadMoreHelper;
    private String mCommunityTagName;
    /**
     * Null asks for the first page; afterwards it holds the cursor from the last successful
     * response and is sent with the next load-more request.
     */
    private String mPageCursor;

    private BasicLoadMoreHelper.OnLoadMoreListener mMoreCommunityListener = new BasicLoadMoreHelper.OnLoadMoreListener() {
        @Override
        public void onLoad() {
            loadMoreData();
        }
    };

    /**
     * Handles the first-page response by replacing the whole adapter list rather than appending to
     * it.
     */
    private MessageRequest.Listener<SearchCommunityTagResult> mLoadNewListener =
            new RequestErrorAlertListener<SearchCommunityTagResult>(){

                @Override
                public void success(SearchCommunityTagResult result) {
                    super.success(result);
                    mPageCursor = result.getPagecursor();
                    // 游标为 "-1" 表示没有更多数据
                    mLoadMoreHelper.hasMoreData( !"-1".equals(mPageCursor));

                    mAdapter.setDataList(result.getCommunityList());
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void finish() {
                    // After the request ends, the empty view shows only when the adapter holds no
                    // items, for example when the first page came back with an empty list.
                    if( Util.isEmpty(mAdapter.getDataList()) ){
                        mEmptyView.setVisibility(View.VISIBLE);
                    }else{
                        mEmptyView.setVisibility(View.INVISIBLE);
                    }
                    // Lets the helper accept the next load-more trigger.
                    mLoadMoreHelper.loadMoreCompleted();
                }
            };

    private MessageRequest.Listener<SearchCommunityTagResult> mLoadMoreListener =
            new RequestErrorAlertListener<SearchCommunityTagResult>(){
                @Override
                public void success(SearchCommunityTagResult result) {
                    super.success(result);
                    mPageCursor = result.getPagecursor();
                    mLoadMoreHelper.hasMoreData( !"-1".equals(mPageCursor));

                    mAdapter.addAllDataToLast(result.getCommunityList());
                    // The new rows start at the count minus the added size: with 20 rows before
                    // and 10 appended the count is 30, so 10 rows are inserted from position 20.
                    mAdapter.notifyItemRangeInserted(mAdapter.getItemCount() - result.getCommunityList().size(), result.getCommunityList().size());
                }

                @Override
                public void finish() {
                    mLoadMoreHelper.loadMoreCompleted();
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_tag_list);

        // This runs after setContentView, which the base class is expected to follow with view
        // binding, so mTitle is already set here.
        mCommunityTagName = getIntent().getStringExtra(INTENT_COMMUNITY_TAG_NAME);
        mTitle.setText(mCommunityTagName);

        // 初始化社区列表
        mAdapter = new CommunityListAdapter(this, null);
        // The wrapper, not mAdapter, is what the RecyclerView and the load-more helper both
        // receive.
        HeaderViewRecyclerAdapter adapter = new HeaderViewRecyclerAdapter(mAdapter);
        mCommunityList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mCommunityList.setAdapter(adapter);

        // 加载更多
        mLoadMoreHelper = new TipsLoadMoreHelper(this);
        // The helper needs the list and its adapter already set up, so it is created after them.
        mLoadMoreHelper.initMoreLoad(mCommunityList, adapter);
        mLoadMoreHelper.setLoadMoreListener(mMoreCommunityListener);

        // Both listeners use mAdapter and mLoadMoreHelper, so the first request is sent only after
        // both exist.
        loadNewData();
    }

    // 加载刷新数据
    private void loadNewData(){
        // Clearing the cursor makes the request start again from the first page.
        mPageCursor = null;
        sendAutoCancelRequest(new GetSearchCommunityTagMessage(mCommunityTagName, mPageCursor), mLoadNewListener);
    }

    // 加载更多数据
    private void loadMoreData(){
        // This depends on mPageCursor from the previous success, so it is only meaningful after a
        // page has loaded.
        sendAutoCancelRequest(new GetSearchCommunityTagMessage(mCommunityTagName, mPageCursor), mLoadMoreListener);
    }

    @OnClick(R.id.community_tag_list_back)
    @Override
    public void onClick(View v) {
        if( v.getId() == R.id.community_tag_list_back ){
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including the one started by the back button, plays the right slide-out
        // exit animation with no enter animation.
        overridePendingTransition(0, R.anim.activity_right_out);
    }

    @Override
    protected String statisticPageName() {
        // Name under which this screen is reported for statistics.
        return "CommunityWithTagList";
    }
}
