/*
 * Shows community search results for a query passed in through the fragment arguments, lets the
 * user search again or reload, and pages in more results as the list scrolls. Each search clears
 * the list, starts the searches of two header views (reading starting and reading complete) and
 * requests the first community page. Three flags record which of the three has finished, and only
 * when all are done is the list or empty view shown and the progress bar stopped. The page cursor
 * from each response drives the next load-more request, and mIsLoading blocks a new search while a
 * request is in flight.
 */
package com.torlaria.teldalio.activity.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.MessageRequest;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.adapter.CommunityListAdapter;
import com.torlaria.teldalio.adapter.HeaderViewRecyclerAdapter;
import com.torlaria.teldalio.model.CommunityItem;
import com.torlaria.teldalio.model.message.GetSearchCommunityMessage;
import com.torlaria.teldalio.model.result.SearchCommunityResult;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.BasicLoadMoreHelper;
import com.torlaria.teldalio.widget.CommunityReadCompleteHeaderView;
import com.torlaria.teldalio.widget.CommunityReadStartingHeaderView;
import com.torlaria.teldalio.widget.ListItemTitleView;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.torlaria.teldalio.widget.SearchInputView;
import com.torlaria.teldalio.widget.TipsLoadMoreHelper;

import java.util.List;

/** 搜索社区 */
public class SearchCommunityResultFragment extends BaseFragment {


	/**
	 * Argument key for the initial query; newSearchCommunityResultFragment writes it and
	 * initContentView reads it.
	 */
	public static final String INTENT_SEARCH_CONTENT = "IntentSearchContent";

	@Bind(R.id.search_input)
	protected SearchInputView mSearchInput;
	@Bind(R.id.community_search_list)
	protected RecyclerView mSearchList;
	@Bind(R.id.community_search_empty)
	protected View mEmptyView;
	@Bind(R.id.search_progress)
	protected LoadProgressBar mProgressBar;
	@Bind(R.id.community_search_list_container)
	protected ViewGroup mListContainer;
	@Bind(R.id.iv_create_community)
	protected ImageView mIvCreateCommunity;
	@Bind(R.id.tv_create_community)
	protected TextView mTvCreateCommunity;
	@Bind(R.id.community_search_main_container)
	protected View mMainContainer;

	@Bind(R.id.search_network_error)
	protected View mNetworkErrorView;

	/**
	 * Query of the latest search; load-more requests reuse it, so every page belongs to the same
	 * search.
	 */
	private String mSearchContent;

	private CommunityListAdapter mSearchAdapter;
	private BasicLoadMoreHelper mLoadMoreCommunityHelper;
	/**
	 * Called by the load-more helper to fetch the page after mSearchPageCursor.
	 */
	private BasicLoadMoreHelper.OnLoadMoreListener mMoreCommunityListener = new BasicLoadMoreHelper.OnLoadMoreListener() {
		@Override
		public void onLoad() {
			loadMoreData();
		}
	};

	/**
	 * Cursor returned with the last page; null asks for the first page, and "-1" means there are
	 * no more pages.
	 */
	private String mSearchPageCursor;

	/**
	 * Completion flags for the community request and the two header searches. search resets all
	 * three to false, and searchCommunityFinish acts only when all are true.
	 */
	private boolean mLoadCommunityFinish;
	private boolean mLoadCompleteReadFinish;
	private boolean mLoadStartReadFinish;

	/**
	 * Set when a community request is sent and cleared in each listener's finish. search returns
	 * early while it is set, so a query entered during a load is dropped.
	 */
	private boolean mIsLoading;

	// search头部
	private CommunityReadCompleteHeaderView mReadCompleteHeaderView;
	private CommunityReadStartingHeaderView mReadStartingHeaderView;

