/*
 * Entry search screen whose behaviour depends on a start mode read from its arguments.
 * initContentView sets the input's hint, type label and search type for the mode. search() then
 * opens the matching result screen. For the book and excerpt modes, the picked item comes back
 * through onActivityResult. It is passed on to this fragment's host activity, which is then
 * finished. Cancelling closes the host activity without setting a result.
 */
package com.torlaria.teldalio.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.Bind;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.activity.SearchActivity;
import com.torlaria.teldalio.model.BookData;
import com.torlaria.teldalio.model.CommunityItem;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.widget.SearchInputView;

public class SearchFragment extends BaseFragment{

	@Bind(R.id.search_input)
	protected SearchInputView mSearchInput;

	@Bind(R.id.search_main_container)
	protected View mMainContainer;

	// 启动模式：1 搜索书籍，2 搜索共读书籍，4 搜索全部摘录，5 搜索我的摘录
	private int mStartMode;
	/**
	 * Bundle.getInt gives 0 when the key is absent, so this is 0 unless
	 * newSearchReadEventBookFragment created the fragment.
	 */
	private int mReadMode;
	/**
	 * Null unless newSearchReadEventBookFragment created the fragment, because getParcelable
	 * returns null for a missing key.
	 */
	private CommunityItem mCommunityItem;

	@SuppressWarnings("ConstantConditions")
	@Override
	protected void initContentView(View view, Bundle state) {
		// Both factories call setArguments, so getArguments() has a Bundle to read from here.
		mStartMode = getArguments().getInt("IntentStartMode");
		mReadMode = getArguments().getInt("IntentCommunityReadMode");
		mCommunityItem = getArguments().getParcelable("IntentCommunityItem");

		// SEARCH_BOOK and SEARCH_READ_EVENT_BOOK share the same input setup. They differ only in
		// where search() goes.
		if( mStartMode == SearchActivity.SEARCH_BOOK || mStartMode == SearchActivity.SEARCH_READ_EVENT_BOOK ){
			mSearchInput.setHintText(R.string.fragment_search_book_hint);
			mSearchInput.setSearchTypeText(R.string.fragment_search_type_book);
			mSearchInput.setSearchType("SearchCustomBook");
		}else if( mStartMode == SearchActivity.SEARCH_SEND_ALL_EXCERPT){
			mSearchInput.setHintText(R.string.fragment_send_excerpt_search_all_hint);
			mSearchInput.setSearchTypeText(R.string.fragment_send_excerpt_search_all);
			mSearchInput.setSearchType("SearchUserAndExcerpt");
		}else if( mStartMode == SearchActivity.SEARCH_SEND_MY_EXCERPT){
			mSearchInput.setHintText(R.string.fragment_my_info_search_hint);
			mSearchInput.setSearchTypeText(R.string.fragment_my_info_search);
			mSearchInput.setSearchType("SearchUserInfoExcerpt");
		}

		// Any other mode skips the block above but still gets the listener.
		mSearchInput.setListener(mSearchViewListener);
		// The listener and guide flag are set in every mode, including modes that skip the setup
		// above.
		mSearchInput.setCanShowSearchGuide(true);
	}

	@Override
	protected int getLayoutResId(){
		return R.layout.fragment_search_guide;
	}

	@Override
	protected String statisticPageName() {
		// This name is reported for every start mode.
		return "SearchCustomBookFragment";
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the stored search records each time the fragment resumes; the step is skipped
		// while the view is unbound.
		if( mSearchInput != null )
			mSearchInput.updateSearchRecords();
	}

	private SearchInputView.Listener mSearchViewListener = new SearchInputView.Listener() {

		@Override
		public void onSearch(String searchContent) {
			search(searchContent);
		}

		@Override
		public void onShowGuide() {}

		@Override
		public void onHideGuide() {}

		@Override
		public void onCancel() {
			// Cancel closes the host activity without calling setResult.
			finish();
		}

		@Override
		public void onGlobalLayout() {

		}

		@Override
		public void onTextChanged() {
		}
	};

