/*
 * Shows a scrolling list of recommended communities below three header views, loads it page by
 * page with a server cursor, and passes search text on to a separate search screen. Setup
 * configures the search input, builds the list and at once requests the first page. Each response
 * stores the returned cursor, which the next load-more request sends back, and the cursor "-1"
 * tells the load-more helper that no pages remain. Starting a drag on the list hides the keyboard,
 * and the search guide's show and hide events toggle the list's visibility.
 */
package com.torlaria.teldalio.activity.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import com.android.volley.toolbox.MessageRequest;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.adapter.CommunityListAdapter;
import com.torlaria.teldalio.adapter.HeaderViewRecyclerAdapter;
import com.torlaria.teldalio.model.CommunityItem;
import com.torlaria.teldalio.model.message.GetRecommendCommunityMessage;
import com.torlaria.teldalio.model.result.GetRecommendCommunityResult;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.util.ViewUtil;
import com.torlaria.teldalio.widget.BasicLoadMoreHelper;
import com.torlaria.teldalio.widget.CommunityReadRommendHeaderView;
import com.torlaria.teldalio.widget.CommunityTagHeaderView;
import com.torlaria.teldalio.widget.ListItemTitleView;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.torlaria.teldalio.widget.SearchInputView;
import com.torlaria.teldalio.widget.TipsLoadMoreHelper;

import java.util.List;

public class PopularCommunityFragment extends BaseFragment {

	@Bind(R.id.search_input)
	protected SearchInputView mSearchInput;
	@Bind(R.id.community_recommend_list)
	protected RecyclerView mRecommendList;
	@Bind(R.id.search_progress)
	protected LoadProgressBar mProgressBar;
	@Bind(R.id.community_search_main_container)
	protected View mMainContainer;
	
	private BasicLoadMoreHelper mLoadMoreRecommendHelper;
	/**
	 * Stays null until the first response arrives; the success handler reads null as "first page",
	 * and a stored "-1" means the server has no more pages.
	 */
	private String mRecommendPageCursor;
	private String mSearchContent;
	
	private CommunityListAdapter mRecommendAdapter;
	
	/**
	 * The load-more helper calls this when it wants another page; the request reuses whatever
	 * cursor the last response stored.
	 */
	private BasicLoadMoreHelper.OnLoadMoreListener mMoreRecommendListener = new BasicLoadMoreHelper.OnLoadMoreListener(){

		@Override
		public void onLoad() {
			loadRecommendData();
		}
	};
	
	private SearchInputView.Listener mSearchViewListener = new SearchInputView.Listener() {
		
		@Override
		public void onTextChanged() {
		}
		
		@Override
		public void onSearch(String s) {
			search(s);
		}
		
		@Override
		public void onGlobalLayout() {
		}
		
		@Override
		public void onCancel() {
			// Cancelling the search clears the input and closes the whole host activity through
			// the fragment's finish.
			finish();
		}
		
		// While the search guide is showing, the list is gone; it comes back when the guide hides,
		// and each branch changes visibility only when it actually differs.
		@Override
		public void onHideGuide() {
			if(!ViewUtil.isShow(mRecommendList)){
				mRecommendList.setVisibility(View.VISIBLE);
			}
		}
		
		@Override
		public void onShowGuide() {
			if(ViewUtil.isShow(mRecommendList)){
				mRecommendList.setVisibility(View.GONE);
			}
		}
	};
	
	private MessageRequest.Listener<GetRecommendCommunityResult> mGetRecommendListener = new RequestErrorAlertListener<GetRecommendCommunityResult>() {

		@Override
		public void success(GetRecommendCommunityResult res) {
			super.success(res);
			boolean firstPage = mRecommendPageCursor == null;
			mRecommendPageCursor = res.getPagecursor();
			// Any cursor other than "-1", including a null one, leaves load-more enabled.
			mLoadMoreRecommendHelper.hasMoreData(!"-1".equals(mRecommendPageCursor));
			List<CommunityItem> list = res.getCommunityList();
			if (!Util.isEmpty(list)) {
				// Tests the cursor that was sent, not the one just returned. The first page
				// replaces the list, and any later page appends to it.
				if (firstPage) {
					mRecommendAdapter.setDataList(list);
					mRecommendAdapter.notifyDataSetChanged();
				} else {
					mRecommendAdapter.addAllDataToLast(list);
					// The new items fill the last list.size() positions: with 20 items before and
					// 10 appended, getItemCount() is 30 and the inserted range starts at 20.
					mRecommendAdapter.notifyItemRangeInserted(mRecommendAdapter.getItemCount() - list.size(), list.size());
				}
			}
		}

		@Override
		public void finish() {
			// Clears the helper's loading state so that a later scroll can ask for the next page.
			mLoadMoreRecommendHelper.loadMoreCompleted();
		}
	};
	
