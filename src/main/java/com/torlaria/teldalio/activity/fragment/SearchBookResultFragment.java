/*
 * Supplies the book-specific parts of a search results page whose search flow lives in
 * BaseSearchBookResultFragment. It issues first-page and next-page book search requests and hands
 * their results back through setNewSearchData, setMoreSearchData and searchFinish. A tapped book
 * is handled according to the mode argument. In plain search mode, the book is returned to the
 * calling activity as a result. In read-event mode, a read-together flow is started with the
 * community item and read mode, and this page closes when a START_READ finish event arrives on the
 * bus.
 */
package com.torlaria.teldalio.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.MessageRequest;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.bus.event.BusFinishActivityEvent;
import com.torlaria.teldalio.model.BookData;
import com.torlaria.teldalio.model.BookInfo;
import com.torlaria.teldalio.model.CommunityItem;
import com.torlaria.teldalio.model.message.GetSearchBookMessage;
import com.torlaria.teldalio.model.result.SearchBookResult;
import com.torlaria.teldalio.model.result.SyncParameterResult;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.ExcerptNameFilter;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.TipsView;

import io.reactivex.functions.Consumer;

public class SearchBookResultFragment extends BaseSearchBookResultFragment {

	/**
	 * Argument keys; the community read mode and item are written only by the read-event factory.
	 */
	public static final String INTENT_MODE = "IntentMode";
	public static final String INTENT_COMMUNITY_READ_MODE = "IntentCommunityReadMode";
	public static final String INTENT_COMMUNITY_ITEM = "IntentCommunityItem";
	public static final String INTENT_SEARCH_CONTENT = "IntentSearchContent";

	/**
	 * Values for INTENT_MODE, compared in onClickBook.
	 */
	public static final int SEARCH_BOOK = 1;
	public static final int SEARCH_READ_EVENT_BOOK = 2;

	private int mMode;
	private int mReadMode;
	private CommunityItem mCommunityItem;

	@Override
	protected void initContentView(View convertView, Bundle savedInstanceState) {
		super.initContentView(convertView, savedInstanceState);

		// For SEARCH_BOOK the read mode reads as 0 and the community item as null, because that
		// factory does not set them.
		mMode = getArguments().getInt(INTENT_MODE);
		mReadMode = getArguments().getInt(INTENT_COMMUNITY_READ_MODE);
		mCommunityItem = getArguments().getParcelable(INTENT_COMMUNITY_ITEM);

		//搜索回调类型
		mSearchInput.setSearchType("SearchCustomBook");
	}

	/**
	 * 加载新数据.
	 */
	@Override
	protected void loadNewData(String searchContent) {
		// A null cursor requests the first page of results.
		sendAutoCancelRequest(new GetSearchBookMessage(searchContent, null), mLoadNewListener);
	}

	/**
	 * 请求加载搜索内容.
	 */
	@Override
	protected void loadMoreData(String searchContent, String pageCursor) {
		sendAutoCancelRequest(new GetSearchBookMessage(searchContent, pageCursor), mLoadMoreListener);
	}

	@Override
	protected View createEmptyView() {
		// The tip is full width and centred at its own height.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		TipsView tipsView = new TipsView(getContext());
		tipsView.setText(getString(R.string.activity_search_empty));
		tipsView.setLayoutParams(layoutParams);
		return tipsView;
	}

	/**
	 * 搜索item点击.
	 */
	@Override
	protected void onClickBook(BookData data) {
		//截取搜索内容.
		SyncParameterResult parameterResult = Util.getSyncParameter();
		int bookNameLength = parameterResult.getBookNameLength();
		int authorLength = parameterResult.getAuthorLength();
		data.setBookName(ExcerptNameFilter.removeOverShoot(data.getBookName(), bookNameLength));
		data.setAuthor(ExcerptNameFilter.removeOverShoot(data.getAuthor(), authorLength));

		// Any mode other than SEARCH_READ_EVENT_BOOK, including 0 when the argument is missing,
		// takes the result branch.
		if (mMode == SEARCH_READ_EVENT_BOOK) { //组队搜索
			BookInfo bookInfo = new BookInfo();
			bookInfo.setId(data.getBookId());
			bookInfo.setAuthor(data.getAuthor());
			bookInfo.setBookName(data.getBookName());
			bookInfo.setCoverUrl(data.getCoverUrl());
			bookInfo.setSummary(data.getSummary());

			// The page stays open here; it is closed later by the START_READ bus event handled in
			// initSubscribe.
			ActivityUtil.showStartReadTogetherEvent(getActivity(), bookInfo, mCommunityItem, mReadMode);
		} else {
			Intent intent = new Intent();
			// The calling activity reads the book under the "ResultSearchBook" extra after
			// RESULT_OK.
			intent.putExtra("ResultSearchBook", data);
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		}
	}

	/**
	 * 请求加载搜索内容.
	 */
	private MessageRequest.Listener<SearchBookResult> mLoadNewListener = new RequestErrorAlertListener<SearchBookResult>() {

		@Override
		public void success(SearchBookResult result) {
			super.success(result);
			setNewSearchData(result.getBookList(), result.getPagecursor());
		}

		// Only a failed first-page search is reported to the base through searchNetworkError; a
		// failed load-more just ends in searchFinish.
		@Override
		public void error(VolleyError error) {
			super.error(error);
			searchNetworkError();
		}

		@Override
		public void finish() {
			// Runs after success or error, so the base always leaves its searching state.
			searchFinish();
		}
	};

	/**
	 * 请求加载搜索内容.
	 */
	private MessageRequest.Listener<SearchBookResult> mLoadMoreListener = new RequestErrorAlertListener<SearchBookResult>() {

		@Override
		public void success(SearchBookResult result) {
			super.success(result);
			setMoreSearchData(result.getBookList(), result.getPagecursor());
		}

		@Override
		public void finish() {
			searchFinish();
		}
	};

	@Override
	protected void initSubscribe() {
		// super is called first so that the base's subscriptions stay in place.
		super.initSubscribe();

		//关闭当前页面.
		subscribeBusEvent(BusFinishActivityEvent.class, new Consumer<BusFinishActivityEvent>() {
			@Override
			public void accept(BusFinishActivityEvent event) throws Exception {
				// Only START_READ closes the search, and other types are ignored.
				if (event.getType() == BusFinishActivityEvent.START_READ) { //关闭搜索.
					finish();
				}
			}
		});
	}

	/**
	 * 搜索书籍.
	 */
	public static SearchBookResultFragment newSearchBookResultFragment(String searchContent) {
		SearchBookResultFragment fragment = new SearchBookResultFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(INTENT_MODE, SEARCH_BOOK);
		bundle.putString(INTENT_SEARCH_CONTENT, searchContent);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * 搜索组队书籍.
	 */
	public static SearchBookResultFragment newSearchReadEventBookFragment(CommunityItem communityItem, int readMode,
																		  String searchContent) {
		SearchBookResultFragment fragment = new SearchBookResultFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(INTENT_MODE, SEARCH_READ_EVENT_BOOK);
		bundle.putInt(INTENT_COMMUNITY_READ_MODE, readMode);
		bundle.putParcelable(INTENT_COMMUNITY_ITEM, communityItem);
		bundle.putString(INTENT_SEARCH_CONTENT, searchContent);
		fragment.setArguments(bundle);
		return fragment;
	}
}
