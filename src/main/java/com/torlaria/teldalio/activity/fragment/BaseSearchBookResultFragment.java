/*
 * Base fragment for book search results: setup reads the query from the arguments, wires the
 * search box, result list, load-more helper and touch handling, then runs the first search.
 * Subclasses do the loading in loadNewData and loadMoreData and report back through
 * setNewSearchData, setMoreSearchData or searchNetworkError, then call searchFinish. A page cursor
 * string carries paging state between these calls, and "-1" means there are no more pages. When
 * there are no results, touches on the list area close the activity.
 */
package com.torlaria.teldalio.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.adapter.HeaderViewRecyclerAdapter;
import com.torlaria.teldalio.adapter.SearchBookListAdapter;
import com.torlaria.teldalio.model.BookData;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.util.ViewUtil;
import com.torlaria.teldalio.widget.BasicLoadMoreHelper;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.torlaria.teldalio.widget.SearchInputView;
import com.torlaria.teldalio.widget.TipsLoadMoreHelper;

import java.util.List;

/**
 *
 * <p>搜索书籍的结果Fragment的基类
 *
 */
public abstract class BaseSearchBookResultFragment extends BaseFragment{

	/**
	 * Key of the search text in the fragment arguments, read in initContentView.
	 */
	public static final String INTENT_SEARCH_CONTENT = "IntentSearchContent";
	public static final String RESULT_SEARCH_BOOK = "ResultSearchBook";

	@Bind(R.id.search_input)
	protected SearchInputView mSearchInput;
	@Bind(R.id.book_search_list)
	protected RecyclerView mSearchList;
	@Bind(R.id.book_search_empty)
	protected FrameLayout mEmptyViewContainer;
	@Bind(R.id.search_network_error)
	protected View mNetworkErrorView;
	@Bind(R.id.search_progress)
	protected LoadProgressBar mProgressBar;
	@Bind(R.id.book_search_list_container)
	protected ViewGroup mListContainer;
	@Bind(R.id.book_search_main_container)
	protected View mMainContainer;

	private HeaderViewRecyclerAdapter mHeaderAdapter;
	private SearchBookListAdapter mBookListAdapter;
	/**
	 * Null after each new search, then set from the subclass's results and passed back into
	 * loadMoreData.
	 */
	private String mPageCursor;  // 表示页码，-1表示没有数据了。
	private BasicLoadMoreHelper mLoadMoreHelper;

	/**
	 * Set in search and cleared only in searchFinish, so a subclass that skips searchFinish blocks
	 * every later search.
	 */
	private boolean mIsSearch; 	// 是否正在搜索

	private String mSearchContent; // 搜索内容

	private GestureDetector mGesture; // 在没搜索到书籍的时候，点击列表区域触发返回事件

	@Override
	protected void initContentView(View root, Bundle savedInstanceState) {
		// A missing key yields null content, and the search at the end of this method then returns
		// early without loading.
		mSearchContent = getArguments().getString(INTENT_SEARCH_CONTENT);
		mMainContainer.setFocusableInTouchMode(true);
		mMainContainer.setFocusable(true);

		mSearchInput.setHintText(R.string.fragment_search_book_hint);
		mSearchInput.setListener(mSearchViewListener);
		mSearchInput.setInputText(mSearchContent);
		mSearchInput.showBackBtn();
		mSearchInput.hideHintText();

		mListContainer.setBackgroundColor(Util.getColor(getContext(), R.color.navigation_background));
		mGesture = new GestureDetector(getActivity(), mListContainerGestureListener);
		mListContainer.setOnTouchListener(mListContainerTouchListener);

		mEmptyViewContainer.addView(createEmptyView());
		// 初始化列表
		mBookListAdapter = new SearchBookListAdapter(this, null);
		mBookListAdapter.setOnBookClickListener(mBookClickListener);
		mSearchList.setLayoutManager(new LinearLayoutManager(getActivity()));
		// The header wrapper lets addHeaderView place views above the results, and the load-more
		// helper attaches to this same wrapper.
		mHeaderAdapter = new HeaderViewRecyclerAdapter(mBookListAdapter);
		mSearchList.setAdapter(mHeaderAdapter);
		mSearchList.addOnScrollListener(mScrollListener);
		mLoadMoreHelper = new TipsLoadMoreHelper(getActivity());
		mLoadMoreHelper.initMoreLoad(mSearchList, mHeaderAdapter);
		mLoadMoreHelper.setLoadMoreListener(new BasicLoadMoreHelper.OnLoadMoreListener() {
			@Override
			public void onLoad() {
				loadMoreData(mSearchContent, mPageCursor);
			}
		});

		// 加载数据
		search(mSearchContent);
	}

	/** 创建在没有搜索到想要的书籍的时候显示的列表 */
	protected abstract View createEmptyView();
	/** 加载更多 */
	protected abstract void loadMoreData(String searchContent, String pageCursor);
	/** 加载新的数据 */
	protected abstract void loadNewData(String searchContent);
	/** 点击书籍时回调 */
	protected abstract void onClickBook(BookData book);

	protected void addHeaderView(View view){
		mHeaderAdapter.addHeaderView(view);
	}