	// 社区icon标题
	private View mCommunityTitleHeaderView;

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_search_community;
	}

	@Override
	protected String statisticPageName() {
		return "SearchCommunity";
	}

	@Override
	protected void initContentView(View view, Bundle savedInstanceState) {
		// getArguments is assumed non-null, so the fragment must be created through
		// newSearchCommunityResultFragment. The views are set up before the first search because
		// search uses the adapter and header views built here.
		String query = getArguments().getString(INTENT_SEARCH_CONTENT);
		initContentView(query);
		search(query);
	}

	private void initContentView(String searchContent) {
		mMainContainer.setFocusableInTouchMode(true);
		mMainContainer.setFocusable(true);
		// 搜索输入框
		mSearchInput.setListener(mSearchViewListener);
		mSearchInput.setInputText(searchContent);
		mSearchInput.showBackBtn();
		mSearchInput.setSearchType("SearchCommunity");

		mListContainer.setBackgroundColor(Util.getColor(getContext(), R.color.navigation_background));

		mIvCreateCommunity.setVisibility(View.VISIBLE);
		mTvCreateCommunity.setVisibility(View.VISIBLE);

		initSearchList();
	}



	private void initSearchList() {
		// The adapter starts with no data. HeaderViewRecyclerAdapter wraps it so that the three
		// header views added below sit with the community rows, in the order they are added.
		mSearchAdapter = new CommunityListAdapter(this, null);
		HeaderViewRecyclerAdapter adapter = new HeaderViewRecyclerAdapter(mSearchAdapter);
		mSearchList.setLayoutManager(new LinearLayoutManager(getActivity()));
		mSearchList.setAdapter(adapter);
		mSearchList.addOnScrollListener(mScrollListener);
		// 初始化加载更多
		mLoadMoreCommunityHelper = new TipsLoadMoreHelper(getActivity());
		// The load-more helper is attached to the wrapping adapter, not the inner one.
		mLoadMoreCommunityHelper.initMoreLoad(mSearchList, adapter);
		mLoadMoreCommunityHelper.setLoadMoreListener(mMoreCommunityListener);
		// 开始阅读模块
		mReadStartingHeaderView = new CommunityReadStartingHeaderView(getActivity());
		mReadStartingHeaderView.setOnSearchFinishListener(mStartSearchListener);
		adapter.addHeaderView(mReadStartingHeaderView);
		// 完成阅读模块
		mReadCompleteHeaderView = new CommunityReadCompleteHeaderView(getActivity());
		mReadCompleteHeaderView.setOnSearchFinishListener(mCompleteSearchListener);
		adapter.addHeaderView(mReadCompleteHeaderView);
		// 社区icon标题
		mCommunityTitleHeaderView = createCommunityTitleView(getString(R.string.fragment_search_community_title));
		adapter.addHeaderView(mCommunityTitleHeaderView);
	}

	private View createCommunityTitleView(String title) {
		ListItemTitleView titleView = new ListItemTitleView(getActivity());
		titleView.setText(title);
		return titleView;
	}

	/** 向服务器发送搜索请求. */
	private void search(String query) {
		// Ignored while a request is loading. The query is stored before the empty check, so an
		// empty query still replaces mSearchContent but sends nothing and leaves the current
		// results on screen.
		if (mIsLoading) {
			return;
		}
		mSearchContent = query;
		if (TextUtils.isEmpty(mSearchContent)) {
			return;
		}
		mProgressBar.start();
		mSearchInput.hideSoftInput();
		// Resetting the cursor and clearing the adapter makes the new query start from page one
		// with an empty list. The list stays hidden until searchCommunityFinish reveals it.
		mSearchPageCursor = null;
		mEmptyView.setVisibility(View.GONE);
		mSearchList.setVisibility(View.GONE);
		mNetworkErrorView.setVisibility(View.GONE);
		mSearchAdapter.setDataList(null);
		mSearchAdapter.notifyDataSetChanged();
		// 加载完成状态
		mLoadCommunityFinish = false;
		mLoadStartReadFinish = false;
		mLoadCompleteReadFinish = false;
		// 设置搜索头部数据
		mReadStartingHeaderView.search(mSearchContent);
		mReadCompleteHeaderView.search(mSearchContent);
		// 请求社区数据
		loadNewData();
	}

	private void loadNewData() {
		mIsLoading = true;
		// A null cursor asks for the first page.
		sendAutoCancelRequest(new GetSearchCommunityMessage(mSearchContent, null), mSearchListener);
	}

	private void loadMoreData() {
		mIsLoading = true;
		sendAutoCancelRequest(new GetSearchCommunityMessage(mSearchContent, mSearchPageCursor), mSearchMoreListener);
	}

	private MessageRequest.Listener<SearchCommunityResult> mSearchListener = new RequestErrorAlertListener<SearchCommunityResult>() {

		@Override
		public void success(SearchCommunityResult result) {
			super.success(result);
			mSearchPageCursor = result.getPagecursor();
			// Example: a cursor of "-1" calls hasMoreData(false) and stops further load-more
			// calls; any other value, null included, keeps loading enabled.
			mLoadMoreCommunityHelper.hasMoreData(!"-1".equals(mSearchPageCursor));
			List<CommunityItem> communitys = result.getCommunityList();
			// An empty page leaves the adapter as search cleared it, so isCommunityEmpty stays
			// true and finish hides the title.
			if (!Util.isEmpty(communitys)) {
				mSearchAdapter.setDataList(communitys);
				mSearchAdapter.notifyDataSetChanged();
			}
			// The community flag is set only on success. After an error it stays false, so
			// searchCommunityFinish never reveals the list or empty view for that search.
			mLoadCommunityFinish = true;
			searchCommunityFinish();
		}

		@Override
		public void error(VolleyError error) {
			super.error(error);
			// The progress bar is stopped here directly because searchCommunityFinish does not
			// reach its stop for a failed search; the network error view offers a reload.
			if(mProgressBar.isShown()){
				mProgressBar.stop();
			}
			mNetworkErrorView.setVisibility(View.VISIBLE);
		}

		@Override
		public void finish() {
			// The community title header is shown only when at least one community is loaded.
			if(isCommunityEmpty()){
				hideCommunityTitle();
			}else{
				showCommunityTitle();
			}
			mIsLoading = false;
		}
	};

	// 加载更多监听
	private MessageRequest.Listener<SearchCommunityResult> mSearchMoreListener = new RequestErrorAlertListener<SearchCommunityResult>() {

		@Override
		public void success(SearchCommunityResult result) {
			super.success(result);
			mSearchPageCursor = result.getPagecursor();
			mLoadMoreCommunityHelper.hasMoreData(!"-1".equals(mSearchPageCursor));
			List<CommunityItem> communitys = result.getCommunityList();
			// New rows go after the existing ones. Example: with 20 rows and 10 new ones,
			// getItemCount returns 30, and the insert is reported at position 20 for 10 items.
			mSearchAdapter.addAllDataToLast(communitys);
			mSearchAdapter.notifyItemRangeInserted(mSearchAdapter.getItemCount() - communitys.size(), communitys.size());
		}

		@Override
		public void finish() {
			super.finish();
			// Tells the helper the load has ended, whether it succeeded or not.
			mLoadMoreCommunityHelper.loadMoreCompleted();
			mIsLoading = false;
		}
	};

	private CommunityReadCompleteHeaderView.OnSearchFinishListener mCompleteSearchListener = new CommunityReadCompleteHeaderView.OnSearchFinishListener() {
		@Override
		public void onFinish() {
			mLoadCompleteReadFinish = true;
			searchCommunityFinish();
		}
	};

	// 开始阅读加载完成
	private CommunityReadStartingHeaderView.OnSearchFinishListener mStartSearchListener = new CommunityReadStartingHeaderView.OnSearchFinishListener() {
		@Override
		public void onFinish() {
			mLoadStartReadFinish = true;
			searchCommunityFinish();
		}
	};


	private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
		}

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
			switch (newState){
				// Dragging the list closes the soft keyboard.
				case RecyclerView.SCROLL_STATE_DRAGGING:
					mSearchInput.hideSoftInput();
					break;
			}
		}
	};

	// 搜索加载完成
	private void searchCommunityFinish() {
		// Called after each of the three loads; only the last one to finish, in whatever order,
		// passes this check.
		if (mLoadCommunityFinish && mLoadStartReadFinish && mLoadCompleteReadFinish) {
			// The empty view appears only when both headers and the community list have nothing;
			// otherwise the list is shown.
			if (isEmpty()) {
				mEmptyView.setVisibility(View.VISIBLE);
			} else {
				mEmptyView.setVisibility(View.GONE);
				mSearchList.setVisibility(View.VISIBLE);
			}
			if(mProgressBar.isShown()){
				mProgressBar.stop();
			}
		}
	}


	private SearchInputView.Listener mSearchViewListener = new SearchInputView.Listener() {

		@Override
		public void onSearch(String query) {
			search(query);
		}

		@Override
		public void onGlobalLayout() {

		}

		@Override
		public void onShowGuide() {
		}

		@Override
		public void onHideGuide() {
		}

		@Override
		public void onTextChanged() {
		}

		@Override
		public void onCancel() {
			// Cancel in the search input closes the hosting activity through finish.
			finish();
		}

	};

	@OnClick({R.id.search_btn_network_error_reload,R.id.iv_create_community})
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.search_btn_network_error_reload:
				// Reload reruns the search with the text now in the input, which may differ from
				// the original query.
				search(mSearchInput.getInputText());
				break;
			case R.id.iv_create_community:
				ActivityUtil.showCommunityCreate(getActivity());
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void finish() {
		// The input is cleared and the keyboard hidden before the hosting activity is finished.
		mSearchInput.hideSoftInput();
		mSearchInput.clearInputText();
		getActivity().finish();
	}

	/**
	 * The query placed here is searched as soon as the view is set up; an empty one shows the
	 * screen without sending a request.
	 */
	public static SearchCommunityResultFragment newSearchCommunityResultFragment(String searchContent) {
		SearchCommunityResultFragment fragment = new SearchCommunityResultFragment();
		Bundle bundle = new Bundle();
		bundle.putString(INTENT_SEARCH_CONTENT, searchContent);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Restores the title header to full width and the title height dimension, and creates layout
	 * params if the view has none yet.
	 */
	protected void showCommunityTitle(){
		mCommunityTitleHeaderView.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams paramsShow = mCommunityTitleHeaderView.getLayoutParams();
		if (paramsShow != null) {
			paramsShow.height = getDimenPixel(R.dimen.community_search_title_height);
			paramsShow.width = ViewGroup.LayoutParams.MATCH_PARENT;
			mCommunityTitleHeaderView.requestLayout();
		}else{
			ViewGroup.LayoutParams paramsNew = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDimenPixel(R.dimen.community_search_title_height));
			mCommunityTitleHeaderView.setLayoutParams(paramsNew);
		}
	}

	/**
	 * Besides setting the header GONE, this shrinks it to zero width and height, so it takes no
	 * space in the list.
	 */
	protected void hideCommunityTitle(){
		mCommunityTitleHeaderView.setVisibility(View.GONE);
		ViewGroup.LayoutParams paramsHide = mCommunityTitleHeaderView.getLayoutParams();
		if (paramsHide != null) {
			paramsHide.height = 0;
			paramsHide.width = 0;
			mCommunityTitleHeaderView.requestLayout();
		}else{
			ViewGroup.LayoutParams paramsNew = new ViewGroup.LayoutParams(0, 0);
			mCommunityTitleHeaderView.setLayoutParams(paramsNew);
		}
	}

	private boolean isCommunityEmpty(){
		return Util.isEmpty(mSearchAdapter.getDataList());
	}


	/**
	 * True only when both header views and the community adapter are empty.
	 */
	private boolean isEmpty() {
		return mReadCompleteHeaderView.isEmpty() && mReadStartingHeaderView.isEmpty() && isCommunityEmpty();
	}


}
