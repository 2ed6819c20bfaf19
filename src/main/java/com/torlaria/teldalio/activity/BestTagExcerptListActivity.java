/*
 * Shows the best excerpts for one tag, read from the intent, in a RecyclerView that loads further
 * pages on demand. onCreate wires the adapter through a wrapping adapter and a load-more helper,
 * then requests the first page. New-page and more-page requests share mPageCursor: each successful
 * response stores the returned cursor, and the helper is told whether more data exists. The
 * first-page listener replaces the list and drives the progress bar and empty tips, while the
 * more-page listener appends items and ends the helper's loading state.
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
import com.torlaria.teldalio.adapter.HeaderViewRecyclerAdapter;
import com.torlaria.teldalio.adapter.SelectListAdapter;
import com.torlaria.teldalio.model.SelectPost;
import com.torlaria.teldalio.model.message.GetBestTagExcerptsMEssage;
import com.torlaria.teldalio.model.result.GetBestExcerptsResult;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.BasicLoadMoreHelper;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.torlaria.teldalio.widget.TipsLoadMoreHelper;
import com.torlaria.teldalio.widget.TipsView;

import java.util.ArrayList;
import java.util.List;

public class BestTagExcerptListActivity extends BaseSwipeBackActivity {

	public final static String INTENT_TAG_ID = "IntentTagId";
	public final static String INTENT_TAG_NAME = "IntentTagName";
	public final static String TAG = BestTagExcerptListActivity.class.getSimpleName();
	@Bind(R.id.best_tag_excerpts_title)
	protected TextView mTitle;
	@Bind(R.id.best_tag_excerpts_list)
	protected RecyclerView mExcerptList;
	@Bind(R.id.best_tag_excerpts_progressbar)
	protected LoadProgressBar mProgressBar;
	@Bind(R.id.best_tag_excerpts_empty)
	protected TipsView mEmpty;

	private BasicLoadMoreHelper mLoadMoreHelper;
	private SelectListAdapter mAdapter;

	private String mTagId;
	/**
	 * Cursor sent with each request; null until the first response, and "-1" means the last page
	 * was reached.
	 */
	private String mPageCursor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_best_tag_excerpt_list);

		mTagId = getIntent().getStringExtra(INTENT_TAG_ID);
		mTitle.setText(getIntent().getStringExtra(INTENT_TAG_NAME));

		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mExcerptList.setLayoutManager(layoutManager);
		mAdapter = new SelectListAdapter(mExcerptList, this, new ArrayList<SelectPost>(1), TAG);
		// The wrapper is set on the list and handed to the load-more helper, while data changes
		// still go through mAdapter.
		HeaderViewRecyclerAdapter headerViewRecyclerAdapter = new HeaderViewRecyclerAdapter(mAdapter);
		mExcerptList.setAdapter(headerViewRecyclerAdapter);

		mLoadMoreHelper = new TipsLoadMoreHelper(this);
		mLoadMoreHelper.initMoreLoad(mExcerptList, headerViewRecyclerAdapter);
		mLoadMoreHelper.setLoadMoreListener(mLoadMoreListener);

		loadNewExcerptData();
	}

	private void loadNewExcerptData(){
		mProgressBar.start();
		sendAutoCancelRequest(new GetBestTagExcerptsMEssage(mTagId, mPageCursor, null, null), mNewExcerptListener);
	}

	private void loadMoreExcerptData(){
		sendAutoCancelRequest(new GetBestTagExcerptsMEssage(mTagId, mPageCursor, null, null), mMoreExcerptListener);
	}

	@Override
	@OnClick({R.id.best_tag_excerpts_btn_back})
	public void onClick(View v) {
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.activity_right_out);
	}

	@Override
	protected String statisticPageName() {
		return "TagExcerptList";
	}

	private BasicLoadMoreHelper.OnLoadMoreListener mLoadMoreListener = new BasicLoadMoreHelper.OnLoadMoreListener() {
		@Override
		public void onLoad() {
			loadMoreExcerptData();
		}
	};

	private MessageRequest.Listener<GetBestExcerptsResult> mNewExcerptListener = new RequestErrorAlertListener<GetBestExcerptsResult>(){
		@Override
		public void success(GetBestExcerptsResult result) {
			super.success(result);
			// An empty first page leaves the previous data in place; the empty tips then depend on
			// what the adapter still holds.
			if(Util.noEmpty(result.getSelectPostList())){
				mAdapter.setDataList(result.getSelectPostList());
				mAdapter.notifyDataSetChanged();
			}
			mPageCursor = result.getPagecursor();
			mLoadMoreHelper.hasMoreData(!"-1".equals(mPageCursor));
		}

		@Override
		public void finish() {
			super.finish();
			mProgressBar.stop();
			// The empty tips are shown only when the adapter holds no excerpts once the request is
			// done.
			mEmpty.setVisibility(Util.isEmpty(mAdapter.getDataList()) ? View.VISIBLE : View.INVISIBLE );
		}
	};

	private MessageRequest.Listener<GetBestExcerptsResult> mMoreExcerptListener = new RequestErrorAlertListener<GetBestExcerptsResult>(){
		@Override
		public void success(GetBestExcerptsResult result) {
			super.success(result);
			List<SelectPost> selectPostList = result.getSelectPostList();
			if(Util.noEmpty(selectPostList)){
				mAdapter.addAllDataToLast(selectPostList);
				// The insert range starts where the new items begin: with 20 existing posts and 10
				// appended, getItemCount is 30, so the range starts at 20 and covers 10 items.
				mAdapter.notifyItemRangeInserted(mAdapter.getItemCount() - selectPostList.size(), selectPostList.size());
			}
			mPageCursor = result.getPagecursor();
			mLoadMoreHelper.hasMoreData(!"-1".equals(mPageCursor));
		}

		@Override
		public void finish() {
			super.finish();
			// Ends the helper's loading state for this page.
			mLoadMoreHelper.loadMoreCompleted();
		}
	};

}
