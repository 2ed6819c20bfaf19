/*
 * Shows a paged list of earlier long articles that grows as the user scrolls. onCreate sets up the
 * list, and loadData shows the progress bar and requests the first page. One listener handles
 * every response: it replaces the list for the first page, appends for later pages, and keeps the
 * server's cursor for the next request. When the cursor comes back as "-1" and the list is not
 * empty, loading stops and a no-more footer is added. An empty list when a request finishes
 * reveals the empty view.
 */
package com.torlaria.teldalio.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.toolbox.MessageRequest;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.adapter.PreviouslyArticleAdapter;
import com.torlaria.teldalio.model.message.GetPreviousLongArticleMessage;
import com.torlaria.teldalio.model.result.GetPreviousLongArticleResult;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.util.ViewUtil;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.torlaria.teldalio.widget.MyPullToRefreshListView;
import com.lee.pullrefresh.ui.PullToRefreshBase;

/**
 * 往期专栏列表.
 */
public class LongArticleListActivity extends BaseSwipeBackActivity {

    @Bind(R.id.longarticle_list)                protected MyPullToRefreshListView mRefreshListView;
    @Bind(R.id.longarticle_list_btn_back)       protected View mBtnBack;
    @Bind(R.id.longarticle_list_progressbar)    protected LoadProgressBar mProgressBar;
    @Bind(R.id.longarticle_list_empty)          protected View mEmptyView;

    private ListView                    mListView;
    private PreviouslyArticleAdapter    mAdapter;
    /**
     * Page cursor sent with every request; null means no page has arrived yet, which is how the
     * listener tells a first load from a later one.
     */
    private String                      mCursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_longarticle_list);

        initListView();

        loadData();
    }

    private void initListView(){
        mRefreshListView.setOnRefreshListener(mRefreshListener);
        // Both pull gestures are off and scroll loading is on, so further pages come only through
        // onPullUpToRefresh.
        mRefreshListView.setPullLoadEnabled(false);
        mRefreshListView.setPullRefreshEnabled(false);
        mRefreshListView.setScrollLoadEnabled(true);
        // Starts with no data; the first response fills it.
        mAdapter = new PreviouslyArticleAdapter(this, null);
        mListView = mRefreshListView.getRefreshableView();
        mListView.setAdapter(mAdapter);
        mListView.setDividerHeight(0);
        mListView.setVerticalScrollBarEnabled(false);
    }

    private void loadData(){
        mProgressBar.start();
        sendAutoCancelRequest(new GetPreviousLongArticleMessage(mCursor), mGetPreviousArticleListener);
    }

    @Override
    protected String statisticPageName() {
        return "LongArticleList";
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.activity_right_out);
    }

    @OnClick({R.id.longarticle_list_btn_back})
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.longarticle_list_btn_back){
            finish();
        }
    }

    private void loadMoreDataList(){
        // Unlike loadData, this does not start the progress bar, so later pages load without it.
        sendAutoCancelRequest(new GetPreviousLongArticleMessage(mCursor), mGetPreviousArticleListener);
    }

    ///////////////////////////////////////////////////////////////////////////
    /// 网络请求监听器.
    ///////////////////////////////////////////////////////////////////////////

    private MessageRequest.Listener<GetPreviousLongArticleResult> mGetPreviousArticleListener = new RequestErrorAlertListener<GetPreviousLongArticleResult>(){

        @Override
        public void success(GetPreviousLongArticleResult data) {
            super.success(data);
            if(mCursor == null){
                mAdapter.setDataList(data.getLongArticleList());
            } else {
                mAdapter.addDataList(data.getLongArticleList());
            }
            mAdapter.notifyDataSetChanged();
            mCursor = data.getPagecursor();
            // The server marks the last page with cursor "-1". For example, a first response with
            // 10 articles and cursor "-1" shows the 10, turns off scroll loading and appends a
            // non-selectable footer. With no articles, no footer is added and finish shows the
            // empty view instead.
            if("-1".equals(mCursor) && !Util.isEmpty(mAdapter.getDataList())){
                mRefreshListView.setHasMoreData(false);
                mRefreshListView.setScrollLoadEnabled(false);
                mListView.addFooterView(ViewUtil.createNoMoreFooterView(LongArticleListActivity.this.getActivity()), null, false);
            }
        }

        @Override
        public void finish() {
            mProgressBar.stop();
            mRefreshListView.onPullUpRefreshComplete();
            mRefreshListView.onPullDownRefreshComplete();
            if(Util.isEmpty(mAdapter.getDataList())){
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }
    };

    private PullToRefreshBase.OnRefreshListener mRefreshListener = new PullToRefreshBase.OnRefreshListener(){

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            LongArticleListActivity.this.loadMoreDataList();
        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {

        }
    };
}