	private void search( String searchText ){
		// Only SEARCH_BOOK passes a request code that onActivityResult checks. The two excerpt
		// modes share REQUEST_SEARCH_EXCERPT, and any other mode does nothing.
		if( mStartMode == SearchActivity.SEARCH_BOOK) {
			ActivityUtil.showSearchBookForResult(getActivity(), REQUEST_SEARCH_BOOK, searchText);
		}else if( mStartMode == SearchActivity.SEARCH_READ_EVENT_BOOK ){
			// This mode is not started for a result, so nothing comes back to onActivityResult.
			ActivityUtil.showSearchReadEventBook(getActivity(), mCommunityItem, mReadMode, searchText);
		}else if( mStartMode == SearchActivity.SEARCH_SEND_ALL_EXCERPT ){
			ActivityUtil.showSearchSendAllExcerptResult(getActivity(), REQUEST_SEARCH_EXCERPT, searchText);
		}else if( mStartMode == SearchActivity.SEARCH_SEND_MY_EXCERPT ){
			ActivityUtil.showSearchSendMyExcerptResult(getActivity(), REQUEST_SEARCH_EXCERPT, searchText);
		}
	}

	@SuppressWarnings("ConstantConditions")
	public void setResultFinish( int resultCode, Intent data ){
		// setResult must come before finish so the caller receives the result code and data.
		getActivity().setResult(resultCode, data);
		getActivity().finish();
	}

	public void finish(){
		// The keyboard is hidden and the text cleared before the activity closes.
		mSearchInput.hideSoftInput();
		mSearchInput.clearInputText();
		getActivity().finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any code other than RESULT_OK is ignored, and this screen stays open.
		if( resultCode == Activity.RESULT_OK ){
			if( requestCode == REQUEST_SEARCH_BOOK ){
				BookData resultBook = data.getParcelableExtra("ResultSearchBook");
				Intent intent = new Intent();
				// The book comes from the child screen's "ResultSearchBook" extra and is passed on
				// under the same key to this fragment's caller.
				intent.putExtra("ResultSearchBook", resultBook);
				setResultFinish(Activity.RESULT_OK, intent);
			}else if( requestCode == REQUEST_SEARCH_EXCERPT){
				// Both excerpt modes reach this branch, because they share REQUEST_SEARCH_EXCERPT.
				Excerpt excerpt = data.getParcelableExtra("ResultSearchExcerpt");
				Intent intent = new Intent();
				intent.putExtra("ResultSearchExcerpt", excerpt);
				setResultFinish(Activity.RESULT_OK, intent);
			}
		}
	}

	/**
	 * SEARCH_READ_EVENT_BOOK needs a community item and read mode, so it goes through
	 * newSearchReadEventBookFragment.
	 */
	public static SearchFragment newSearchFragment(int startMode){
		SearchFragment fragment = new SearchFragment();
		Bundle args = new Bundle();
		args.putInt("IntentStartMode", startMode);
		fragment.setArguments(args);
		return fragment;
	}

	public static SearchFragment newSearchReadEventBookFragment(CommunityItem communityItem, int readMode){
		SearchFragment fragment = new SearchFragment();
		Bundle args = new Bundle();
		args.putInt("IntentStartMode", SearchActivity.SEARCH_READ_EVENT_BOOK);
		args.putInt("IntentCommunityReadMode", readMode);
		args.putParcelable("IntentCommunityItem", communityItem);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Argument keys; each value is the same literal string that the factories and initContentView
	 * use.
	 */
	public static final String INTENT_START_MODE = "IntentStartMode";
	public static final String INTENT_COMMUNITY_READ_MODE = "IntentCommunityReadMode";
	public static final String INTENT_COMMUNITY_ITEM = "IntentCommunityItem";

	/**
	 * 1003 marks book searches and 1004 marks both excerpt searches; onActivityResult uses these
	 * to choose which extra to pass on.
	 */
	public static final int REQUEST_SEARCH_BOOK = 1003;
	public static final int REQUEST_SEARCH_EXCERPT = 1004;
}