	/** 开始搜索 */
	protected void search(String content) {
		if(mIsSearch) return; // 正在搜索书籍，不能执行其他搜索

		this.mSearchContent = content;
		// The content is stored before the emptiness check, so an empty query still replaces
		// mSearchContent without starting a load.
		if(TextUtils.isEmpty(mSearchContent)) return;

		mProgressBar.start();
		mSearchInput.hideSoftInput();
		mEmptyViewContainer.setVisibility(View.GONE);
		mNetworkErrorView.setVisibility(View.GONE);

		// Clearing the list and cursor makes the first page replace old results instead of
		// appending to them.
		mSearchList.setVisibility(View.GONE);
		mSearchList.scrollToPosition(0);
		mBookListAdapter.setDataList(null);
		mPageCursor = null;
		mIsSearch = true;

		loadNewData(this.mSearchContent);
	}

	/** 获取本次搜索内容 */
	protected String getSearchContent() {
		return mSearchContent;
	}

	/** 获取目前搜索的页码 */
	protected String getPageCursor() {
		return mPageCursor;
	}

	/** 设置新的数据 */
	protected void setNewSearchData(List<BookData> data, String pageCursor){
		mPageCursor = pageCursor;
		// Only the exact string "-1" turns load-more off, so a null cursor still counts as having
		// more data.
		mLoadMoreHelper.hasMoreData(!"-1".equals(mPageCursor));
		if(Util.noEmpty(data)){
			if(ViewUtil.noShow(mSearchList))
				mSearchList.setVisibility(View.VISIBLE);
			mBookListAdapter.setDataList(data);
			mBookListAdapter.notifyDataSetChanged();
		} else {
			// The list stays hidden here because search hid it before loading.
			mEmptyViewContainer.setVisibility(View.VISIBLE);
		}
		if(ViewUtil.isShow(mNetworkErrorView))
			mNetworkErrorView.setVisibility(View.INVISIBLE);
	}

	/** 设置更多的数据 */
	protected void setMoreSearchData(List<BookData> data, String pageCursor){
		mPageCursor = pageCursor;
		mLoadMoreHelper.hasMoreData(!"-1".equals(mPageCursor));
		if(Util.noEmpty(data)){
			mBookListAdapter.addAllDataToLast(data);
			// The range starts at the count after appending minus the new size: with 20 items and
			// 10 added, the count is 30 and positions 20 to 29 are inserted.
			mBookListAdapter.notifyItemRangeInserted(mBookListAdapter.getItemCount() - data.size(), data.size());
		}
	}

	/** 搜索网络错误 */
	protected void searchNetworkError(){
		mNetworkErrorView.setVisibility(View.VISIBLE);
	}

	protected void searchFinish(){
		if(mProgressBar.isShown())
			mProgressBar.stop();
		mIsSearch = false;
		// Tells the helper the current page request is done so it can trigger the next one.
		mLoadMoreHelper.loadMoreCompleted();
	}

	@Override
	protected String statisticPageName() {
		return "SearchBook";
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_book_search;
	}

	@Override
	@OnClick({R.id.search_btn_network_error_reload})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.search_btn_network_error_reload:
				//	重新加载。
				search(mSearchInput.getInputText());
				break;
		}
	}

	/** 返回搜索结果 */
	public void setResultFinish(int resultCode, Intent data){
		getActivity().setResult(resultCode, data);
		getActivity().finish();
	}

	public void finish(){
		mSearchInput.hideSoftInput();
		mSearchInput.clearInputText();
		getActivity().finish();
	}

	public void showSearchGuide(){}

	public void hideSearchGuide(){}


	private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
		}

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
			if(newState == RecyclerView.SCROLL_STATE_DRAGGING)
				mSearchInput.hideSoftInput();
		}
	};

	private GestureDetector.SimpleOnGestureListener mListContainerGestureListener = new GestureDetector.SimpleOnGestureListener(){
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// Any scroll with an empty list closes the activity, even when the network error view
			// is showing.
			if(Util.isEmpty(mBookListAdapter.getDataList()))
				finish();
			else
				mSearchInput.hideSoftInput();
			return super.onScroll(e1, e2, distanceX, distanceY);
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// When the error view is visible, a tap only hides the keyboard instead of closing the
			// activity.
			if(Util.isEmpty(mBookListAdapter.getDataList()) && ViewUtil.noShow(mNetworkErrorView))
				finish();
			else
				mSearchInput.hideSoftInput();
			return super.onSingleTapUp(e);
		}
	};

	private View.OnTouchListener mListContainerTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			mGesture.onTouchEvent(event);
			// Returning true consumes every touch, so the detector sees the full gesture starting
			// from the down event.
			return true;
		}
	};

	private SearchInputView.Listener mSearchViewListener = new SearchInputView.Listener() {

		@Override
		public void onSearch(String content) {
			search(content);
		}

		@Override
		public void onCancel() {
			// Cancel clears the input and closes the activity through finish.
			finish();
		}

		@Override
		public void onTextChanged() {

		}

		@Override
		public void onShowGuide() {
			showSearchGuide();
		}

		@Override
		public void onHideGuide() {
			hideSearchGuide();
		}

		@Override
		public void onGlobalLayout() {

		}
	};

	private SearchBookListAdapter.OnBookClickListener mBookClickListener = new SearchBookListAdapter.OnBookClickListener(){
		@Override
		public void onClick(BookData book){
			onClickBook(book);
		}
	};

}
