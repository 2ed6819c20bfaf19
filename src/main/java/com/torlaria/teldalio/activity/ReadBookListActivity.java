/*
 * Shows one user's read books in a grid, loaded once in onCreate by a request whose listener fills
 * the adapter. When the list belongs to the logged-in user, an edit mode lets them tap cells to
 * toggle book ids in the adapter's choose set. Confirming delete removes the chosen books from the
 * adapter's list locally, posts a bus event with the remaining count and then sends a delete
 * request with the joined ids. Outside edit mode, tapping a cell opens that book's buy URL in a
 * web page.
 */
package com.torlaria.teldalio.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.toolbox.MessageRequest;
import com.torlaria.android.view.AlterDialog;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.adapter.BookListAdapter;
import com.torlaria.teldalio.bus.event.BusReadBookChangeEvent;
import com.torlaria.teldalio.model.UserReadBook;
import com.torlaria.teldalio.model.message.DeleteBooksMessage;
import com.torlaria.teldalio.model.message.GetReadBooksMessage;
import com.torlaria.teldalio.model.result.GetReadBooksResult;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.torlaria.teldalio.widget.TipsView;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ReadBookListActivity extends BaseSwipeBackActivity {

	/**
	 * Intent extra naming whose list to load; the same id is compared with the logged-in user's id
	 * to decide whether editing is offered.
	 */
	public static final String INTENT_USER_ID = "UserId";

	@Bind(R.id.book_list_grid)
	protected GridView mGvBookList;

	@Bind(R.id.book_list_empty)
	protected TipsView mEmptyView;
	@Bind(R.id.book_list_progressbar)
	protected LoadProgressBar mProgressBar;


	@Bind(R.id.book_list_btn_back)
	protected View mBtnBack;
	@Bind(R.id.book_list_btn_edit)
	protected View mBtnEdit;
	@Bind(R.id.book_list_btn_cancle)
	protected View mBtnCancle;

	@Bind(R.id.tv_book_list_delete)
	protected TextView mTvDelete;

	@Bind(R.id.ll_book_list_diver)
	protected View mBookListDiver;

	/**
	 * The adapter holds both the book list and the choose set, which the item click handler,
	 * setBookListDeleteEnable and the delete confirmation all share.
	 */
	private BookListAdapter mAdapter;

	private String mUserId;

	/**
	 * success replaces the adapter's data. finish stops the progress bar and only then attaches
	 * the empty view, so the tips view appears for an empty grid after loading rather than while
	 * it is still running.
	 */
	private MessageRequest.Listener<GetReadBooksResult> mReadBooksListener = new RequestErrorAlertListener<GetReadBooksResult>(){
		@Override
		public void success(GetReadBooksResult result) {
			super.success(result);
			mAdapter.setDataList(result.getBookList());
			mAdapter.notifyDataSetChanged();
		}

		@Override
		public void finish() {
			mProgressBar.stop();
			mGvBookList.setEmptyView(mEmptyView);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_list);

		mUserId = getIntent().getStringExtra(INTENT_USER_ID);

		// The adapter starts with no data; the request listener supplies the list later.
		mAdapter = new BookListAdapter(this, null);
		mGvBookList.setAdapter(mAdapter);
		mGvBookList.setOnItemClickListener(mItemClickListener);

		// Only the owner of the list sees the edit button, so only they can reach the delete path.
		mBtnEdit.setVisibility(Util.getLoginUserId().equals(mUserId) ?
				View.VISIBLE : View.GONE
		);

		loadBookList();

	}

	private void loadBookList(){
		// The progress bar started here is stopped in the listener's finish.
		mProgressBar.start();
		sendAutoCancelRequest(new GetReadBooksMessage(mUserId), mReadBooksListener);
	}

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// Relies on the adapter having stored its Holder as the cell's tag and the edit flag
			// and book id as tags on holder.image.
			BookListAdapter.Holder holder = (BookListAdapter.Holder)view.getTag();

			boolean isEditMode = (boolean)holder.image.getTag(R.id.is_edit_mode);
			String bookId = (String)holder.image.getTag(R.id.book_id);
			// Toggles membership: with the set {"a"}, tapping book "a" empties it and disables
			// delete, while tapping "b" gives {"a","b"}; the delete button state is refreshed
			// after each toggle.
			if (isEditMode){
				Set<String> mChooseArray = mAdapter.getmChooseArray();
				if (mChooseArray.contains(bookId)){
					mChooseArray.remove(bookId);
					holder.selectedBookItem(false);
				}else{
					mChooseArray.add(bookId);
					holder.selectedBookItem(true);
				}

				setBookListDeleteEnable();
			}else{
				// The buy URL is taken from the data list by position, not from the cell's tags.
				ActivityUtil.showWebPage(ReadBookListActivity.this, mAdapter.getDataList().get(position).getBuyUrl(),
						getString(
								R.string.activity_book_buy_title
						));
			}


		}
	};

	/**
	 * Delete is enabled and red only while at least one book is chosen, and grey and disabled for
	 * an empty set; this keeps the empty set away from joinIds.
	 */
	private void setBookListDeleteEnable(){
		if (mAdapter.getmChooseArray().size() == 0){
			mTvDelete.setEnabled(false);
			mTvDelete.setTextColor(Util.getColor(this, R.color.app_grey_light));
		}else{
			mTvDelete.setEnabled(true);
			mTvDelete.setTextColor(Util.getColor(this, R.color.app_red_light));
		}
	}

	@Override
	@OnClick({R.id.book_list_btn_back, R.id.book_list_btn_edit, R.id.book_list_btn_cancle, R.id.tv_book_list_delete})
	public void onClick(View v) {
		// One handler serves all four ids wired up by the ViewBinder, telling them apart by view
		// id.
		switch (v.getId()){
			case R.id.book_list_btn_back:
				finish();
				break;
			case R.id.book_list_btn_edit:
				setEditModeView(true);
				// Redrawing the cells lets them pick up the adapter's new edit-mode flag.
				mAdapter.notifyDataSetChanged();
				break;
			case R.id.book_list_btn_cancle:
				setEditModeView(false);
				mAdapter.notifyDataSetChanged();
				break;
			case R.id.tv_book_list_delete:
				AlterDialog.showDialog(this, getString(R.string.dialog_delete_title), new AlterDialog.Listener() {
					@Override
					public void onConfirm() {
						Set<String> mChooseArray = mAdapter.getmChooseArray();
						List<UserReadBook> dataList = mAdapter.getDataList();
						// Filtering goes through the iterator so books can be removed from the
						// list while it is being traversed; the local list changes before any
						// server request is sent.
						for (Iterator<UserReadBook> iter = dataList.iterator(); iter.hasNext();){
							UserReadBook next = iter.next();
							if (mChooseArray.contains(next.getId())) {
								iter.remove();
							}
						}
						// The ids are joined from the chosen set before edit mode is left.
						String params = joinIds(mChooseArray);
						setEditModeView(false);
						mAdapter.notifyDataSetChanged();

						// Carries the count left after removal: with 5 books and 2 chosen, the
						// event holds 3.
						postReadBookChangeEvent(dataList.size());

						// No listener is passed, so the local list stays as it is whatever the
						// server answers.
						sendAutoCancelRequest(new DeleteBooksMessage(params));
					}

					@Override
					public void onCancel() {
					}
				});
				break;
		}
	}

	private void postReadBookChangeEvent(int count){
		postBusEvent(new BusReadBookChangeEvent(count));
	}

	/**
	 * Joins the ids with commas and drops the trailing one: {"a","b"} gives "a,b," and then "a,b",
	 * with the order set by the set's iteration. The set must not be empty, because an empty
	 * builder makes substring(0, -1) throw.
	 */
	private String joinIds(Set<String> mChooseArray){
		StringBuilder builder = new StringBuilder();
		for(String str : mChooseArray){
			builder.append(str).append(",");
		}

		return builder.substring(0, builder.length() - 1);
	}

	/**
	 * Swaps the edit button for the cancel button and shows or hides the delete bar and its
	 * divider together. It then re-syncs the delete button with the current choose set.
	 */
	private void setEditModeView(boolean isEdit){
		mBtnEdit.setVisibility(isEdit ? View.GONE : View.VISIBLE);
		mBtnCancle.setVisibility(isEdit ? View.VISIBLE : View.GONE);

		mTvDelete.setVisibility(isEdit ? View.VISIBLE : View.GONE);
		mBookListDiver.setVisibility(isEdit ? View.VISIBLE : View.GONE);

		mAdapter.setIsEditMode(isEdit);
		setBookListDeleteEnable();
	}

	@Override
	public void finish() {
		super.finish();
		// Plays activity_right_out for the closing screen and no animation (0) for the screen
		// revealed beneath it.
		overridePendingTransition(0, R.anim.activity_right_out);
	}

	@Override
	protected String statisticPageName() {
		// Name this screen reports to the base class's statistics hook.
		return "ReadBookList";
	}
}