	private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
		}
		
		@Override
		public void onScrollStateChanged(RecyclerView recyclerView,
				int newState) {
			super.onScrollStateChanged(recyclerView, newState);
			// Hides the keyboard as soon as the user starts dragging the list, not on every scroll
			// step.
			if(newState == RecyclerView.SCROLL_STATE_DRAGGING){
				mSearchInput.hideSoftInput();
			}
		}
	};
	
	@Override
	protected void initContentView(View mainContainer, Bundle savedInstanceState) {
		// The input is configured before the list, because building the list also sends the first
		// data request.
		initContentView();
		initRecommendList();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_recommend_community;
	}
	
	@Override
	protected String statisticPageName() {
		return "SearchCommunity";
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Guards against the view fields being null, which unbind leaves them as.
		if(mSearchInput != null) {
			mSearchInput.updateSearchRecords();
		}
	}

	private void initContentView(){
		mMainContainer.setFocusableInTouchMode(true);
		mMainContainer.setFocusable(true);
		mSearchInput.setHintText(R.string.fragment_join_community_search_hint);
		mSearchInput.setSearchTypeText(R.string.fragment_join_community_search_type);
		mSearchInput.setListener(mSearchViewListener);
		mSearchInput.setCanShowSearchGuide(true);
		mSearchInput.setSearchType("SearchCommunity");
	}

	private void initRecommendList() {
		mRecommendAdapter = new CommunityListAdapter(this,null);
		HeaderViewRecyclerAdapter headerViewRecyclerAdapter = new HeaderViewRecyclerAdapter(mRecommendAdapter);
		mRecommendList.setLayoutManager(new LinearLayoutManager(getActivity()));
		mRecommendList.setAdapter(headerViewRecyclerAdapter);
		mRecommendList.addOnScrollListener(mScrollListener);
		// The headers go on the wrapping adapter, so the community items from the responses appear
		// after them.
		headerViewRecyclerAdapter.addHeaderView(new CommunityTagHeaderView(getActivity()));
		headerViewRecyclerAdapter.addHeaderView(new CommunityReadRommendHeaderView(getActivity()));
		headerViewRecyclerAdapter.addHeaderView(createCommunityTitleView(getString(R.string.fragment_join_community_hot)));
		// The helper is attached to the wrapping adapter rather than the inner one, and its
		// listener drives every load after the first.
		mLoadMoreRecommendHelper = new TipsLoadMoreHelper(getActivity());
		mLoadMoreRecommendHelper.initMoreLoad(mRecommendList, headerViewRecyclerAdapter);
		mLoadMoreRecommendHelper.setLoadMoreListener(mMoreRecommendListener);
		// First request: the cursor is still null here, so the response replaces the adapter's
		// list instead of appending to it.
		loadRecommendData();
	}

	private View createCommunityTitleView(String title) {
		ListItemTitleView view = new ListItemTitleView(getActivity());
		view.setText(title);
		return view;
	}

	private void search(String key) {
		mSearchContent = key;
		// Empty or null text does nothing more, although it is still stored in mSearchContent.
		if (TextUtils.isEmpty(mSearchContent)) {
			return;
		}
		mSearchInput.hideSoftInput();
		ActivityUtil.showSearchCommunity(getActivity(), mSearchContent);
	}

	private void loadRecommendData() {
		sendAutoCancelRequest(new GetRecommendCommunityMessage(mRecommendPageCursor, GetRecommendCommunityMessage.TYPE_RECOMMEND), mGetRecommendListener);
	}
	
	public void finish() {
		// Hides the keyboard and clears the input before closing the activity.
		mSearchInput.hideSoftInput();
		mSearchInput.clearInputText();
		getActivity().finish();
	}

	@Override
	public void onClick(View v) {
	}
	
}
