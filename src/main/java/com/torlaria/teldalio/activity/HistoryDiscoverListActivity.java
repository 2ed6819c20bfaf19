/*
 * Shows a paged list of past discover posts for the block id and type read from the launching
 * intent. onCreate sets up the RecyclerView with an adapter wrapped in a header adapter, attaches
 * a load-more helper, then requests the first page. Each response stores the returned page cursor,
 * and the next load-more request sends it back. A cursor of "-1" tells the helper that no more
 * pages remain. The first load drives the progress bar and the empty view, while later loads only
 * report completion to the helper.
 */
package com.torlaria.teldalio.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.adapter.HeaderViewRecyclerAdapter;
import com.torlaria.teldalio.adapter.HistoryDiscoverListAdapter;
import com.torlaria.teldalio.model.DiscoverPost;
import com.torlaria.teldalio.model.message.GetHistoryDiscoverMessage;
import com.torlaria.teldalio.model.result.GetHistoryDiscoverResult;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.BasicLoadMoreHelper;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.torlaria.teldalio.widget.TipsLoadMoreHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 往期栈单列表.
 * 
 */
public class HistoryDiscoverListActivity extends BaseSwipeBackActivity {

	public static final String INTENT_BLOCK_ID = "IntentBlockId";
	/** 栈单类型. */
	public static final String INTENT_DISCOVER_TYPE = "IntentDiscoverType";
	public static final String INTENT_TITLE = "IntentTitle";

	@Bind(R.id.history_discover_list)
	protected RecyclerView mDiscoverList;

	@Bind(R.id.history_discover_progressbar)
	protected LoadProgressBar mProgressBar;

	@Bind(R.id.history_discover_list_title)
	protected TextView mTitle;

	@Bind(R.id.history_discover_empty)
	protected View mEmptyView;

	private String mBlockId, mPageCursor;
	private int mDiscoverType;
	private BasicLoadMoreHelper mLoadMoreHelper;
	private HistoryDiscoverListAdapter mAdapter;


	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_discover_list);

		mBlockId = getIntent().getStringExtra(INTENT_BLOCK_ID);
		// Defaults to 0 when the intent carries no type.
		mDiscoverType = getIntent().getIntExtra(INTENT_DISCOVER_TYPE, 0);
		mTitle.setText(getIntent().getStringExtra(INTENT_TITLE));

		mDiscoverList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		// The adapter starts empty, and loaded pages are written into it.
		mAdapter = new HistoryDiscoverListAdapter(this, new ArrayList<DiscoverPost>(1));
		// The RecyclerView and the load-more helper both receive the wrapper, while data changes
		// and item counts go through mAdapter.
		HeaderViewRecyclerAdapter headerViewAdapter = new HeaderViewRecyclerAdapter(mAdapter);
		mDiscoverList.setAdapter(headerViewAdapter);

		mLoadMoreHelper = new TipsLoadMoreHelper(this);
		mLoadMoreHelper.initMoreLoad(mDiscoverList, headerViewAdapter);
		mLoadMoreHelper.setLoadMoreListener(new BasicLoadMoreHelper.OnLoadMoreListener() {
			@Override
			public void onLoad() {
				loadMoreDataList();
			}
		});
		// The first request is sent only after the load-more listener is registered.
		loadNewDataList();
	}

	private void loadNewDataList(){
		mProgressBar.start();
		// A null cursor asks for the first page.
		sendAutoCancelRequest(new GetHistoryDiscoverMessage(mBlockId, mDiscoverType, null), new RequestErrorAlertListener<GetHistoryDiscoverResult>(){
			@Override
			public void success(GetHistoryDiscoverResult discoverResult) {
				super.success(discoverResult);
				// An empty first page leaves the adapter untouched, so finish() then shows the
				// empty view.
				if(Util.noEmpty(discoverResult.getDiscoverPostList())) {
					mAdapter.setDataList(discoverResult.getDiscoverPostList());
					mAdapter.notifyDataSetChanged();
				}
				mPageCursor = discoverResult.getPagecursor();
				// For example, cursor "-1" gives hasMoreData(false), while a null cursor gives
				// true because "-1".equals(null) is false.
				mLoadMoreHelper.hasMoreData(!"-1".equals(mPageCursor));
			}

			@Override
			public void finish() {
				super.finish();
				mProgressBar.stop();
				// Visibility depends on mAdapter's count, not on the wrapper's. INVISIBLE hides
				// the empty view but keeps its layout space.
				mEmptyView.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.INVISIBLE);
			}
		});
	}

	private void loadMoreDataList(){
		// Sends the cursor saved from the previous response to fetch the following page.
		sendAutoCancelRequest(new GetHistoryDiscoverMessage(mBlockId, mDiscoverType, mPageCursor), new RequestErrorAlertListener<GetHistoryDiscoverResult>(){
			@Override
			public void success(GetHistoryDiscoverResult discoverResult) {
				super.success(discoverResult);
				List<DiscoverPost> discoverPostList = discoverResult.getDiscoverPostList();
				if(Util.noEmpty(discoverPostList)) {
					mAdapter.addAllDataToLast(discoverPostList);
					// The start index is computed after appending. For example, 20 existing items
					// plus 10 new ones give a count of 30, so 10 items are inserted at position
					// 20.
					mAdapter.notifyItemRangeInserted(mAdapter.getItemCount() - discoverPostList.size(), discoverPostList.size());
				}
				mPageCursor = discoverResult.getPagecursor();
				mLoadMoreHelper.hasMoreData(!"-1".equals(mPageCursor));
			}

			@Override
			public void finish() {
				super.finish();
				// Tells the helper that this load has ended.
				mLoadMoreHelper.loadMoreCompleted();
			}
		});
	}

	@Override
	public void finish(){
		super.finish();
		// Applies the right-out exit animation on every finish, including the back-button path.
		overridePendingTransition(0, R.anim.activity_right_out);
	}


	@OnClick(R.id.history_discover_list_btn_back)
	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	protected String statisticPageName() {
		// Page name reported for statistics.
		return "HistoryDiscoverList";
	}
}
