/*
 * Shows a search input over a view of popular books and returns a chosen book to the calling
 * activity. A query typed in the input opens a separate search screen with request code
 * REQUEST_SEARCH_BOOK, and that screen's result is passed back through onActivityResult. A book
 * tapped in the popular view is first added on the server and then returned the same way. Either
 * way the book travels as the "ResultSearchBook" extra with RESULT_OK, and the hosting activity is
 * finished.
 */
package com.torlaria.teldalio.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.Bind;

import com.android.volley.VolleyError;
import com.torlaria.android.bean.FailureResult;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.adapter.CustomBookGridAdapter;
import com.torlaria.teldalio.model.BookData;
import com.torlaria.teldalio.model.message.EditCustomMessage;
import com.torlaria.teldalio.model.result.EditCustomResult;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.util.ViewUtil;
import com.torlaria.teldalio.widget.CurrentPopularBooksView;
import com.torlaria.teldalio.widget.SearchInputView;

/** 搜索自定义书籍 */
public class SearchCustomBookFragment extends BaseFragment {


	@Bind(R.id.search_input)
	protected SearchInputView mSearchInput;
	/** 流行阅读搜索视图 */
	@Bind(R.id.book_search_list_container)
	protected CurrentPopularBooksView mHeaderView;

	/**
	 * Makes onResume focus the input and open the keyboard only on the first resume.
	 */
	private boolean mIsFirst = true;

	/**
	 * Request code for the search screen, checked in onActivityResult.
	 */
	public static final int REQUEST_SEARCH_BOOK = 1001;

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_custom_search_guide;
	}

	@Override
	protected String statisticPageName() {
		return "SearchCustomBookFragment";
	}

	@Override
	protected void initContentView(View view, Bundle savedInstanceState) {
		// 搜索输入框
		mSearchInput.setHintText(R.string.fragment_search_book_hint);
		mSearchInput.setSearchTypeText(R.string.fragment_search_type_book);
		mSearchInput.setListener(mSearchViewListener);
		mSearchInput.setCanShowSearchGuide(true);
		mSearchInput.setSearchType("SearchCustomBook");

		mHeaderView.setOnClickBookListener(new CustomBookGridAdapter.OnClickBookListener() {
			@Override
			public void onClickBook(BookData book) {
				addBook(book);
			}
		});
	}

	private void search(String query) {
		ActivityUtil.showSearchCustomBook(getActivity(), REQUEST_SEARCH_BOOK, query);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mIsFirst) {
			mIsFirst = false;
			mSearchInput.requestInputFocus();
			mSearchInput.showSoftInput();
		}
		// Search records are refreshed on every resume, including returns from the search screen.
		if(mSearchInput != null){
			mSearchInput.updateSearchRecords();
		}

	}



	private SearchInputView.Listener mSearchViewListener = new SearchInputView.Listener() {

		@Override
		public void onSearch(String query) {
			search(query);
		}

		@Override
		public void onTextChanged() {

		}

		@Override
		public void onGlobalLayout() {

		}

		@Override
		public void onShowGuide() {
			// The popular books view is hidden while the search guide is shown and brought back
			// when the guide hides; the isShow checks skip a redundant hide or show.
			if(ViewUtil.isShow(mHeaderView)){
				mHeaderView.hide();
			}
		}

		@Override
		public void onHideGuide() {
			if(!ViewUtil.isShow(mHeaderView)){
				mHeaderView.show();
			}
		}

		@Override
		public void onCancel() {
			finish();
		}

	};

	@Override
	public void onClick(View v) {

	}

	/** 添加书籍. */
	private void addBook(BookData book) {
		// Without a login the tap does nothing.
		if (Util.isLogin()) {
			sendAddBookMessage(book);
		}
	}

	/** 添加书籍. */
	private void sendAddBookMessage(final BookData book) {
		sendAutoCancelRequest(EditCustomMessage.makeAdd(book.getBookId()), new RequestErrorAlertListener<EditCustomResult>() {
			@Override
			public void success(EditCustomResult data) {
				super.success(data);
				// Only a state code of 0 counts as added; any other code ends the request without
				// a result or a toast.
				if (data.getStateCode() == 0) {
					Intent intent = new Intent();
					intent.putExtra("ResultSearchBook", book);
					setResultFinish(Activity.RESULT_OK, intent);
				}
			}

			// Overridden without calling super, so the base listener's finish step does not run
			// for this request.
			@Override
			public void finish() {

			}

			@Override
			public void error(VolleyError error) {
				super.error(error);
				// A network error and a server failure both show the same add-failure toast.
				ToastUtil.show(getResources().getString(R.string.fragment_custom_add_failure));
			}

			@Override
			public void failure(FailureResult result) {
				super.failure(result);
				ToastUtil.show(getResources().getString(R.string.fragment_custom_add_failure));
			}
		});
	}

	public void setResultFinish(int resultCode, Intent intent) {
		getActivity().setResult(resultCode, intent);
		getActivity().finish();
	}

	public void finish() {
		mSearchInput.hideSoftInput();
		mSearchInput.clearInputText();
		getActivity().finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A book chosen on the search screen is passed on unchanged to this fragment's caller.
		if (requestCode == REQUEST_SEARCH_BOOK && resultCode == Activity.RESULT_OK) {
			BookData book = data.getParcelableExtra("ResultSearchBook");
			Intent intent = new Intent();
			intent.putExtra("ResultSearchBook", book);
			setResultFinish(Activity.RESULT_OK, intent);
		} else if (resultCode == SearchCustomBookResultFragment.RESULT_EMPTY_BOOK) {
			setResultFinish(SearchCustomBookResultFragment.RESULT_EMPTY_BOOK, new Intent());
		}
	}

}
