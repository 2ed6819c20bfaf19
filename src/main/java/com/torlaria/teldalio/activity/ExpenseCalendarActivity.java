/*
 * Shows a paged list of expense records. onCreate sets the layout, wires the RecyclerView through
 * a header-capable wrapper adapter and a load-more helper, then requests the first page with a
 * null cursor. Each successful response stores the returned page cursor, which the next load-more
 * request sends back; a cursor of "-1" tells the helper that no pages are left. The first page
 * replaces the list and toggles an empty view, while later pages are appended to the end.
 */
package com.torlaria.teldalio.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.torlaria.android.bean.FailureResult;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.adapter.ExpenseCalendarAdapter;
import com.torlaria.teldalio.adapter.HeaderViewRecyclerAdapter;
import com.torlaria.teldalio.model.message.GetExpenseCalendarMessage;
import com.torlaria.teldalio.model.result.ExpenseCalendarResult;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.BasicLoadMoreHelper;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.torlaria.teldalio.widget.TipsLoadMoreHelper;

import java.util.ArrayList;

/**
 * 支出记录
 */
public class ExpenseCalendarActivity extends BaseSwipeBackActivity {

	@Bind(R.id.expense_btn_back)
	View mBtnBack;
	@Bind(R.id.expense_calendar_list)
	RecyclerView mExpenseList;
	@Bind(R.id.expense_calendar_probar)
	LoadProgressBar mProgressBar;
	@Bind(R.id.expense_calendar_list_empty)
	View					 mEmptyView;

	/**
	 * Inner adapter that holds the records; the list shows it through a HeaderViewRecyclerAdapter,
	 * and data changes are notified on this inner adapter.
	 */
	private ExpenseCalendarAdapter mAdapter;

	private BasicLoadMoreHelper mLoadMoreHelper;

	/**
	 * Cursor from the last successful response: null before any page arrives, "-1" once the server
	 * reports no more pages.
	 */
	private String mPageCursor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expense_calendar);
		// init uses the list and progress bar fields, so it runs after the layout is set and
		// before the first request.
		init();
		loadNewData();
	}

	private void init() {
		mAdapter = new ExpenseCalendarAdapter(this, new ArrayList<>());
		HeaderViewRecyclerAdapter adapter = new HeaderViewRecyclerAdapter(mAdapter);
		mExpenseList.setLayoutManager(new LinearLayoutManager(this));
		mExpenseList.setAdapter(adapter);
		mLoadMoreHelper = new TipsLoadMoreHelper(this);
		// The helper is attached to both the list and the wrapper adapter; the listener set next
		// makes its load trigger call loadMoreData.
		mLoadMoreHelper.initMoreLoad(mExpenseList, adapter);
		mLoadMoreHelper.setLoadMoreListener(mLoadMoreListener);
	}
	
	private void loadNewData() {
		mProgressBar.start();
		sendAutoCancelRequest(
				new GetExpenseCalendarMessage(null),
				new RequestErrorAlertListener<ExpenseCalendarResult>() {
					@Override
					public void success(ExpenseCalendarResult message) {
						super.success(message);
						mPageCursor = message.getPagecursor();
						// For example, a cursor of "-1" gives hasMoreData(false), while any other
						// value, null included, gives true.
						mLoadMoreHelper.hasMoreData(!"-1".equals(mPageCursor));
						// The first page replaces whatever the adapter held, so reloading never
						// duplicates records.
						mAdapter.setDataList(message.getRecordList());
						mAdapter.notifyDataSetChanged();
					}
					
					@Override
					public void finish() {
						mProgressBar.stop();
						// After the first request, the empty view is shown only when the adapter
						// holds no records.
						if ( Util.isEmpty(mAdapter.getDataList()) ) {
							mEmptyView.setVisibility(View.VISIBLE);
						}else{
							mEmptyView.setVisibility(View.GONE);
						}
					}
					
					@Override
					public void error(VolleyError error) {
						super.error(error);
						// The progress bar is also stopped on network errors and failure results.
						mProgressBar.stop();
					}
					
					@Override
					public void failure(FailureResult failure) {
						super.failure(failure);
						mProgressBar.stop();
					}
				});
	}
	
	private void loadMoreData(){
		sendAutoCancelRequest(
				new GetExpenseCalendarMessage(mPageCursor),
				new RequestErrorAlertListener<ExpenseCalendarResult>() {
					@Override
					public void success(ExpenseCalendarResult message) {
						super.success(message);
						mPageCursor = message.getPagecursor();
						mLoadMoreHelper.hasMoreData(!"-1".equals(mPageCursor));
						// An empty page leaves the adapter untouched, although the cursor and the
						// more-data flag are still updated above.
						if ( Util.noEmpty(message.getRecordList()) ) {
							mAdapter.addAllDataToLast(message.getRecordList());
							// The start index is the count after appending minus the page size;
							// for example, 20 old records plus 10 new ones gives start 20 and
							// count 10.
							mAdapter.notifyItemRangeInserted(mAdapter.getItemCount()-message.getRecordList().size(),
									message.getRecordList().size());
						}
					}

					@Override
					public void finish() {
						// Marks the load as finished so the helper can fire the next one.
						mLoadMoreHelper.loadMoreCompleted();
					}
		});
	}
	
	@Override
	@OnClick(R.id.expense_btn_back)
	public void onClick(View v){
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		// Zero means no enter animation for the screen being revealed, while this screen slides
		// out to the right.
		overridePendingTransition(0, R.anim.activity_right_out);
	}

	@Override
	protected String statisticPageName() {
		return "ExpenseCalendarActivity";
	}

	/**
	 * A field initializer, so the listener already exists when init registers it from onCreate.
	 */
	private BasicLoadMoreHelper.OnLoadMoreListener mLoadMoreListener = new BasicLoadMoreHelper.OnLoadMoreListener() {
		
		@Override
		public void onLoad() {
			loadMoreData();
		}
	};
}
