/*
 * Shows the results of a custom-book search and lets the user pick one to add. The first page is
 * requested with a null cursor, and each later page uses the cursor from the previous response.
 * Both responses go to listeners that hand the book list to the base class and then call
 * searchFinish(). Tapping a book sends an add request only when the user is logged in, and a state
 * code of 0 closes the host activity with RESULT_OK and the book. Tapping the empty-result image
 * closes it with RESULT_EMPTY_BOOK instead.
 */
package com.torlaria.teldalio.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.MessageRequest;
import com.torlaria.android.bean.FailureResult;
import com.torlaria.android.common.util.UiUtils;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.model.BookData;
import com.torlaria.teldalio.model.message.EditCustomMessage;
import com.torlaria.teldalio.model.message.GetSearchCustomBookMessage;
import com.torlaria.teldalio.model.result.EditCustomResult;
import com.torlaria.teldalio.model.result.SearchCustomBookResult;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.util.Util;

/**
 * 搜索自定义的结果
 */
public class SearchCustomBookResultFragment extends BaseSearchBookResultFragment{

	/**
	 * Result code the host activity gets when the user taps the empty-result image. It differs
	 * from Activity.RESULT_OK (-1), so a caller checking resultCode can tell this apart from a
	 * picked book.
	 */
	public static final int RESULT_EMPTY_BOOK = 4001;

	private ImageView mEmptyView;

	@SuppressWarnings("ConstantConditions")
	@Override
	protected void initContentView(View view, Bundle state) {
		super.initContentView(view, state);
		// Runs after super.initContentView so the shared input is already set up, then tags it
		// with the custom-book search type.
		mSearchInput.setSearchType("SearchCustomBook");
	}

	@Override
	protected void search(String searchContent) {
		// Passes the query straight on; the custom-book requests are built in loadNewData and
		// loadMoreData.
		super.search(searchContent);
	}

	@Override
	protected void loadNewData(String searchContent) {
		// First page: a null cursor, with the response going to mNewDataListener.
		sendAutoCancelRequest(new GetSearchCustomBookMessage(searchContent, null), mNewDataListener);
	}

	@Override
	protected void loadMoreData(String searchContent, String pageCursor) {
		// Later page: pageCursor is the value the previous response returned from getPagecursor().
		sendAutoCancelRequest(new GetSearchCustomBookMessage(searchContent, pageCursor), mMoreDataListener);
	}

	@SuppressWarnings("ConstantConditions")
	@Override
	protected View createEmptyView() {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// Puts the image 150dp below the top of its container, converted to pixels for the current
		// screen.
		params.setMargins(0, UiUtils.dip2px(getContext(), 150), 0, 0);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		mEmptyView = new ImageView(getContext());
		mEmptyView.setImageResource(R.drawable.zx_wl_empty);
		mEmptyView.setLayoutParams(params);
		mEmptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The Intent carries no extras; the result code alone tells the caller what
				// happened.
				setResultFinish(RESULT_EMPTY_BOOK, new Intent());
			}
		});

		return mEmptyView;
	}

	@Override
	protected void onClickBook(BookData book) {
		addBook(book);
	}

	private void addBook(BookData book){
		// When the user is not logged in, the tap is dropped with no request and no message.
		if( !Util.isLogin() ) return ;
		sendAddBookMessage(book);
	}

	private void sendAddBookMessage(final BookData book){
		// The progress bar started here is stopped by the listener's finish() callback.
		mProgressBar.start();
		sendAutoCancelRequest(EditCustomMessage.makeAdd(book.getBookId()), new RequestErrorAlertListener<EditCustomResult>() {

			@Override
			public void success(EditCustomResult result) {
				super.success(result);
				// Only state code 0 counts as added; any other code leaves this screen open.
				if( result.getStateCode() == 0 ) {
					Intent intent = new Intent();
					// book is the final parameter captured by this anonymous listener, so the
					// caller gets the same BookData that was tapped.
					intent.putExtra("ResultSearchBook", book);
					setResultFinish(Activity.RESULT_OK, intent);
				}
			}

			@Override
			public void error(VolleyError error) {
				super.error(error);
				// A network error and a server-reported failure show the same toast.
				ToastUtil.show(getResources().getString(R.string.fragment_custom_add_failure));
			}

			@Override
			public void failure(FailureResult failureResult) {
				super.failure(failureResult);
				ToastUtil.show(getResources().getString(R.string.fragment_custom_add_failure));
			}

			@Override
			public void finish() {
				mProgressBar.stop();
			}
		});
	}

	/**
	 * Handles the first page: its list and cursor go to setNewSearchData, and a network error also
	 * calls searchNetworkError().
	 */
	private MessageRequest.Listener<SearchCustomBookResult> mNewDataListener
			= new RequestErrorAlertListener<SearchCustomBookResult>(){

		@Override
		public void success(SearchCustomBookResult result ) {
			super.success(result);
			setNewSearchData(result.getBookList(), result.getPagecursor());
		}

		@Override
		public void error(VolleyError error) {
			super.error(error);
			searchNetworkError();
		}

		@Override
		public void finish() {
			searchFinish();
		}
	};

	/**
	 * Handles later pages, which go to setMoreSearchData. Only success and finish are overridden
	 * here; everything else is left to RequestErrorAlertListener.
	 */
	private MessageRequest.Listener<SearchCustomBookResult> mMoreDataListener
			= new RequestErrorAlertListener<SearchCustomBookResult>(){
		@Override
		 public void success(SearchCustomBookResult result ) {
			super.success(result);
			setMoreSearchData(result.getBookList(), result.getPagecursor());
		}

		@Override
		public void finish() {
			searchFinish();
		}
	};

	public static SearchCustomBookResultFragment newSearchCustomBookResultFragment( String searchContent ){
		SearchCustomBookResultFragment fragment = new SearchCustomBookResultFragment();
		Bundle args = new Bundle();
		// The query is stored in the arguments under "IntentSearchContent".
		args.putString("IntentSearchContent", searchContent);
		fragment.setArguments(args);
		return fragment;
	}
}
