/*
 * Shows excerpt search results and hands the excerpt the user taps back to the calling activity.
 * The mode in the fragment arguments picks the source: my-excerpt mode gets one batch from the
 * local database through DbHelper, and the other mode pages through network results with
 * GetSearchMessage, where mPageCursor carries the cursor from one page to the next. search resets
 * the cursor, the views and the adapter before each query, and the load-more helper fetches
 * further pages through loadMoreData. On the blank list area, a touch closes the screen when there
 * are no results, or else only hides the keyboard.
 */
package com.torlaria.teldalio.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.MessageRequest;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.adapter.BaseRecyclerViewAdapter;
import com.torlaria.teldalio.adapter.HeaderViewRecyclerAdapter;
import com.torlaria.teldalio.adapter.SearchSendExcerptListAdapter;
import com.torlaria.teldalio.app.DbHelper;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.model.message.GetSearchMessage;
import com.torlaria.teldalio.model.result.SearchResult;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.BasicLoadMoreHelper;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.torlaria.teldalio.widget.SearchInputView;
import com.torlaria.teldalio.widget.TipsLoadMoreHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchSendExcerptResultFragment extends BaseFragment{
	
	public static final String TAG = "SearchSendExcerptResultFragment";
	
	public static final int MODE_SEARCH_ALL_EXCERPT = 0;		// 搜索所有摘录
	public static final int MODE_SEARCH_MY_EXCERPT = 1;			// 只搜索自己的摘录
	
	/**
	 * Argument keys for the mode and the first query.
	 */
	public static final String INTENT_MODE = "IntentMode";
	public static final String INTENT_SEARCH_CONTENT = "IntentSearchContent";
	/**
	 * Result-intent extra key that carries the chosen Excerpt back to the caller.
	 */
	public static final String REQUEST_SEARCH_EXCERPT = "ResultSearchExcerpt";
	
	@Bind(R.id.search_input) protected SearchInputView mSearchInput;
	@Bind(R.id.search_progress) protected LoadProgressBar mProgressBar;
	
	@Bind(R.id.search_network_error) protected View mNetworkErrorView;
	
	@Bind(R.id.send_excerpt_search_list) protected RecyclerView  mExcerptList;
	/**
	 * Holds the result list; the RecyclerView sees it through a HeaderViewRecyclerAdapter wrapper
	 * that initSearchAllExcerptList builds.
	 */
	private BaseRecyclerViewAdapter<Excerpt, ? extends RecyclerView.ViewHolder> mAdapter;
	/**
	 * Keeps the more-data flag and calls mMoreExcerptListener to fetch the next page.
	 */
	private BasicLoadMoreHelper mLoadMoreHelper;
	@Bind(R.id.send_excerpt_search_empty) protected View mEmptyView;
	
	@Bind(R.id.send_excerpt_search_list_container) protected ViewGroup mListContainer;
	@Bind(R.id.send_excerpt_search_main_container) protected ViewGroup mMainContainer;
	/**
	 * Turns raw touches on mListContainer into scroll and tap callbacks.
	 */
	private GestureDetector mGesture;
	
	private int mMode;
	private String mSearchContent;
	/**
	 * Paging cursor: null for the first page, otherwise the value from the latest response; "-1"
	 * means no further pages.
	 */
	private String mPageCursor;
	
	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_search_send_excerpt;
	}

	/**
	 * Arguments are read with getArguments(), so the fragment must be built through one of the
	 * factory methods, or these calls hit a null Bundle. The list and load-more helper are set up
	 * before search runs, because search clears mAdapter and updates mLoadMoreHelper.
	 */
	@Override
	protected void initContentView(View rootView, Bundle savedInstanceState) {
		
		mGesture = new GestureDetector(getActivity(), mListContainerGestureListener);
		mListContainer.setOnTouchListener(mListContainerTouchListener);
		
		mMode = this.getArguments().getInt(INTENT_MODE);
		mSearchContent = this.getArguments().getString(INTENT_SEARCH_CONTENT);
		// Only mode 1 picks the my-excerpt setup; any other value, including a missing argument
		// (getInt defaults to 0), gets the search-all setup.
		if( mMode == MODE_SEARCH_MY_EXCERPT ){
			mSearchInput.setHintText(R.string.fragment_my_info_search_hint);
			mSearchInput.setSearchType("SearchUserInfoExcerpt");
		} else {
			mSearchInput.setHintText(R.string.fragment_send_excerpt_search_all_hint);
			mSearchInput.setSearchType("SearchUserAndExcerpt");
		}
		
		initSearchAllExcerptList();
		
		mSearchInput.hideHintText();
		mSearchInput.showBackBtn();
		mSearchInput.setInputText(mSearchContent);
		mSearchInput.setListener(mSearchViewListener);
		
		// Runs the first query at once; empty content leaves the screen blank until the user
		// searches.
		search(mSearchContent);
	}
	
	/**
	 * Wraps the excerpt adapter in a header adapter and pairs it with the crash-tolerant layout
	 * manager and a scroll listener that hides the keyboard on drag.
	 */
	private void initSearchAllExcerptList(){
		WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
		mAdapter = new SearchSendExcerptListAdapter(SearchSendExcerptResultFragment.this, new ArrayList<Excerpt>(), mExcerptListListener);
		HeaderViewRecyclerAdapter headerViewRecyclerAdapter = new HeaderViewRecyclerAdapter(mAdapter);
		mExcerptList.setLayoutManager(layoutManager);
		mExcerptList.setAdapter(headerViewRecyclerAdapter);
		mExcerptList.addOnScrollListener(mScrollListener);
		
		mLoadMoreHelper = new TipsLoadMoreHelper(getActivity());
		// The helper is attached to the wrapper, not to mAdapter.
		mLoadMoreHelper.initMoreLoad(mExcerptList, headerViewRecyclerAdapter);
		mLoadMoreHelper.setLoadMoreListener(mMoreExcerptListener);
	}

	@Override
	public void onClick(View v) {}

	//////////////////////////////////////////////////////////////////////////
	///																	 ///
	///								搜索									 ///
	///																	 ///
	//////////////////////////////////////////////////////////////////////////
	private SearchInputView.Listener mSearchViewListener = new SearchInputView.Listener() {
		@Override
		public void onSearch(String content) {
			search(content);
		}

		@Override
		public void onCancel() {
			finish();
		}

		@Override
		public void onTextChanged() {
		}

		@Override
		public void onShowGuide() {
		}

		@Override
		public void onHideGuide() {
		}

		@Override
		public void onGlobalLayout() {
		}
	};
	
	/**
	 * Empty or null content is still stored in mSearchContent but returns before any reset, so the
	 * previous results stay on screen. Otherwise everything goes back to a first-page state:
	 * cursor null, empty, list and error views hidden, more-data true, adapter cleared.
	 */
	private void search(String content){
		mSearchContent = content;
		
		if (TextUtils.isEmpty(mSearchContent))
			return;
		
		mSearchInput.hideSoftInput();

		mProgressBar.start();

		mPageCursor = null;
		mEmptyView.setVisibility(View.GONE);
		mExcerptList.setVisibility(View.GONE);
		mNetworkErrorView.setVisibility(View.GONE);
		
		mLoadMoreHelper.hasMoreData(true);
		
		mAdapter.clear();
		
		if( mMode == SearchSendExcerptResultFragment.MODE_SEARCH_MY_EXCERPT ){
			loadMyExcerpt();
		}else{
			loadNewData();
		}
	}
	
	// 加载自己的摘录
	private void loadMyExcerpt(){
		// Local results come as a single batch, so load-more is switched off once they arrive;
		// when the list has no items, the empty view shows and the list stays hidden from the
		// reset in search.
		DbHelper.searchExcerpt(mSearchContent, new DbHelper.Callback<List<Excerpt>>() {
			@Override
			public void result(List<Excerpt> excerpts) {
				if (Util.noEmpty(excerpts)) {
					mLoadMoreHelper.hasMoreData(false);
					mAdapter.setDataList(excerpts);
					mAdapter.notifyDataSetChanged();
					mExcerptList.setVisibility(View.VISIBLE);
					mExcerptList.scrollToPosition(0);
				} else {
					mEmptyView.setVisibility(View.VISIBLE);
				}
				// The progress bar stops in both branches.
				mProgressBar.stop();
			}
		});
	}
	//////////////////////////////////////////////////////////////////////////
	///																	 ///
	///						   加载结果										 ///
	///																	 ///
	//////////////////////////////////////////////////////////////////////////
	private MessageRequest.Listener<SearchResult> mNewDataListener = new RequestErrorAlertListener<SearchResult>() {
		@Override
		public void success(SearchResult result) {
			super.success(result);

			// Only "-1" ends paging; any other cursor, null included, keeps load-more on. For
			// example, a response with cursor "-1" and 8 items shows the 8 and allows no further
			// loads.
			mPageCursor = result.getExcerptPagecursor();
			mLoadMoreHelper.hasMoreData(!"-1".equals(mPageCursor));

			if (!Util.isEmpty(result.getExcerptList())) {
				mExcerptList.setVisibility(View.VISIBLE);
				// The first page replaces the list that search cleared, so the insert is reported
				// from position 0 for the whole page size.
				mAdapter.setDataList(result.getExcerptList());
				mAdapter.notifyItemRangeInserted(0, result.getExcerptList().size());
			}

			// This checks the adapter, not the response, so the empty view shows whenever nothing
			// is listed after this page.
			if (Util.isEmpty(mAdapter.getDataList())) {
				mEmptyView.setVisibility(View.VISIBLE);
			} else {
				mEmptyView.setVisibility(View.GONE);
			}
		}

		@Override
		public void error(VolleyError e) {
			super.error(e);
			// The list stays hidden, as search left it, and only the error view appears.
			mNetworkErrorView.setVisibility(View.VISIBLE);
		}

		@Override
		public void finish() {
			// The progress bar is stopped only if it is still on screen.
			if (mProgressBar.isShown()) {
				mProgressBar.stop();
			}
		}
	};
	
	// 加载更多摘录的回调
	private MessageRequest.Listener<SearchResult> mMoreDataListener = new RequestErrorAlertListener<SearchResult>() {
		@Override
		public void success(SearchResult result) {
			super.success(result);

			// Same "-1" rule as the first page, so the last page turns load-more off.
			mPageCursor = result.getExcerptPagecursor();
			mLoadMoreHelper.hasMoreData(!"-1".equals(mPageCursor));

			if (!Util.isEmpty(result.getExcerptList())) {
				mAdapter.addAllDataToLast(result.getExcerptList());
				// The start index is taken after appending; for example, if getItemCount returns
				// 30 after 10 new items, positions 20 to 29 are reported.
				mAdapter.notifyItemRangeInserted(mAdapter.getItemCount() - result.getExcerptList().size(),
						result.getExcerptList().size());
			}
		}

		@Override
		public void finish() {
			// Marks the pending load as done in the helper.
			mLoadMoreHelper.loadMoreCompleted();
		}
	};
	
	// 加载第一页数据
	private void loadNewData() {
		// The first page sends a null cursor.
		sendAutoCancelRequest(new GetSearchMessage(mSearchContent, null, null), mNewDataListener);
	}

	// 加载下一页数据
	private void loadMoreData() {
		// Sends the cursor from the last response; the middle argument is null in both requests.
		sendAutoCancelRequest(new GetSearchMessage(mSearchContent, null, mPageCursor), mMoreDataListener);
	}
	//////////////////////////////////////////////////////////////////////////
	///																	 ///
	///						   点击结果回调									 ///
	///																	 ///
	//////////////////////////////////////////////////////////////////////////
	private void resultExcerpt(Excerpt excerpt){
		// Returns the excerpt with RESULT_OK and closes the host activity; putExtra only accepts
		// Excerpt if it is Parcelable or Serializable.
		Intent intent = new Intent();
		intent.putExtra(REQUEST_SEARCH_EXCERPT, excerpt);
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}
	
	/**
	 * Used by cancel and the blank-area gestures; it clears the keyboard and the input before
	 * finishing the host activity.
	 */
	public void finish(){
		mSearchInput.hideSoftInput();
		mSearchInput.clearInputText();
		getActivity().finish();
	}

	@Override
	protected String statisticPageName() {
		return "SearchSendExcerpt";
	}

	/**
	 * 初始化Fragment时需要调用
	 */
	public static SearchSendExcerptResultFragment newSearchSendAllExcerptFragment(String content){
		Bundle bundle = new Bundle();
		bundle.putInt(INTENT_MODE, MODE_SEARCH_ALL_EXCERPT);
		bundle.putString(INTENT_SEARCH_CONTENT, content);
		SearchSendExcerptResultFragment fragment = new SearchSendExcerptResultFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	
	/**
	 * 初始化Fragment时需要调用
	 */
	public static SearchSendExcerptResultFragment newSearchSendMyExcerptFragment(String content){
		Bundle bundle = new Bundle();
		bundle.putInt(INTENT_MODE, MODE_SEARCH_MY_EXCERPT);
		bundle.putString(INTENT_SEARCH_CONTENT, content);
		SearchSendExcerptResultFragment fragment = new SearchSendExcerptResultFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	
	
	
	//////////////////////////////////////////////////////////////////////////
	///																	 ///
	///						   加载更多								     ///
	///																	 ///
	//////////////////////////////////////////////////////////////////////////
	private BasicLoadMoreHelper.OnLoadMoreListener mMoreExcerptListener = new BasicLoadMoreHelper.OnLoadMoreListener() {
		@Override
		public void onLoad() {
			loadMoreData();
		}
	};
	
	//////////////////////////////////////////////////////////////////////////
	///																	 ///
	///						   列表空白处点击									 ///
	///																	 ///
	//////////////////////////////////////////////////////////////////////////
	private View.OnTouchListener mListContainerTouchListener = new View.OnTouchListener() {
		// Returning true consumes every touch on the container once the detector has seen it.
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			mGesture.onTouchEvent(event);
			return true;
		}
	};
	
	private GestureDetector.SimpleOnGestureListener mListContainerGestureListener = new GestureDetector.SimpleOnGestureListener() {

		// With no results, scrolling the blank area closes the screen; with results, it only hides
		// the keyboard.
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			if( Util.isEmpty(mAdapter.getDataList()) ){
				finish();
			} else{
				mSearchInput.hideSoftInput();
			}
			return super.onScroll(e1, e2, distanceX, distanceY);
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// A tap follows the same rule as a scroll.
			if( Util.isEmpty(mAdapter.getDataList()) ){
				finish();
			} else{
				mSearchInput.hideSoftInput();
			}
			return super.onSingleTapUp(e);
		}
	};
	
	// 滚动监听
    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
		}

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
			// Only the start of a drag hides the keyboard; the other scroll states do nothing.
			switch (newState){
				case RecyclerView.SCROLL_STATE_DRAGGING:
					mSearchInput.hideSoftInput();
					break;
			}
		}
	};
	
	//////////////////////////////////////////////////////////////////////////
	///																	 ///
	///						   	  点击摘录列表							     ///
	///																	 ///
	//////////////////////////////////////////////////////////////////////////
	private SearchSendExcerptListAdapter.OnExcerptClickListener mExcerptListListener = new SearchSendExcerptListAdapter.OnExcerptClickListener() {
		@Override
		public void onExcerptClick(Excerpt excerpt) {
			resultExcerpt(excerpt);
		}
	};
	//////////////////////////////////////////////////////////////////////////
	///																	 ///
	///			自定义LinearLayoutManager:解决recyclerView崩溃问题			 ///
	///																	 ///
	//////////////////////////////////////////////////////////////////////////
	class WrapContentLinearLayoutManager extends LinearLayoutManager {

		public WrapContentLinearLayoutManager(Context context) {
			super(context);
		}

		public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
			super(context, orientation, reverseLayout);
		}

		public WrapContentLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
			super(context, attrs, defStyleAttr, defStyleRes);
		}

		// 捕获布局时的IndexOutOfBoundsException，避免崩溃
		@Override
		public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
			// An IndexOutOfBoundsException ends this layout pass early; the stack trace is only
			// printed.
			try {
				super.onLayoutChildren(recycler, state);
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		}

	}


}
