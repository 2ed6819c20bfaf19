/*
 * Scanner screen for choosing the book that an excerpt belongs to. A scanned ISBN, manual entry, a
 * book search or a tap on a previously read book each lead to a BookInfo, which is copied into the
 * incoming Excerpt before the write screen opens. The read-book list starts from the local cache
 * and is then merged with the server's recent reads, which are marked active and placed first.
 * mShowInputDialog is set while the name dialog is up, and handleDecode ignores scans until the
 * dialog's destroy callback clears it. Books picked by input or search are added to the cache and
 * inserted right after the active entries.
 */
package com.torlaria.teldalio.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.torlaria.android.bean.FailureResult;
import com.torlaria.android.common.util.UiUtils;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.adapter.BookNameAuthorAdapter;
import com.torlaria.teldalio.app.CacheHelper;
import com.torlaria.teldalio.bus.event.BusFinishActivityEvent;
import com.torlaria.teldalio.dialog.BookNameInputDialog;
import com.torlaria.teldalio.model.BookData;
import com.torlaria.teldalio.model.BookInfo;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.model.ReadEvent;
import com.torlaria.teldalio.model.message.GetRecentReadEventMessage;
import com.torlaria.teldalio.model.message.SendISBNCodeMessage;
import com.torlaria.teldalio.model.result.GetRecentReadEventResult;
import com.torlaria.teldalio.model.result.SendISBNCodeResult;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.Util;
import com.dtr.zxing.utils.InactivityTimer;
import com.google.zxing.Result;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 用于摘抄时的扫描书籍.
 */
public class ScanExcerptBookActivity extends BaseScanQRActivity{

	/**
	 * Request code for the search screen; onActivityResult reads a book only for this code
	 * together with RESULT_OK.
	 */
	public final static int REQUEST_SEARCH_BOOK = 1000;
	
	// 展示已阅读的书籍
	@Bind(R.id.scan_book_last)
	protected ListView mReadBookList;
	@Bind(R.id.scan_book_btn_input)
	protected View mBtnInput;
	@Bind(R.id.search_book_btn)
	protected View mBtnSearch;
	@Bind(R.id.scan_book_last_read_layout)
	protected ViewGroup mReadBookContainer;
	
	private BookNameAuthorAdapter mAdapter;
	/**
	 * True from showInputDialog until onInputDestroy; while it is true, decoded scans are ignored.
	 */
	private boolean mShowInputDialog;
	/**
	 * Excerpt handed in by the caller and kept across recreation under the key IntentExcerpt;
	 * startWriteActivity fills in its book fields.
	 */
	private Excerpt mExcerpt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fresh start reads the excerpt from the intent; after recreation it comes from the
		// bundle written in onSaveInstanceState under the same key.
		if( savedInstanceState == null ){
			// 摘抄的传过来的摘抄信息
			mExcerpt = getIntent().getParcelableExtra("IntentExcerpt");
		} else {
			mExcerpt = savedInstanceState.getParcelable("IntentExcerpt");
		}
		mScanBookTips.setText(R.string.view_tips_scan_book_info);
		mBtnInput.setVisibility(View.VISIBLE);
		mBtnSearch.setVisibility(View.VISIBLE);
		// 不需要显示滚动条，也不需要分割线
		mReadBookList.setVerticalScrollBarEnabled(false);
		mReadBookList.setDividerHeight(0);
		// 读过的书籍
		List<ReadEvent> books = CacheHelper.getReadBooks().getBooks();
		mAdapter = new BookNameAuthorAdapter(this, books);
		mAdapter.addOnReadBookClickListener(mReadBookClickListener);
		mReadBookList.setAdapter(mAdapter);
		mReadBookList.setFocusableInTouchMode(false);
		// With no cached books the container is INVISIBLE rather than GONE, so it keeps its layout
		// space; loadActiveBook or addReadBook can show it later.
		if( Util.isEmpty(books) ){
			mReadBookContainer.setVisibility(View.INVISIBLE);
		} else {
			mReadBookContainer.setVisibility(View.VISIBLE);
		}
		
		// 读过的历史记录
		loadActiveBook();
	}

	protected void initContentView(){
		mInactivityTimer = new InactivityTimer(this);
		// Posted so the runnable runs after layout, when the container's width is known.
		mScanContainer.post(mInitScanRunning);
	}
	
	// 动态调整扫描框住大小和线条位置大小
	private Runnable mInitScanRunning = new Runnable() {
		@Override
		public void run() {
			// The frame width is the container width minus 45dp on each side; if 45dp is 135px, a
			// 1080px container gives 1080 - 270 = 810px.
			int padding = UiUtils.dip2px(getApplicationContext(), 45);
			int width = mScanContainer.getWidth() - padding * 2;
			ViewGroup.LayoutParams params = mScanView.getLayoutParams();
			params.width = width;
			mScanView.setLayoutParams(params);
			// 设置激光扫描线大小和位置
			int scanHeight = mScanView.getHeight();
			int curr = UiUtils.dip2px(getApplicationContext(), 267);
			int line = UiUtils.dip2px(getApplicationContext(), 5);
			params = mScanViewLine.getLayoutParams();
			// The laser line height scales a 5dp line by 267dp over the measured frame height; if
			// 5dp is 15px, 267dp is 801px and the view is 801px tall, the line is 15px, and a
			// taller frame gives a thinner line.
			params.height = (int) ((float)(line * curr) / scanHeight);
			params.width = width;
			mScanViewLine.setLayoutParams(params);
			// The line slides from the top to 6dp short of the frame bottom. It repeats without
			// end (count -1) and restarts from the top each cycle, taking 2.5s per pass after a
			// 0.9s initial delay.
			ObjectAnimator anim1 = ObjectAnimator.ofFloat(mScanViewLine, "translationY", 0, scanHeight - UiUtils.dip2px(ScanExcerptBookActivity.this, 6));
			anim1.setRepeatCount(-1);
			anim1.setRepeatMode(ObjectAnimator.RESTART);
			anim1.setDuration(2500);
			anim1.setStartDelay(900);
			anim1.start();
		}
	};
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("IntentExcerpt", mExcerpt);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
		super.startActivityForResult(intent, requestCode, options);
	}

	private void loadActiveBook(){
		// 最后阅读的书籍
		if( Util.noLogin() ) return;
		sendAutoCancelRequest(new GetRecentReadEventMessage(), new RequestErrorAlertListener<GetRecentReadEventResult>() {
			@Override
			public void success(GetRecentReadEventResult result) {
				super.success(result);
				List<ReadEvent> activeList = new ArrayList<>();
				// Each server book is marked active, and any entry equal to it is removed from the
				// current list, so a book present in both places appears once.
				for( ReadEvent book : result.getBookList() ){
					book.setActive(1);
					activeList.add(book);
					Iterator<ReadEvent> iterator = mAdapter.getDataList().iterator();
					while ( iterator.hasNext() ){
						ReadEvent next = iterator.next();
						if( book.equals(next) ){
							iterator.remove();
						}
					}
				}
				// Active books are inserted at index 0, in server order, ahead of the remaining
				// cached books; server [A,B] with list [B,C] gives [A,B,C].
				mAdapter.getDataList().addAll(0, activeList);
				mAdapter.notifyDataSetChanged();
				// Shows the container when it was hidden because the cache was empty.
				if( activeList.size()>0 && !mReadBookContainer.isShown() ){
					mReadBookContainer.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	@OnClick({R.id.scan_book_btn_input, R.id.search_book_btn})
	public void onClick(View view) {
		super.onClick(view);
		switch ( view.getId() ){
		case R.id.scan_book_btn_input:
			// The flash is switched off before the manual entry dialog opens.
			switchFlash(OFF);
			showInputDialog(null, null);
			break;
		case R.id.search_book_btn:
			ActivityUtil.showSearchBookForResult(this, REQUEST_SEARCH_BOOK);
			break;
		}
	}
	
	// 点击了已阅读书籍
	private BookNameAuthorAdapter.ReadBookClickListener mReadBookClickListener = new BookNameAuthorAdapter.ReadBookClickListener() {
		@Override
		public void onItemClickListener(int position) {
			ReadEvent readEvent = mAdapter.getDataList().get(position);
			BookInfo book = new BookInfo();
			book.setId(readEvent.getBookId());
			book.setBookName(readEvent.getBookName());
			book.setAuthor(readEvent.getAuthor());
			// A book with both a name and an author goes straight to writing; otherwise the dialog
			// opens prefilled so the user can complete it.
			if( !TextUtils.isEmpty(book.getBookName()) && !TextUtils.isEmpty(book.getAuthor()) ){
				startWriteActivity(book, null);
			} else {
				showInputDialog(book, null);
			}
		}
	};
	
	private void showInputDialog(BookInfo book, String isbn){
		// Set before the dialog shows, so that handleDecode drops any scan decoded while it is up.
		mShowInputDialog = true;
		BookNameInputDialog inputDialog = new BookNameInputDialog();
		inputDialog.setBookInfo(book);
		inputDialog.setIsbn(isbn);
		inputDialog.setInputCallback(mInputCallback);
		inputDialog.show(this);
		// mUsedScanner comes from the base class; the scanner is restarted here and again in
		// onInputDestroy when it is set.
		if( mUsedScanner ){
			restartScanner();
		}
	}
	
	private void startWriteActivity(BookInfo info, String isbn){
		// Overwrites the book fields of the shared excerpt before handing it to the write screen;
		// passing a null isbn clears the ISBN.
		mExcerpt.setBookId(info.getId());
		mExcerpt.setBookName(info.getBookName());
		mExcerpt.setAuthor(info.getAuthor());
		mExcerpt.setCoverUrl(info.getCoverUrl());
		mExcerpt.setIsbn(isbn);
		ActivityUtil.showWriteOfMode(this, mExcerpt, WriteActivity.NORMAL_MODE, WriteActivity.EDIT_CONTENT_EDIT_HEAD);
	}
	
	// 处理输入框确认的书籍数据
	private BookNameInputDialog.InputCallback mInputCallback = new BookNameInputDialog.InputCallback() {
		@Override
		public void onInputComplete(BookInfo book, String isbn) {
			startWriteActivity(book, isbn);
			// The confirmed book is recorded as read after the write screen has been started.
			addReadBook(book);
		}

		@Override
		public void onInputDestroy() {
			if( mUsedScanner ){
				restartScanner();
			}
			// Clearing the flag lets handleDecode process decoded scans again.
			mShowInputDialog = false;
		}
	};

	// 将书籍添加到已阅读里面
	private void addReadBook(BookInfo book){
		ReadEvent readEvent = new ReadEvent();
		if( book != null ){
			readEvent.setId(book.getId());
			readEvent.setBookName(book.getBookName());
			readEvent.setAuthor(book.getAuthor());
		}
		// 添加到已阅读书缓存里面
		CacheHelper.getReadBooks().addBook(readEvent);
		// 添加到显示列表里面
		mReadBookContainer.setVisibility(View.VISIBLE);
		List<ReadEvent> dataList = mAdapter.getDataList();
		// A book already in the list, by equals, is not inserted again.
		if( !dataList.contains(readEvent) ){
			// 已阅读的书籍放在历史读过的书籍前面
			int pos = 0;
			// pos counts the leading active entries, so the new book lands after them and before
			// older cached ones; for [A*,B*,C] it goes to index 2.
			for ( ReadEvent data : dataList ){
				if( data.getActive() != 1){
					break;
				}
				pos++;
			}
			dataList.add(pos, readEvent);
			mAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// 接收搜索书籍的结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful search result is handled; any other result leaves the screen as it
		// was.
		if( requestCode == REQUEST_SEARCH_BOOK && resultCode == Activity.RESULT_OK ){
			// 搜索的书籍数据
			BookData book = data.getParcelableExtra("ResultSearchBook");
			if( book != null ){
				BookInfo bookInfo = new BookInfo();
				bookInfo.setId(book.getBookId());
				bookInfo.setBookName(book.getBookName());
				bookInfo.setAuthor(book.getAuthor());
				bookInfo.setCoverUrl(book.getCoverUrl());
				startWriteActivity(bookInfo, null);
				addReadBook(bookInfo);
			}
		} 
	}

	@Override
	protected void initSubscribe() {
		super.initSubscribe();
		
		subscribeBusEvent(BusFinishActivityEvent.class, new Consumer<BusFinishActivityEvent>() {
			@Override
			public void accept(BusFinishActivityEvent busFinishActivityEvent) throws Exception {
				// Only events of type SEND_EXCERPT finish this screen; other types are ignored.
				if( busFinishActivityEvent.getType() == BusFinishActivityEvent.SEND_EXCERPT ){
					finish();
				}
			}
		});
	}

	@Override
	public void handleDecode(Result result, Bundle bundle) {
		super.handleDecode(result, bundle);
		// Scans are dropped while the name dialog is open.
		if( mShowInputDialog ) return;
		
		// 请求服务器获取ISBN对应书籍信息
		mProgressBar.start();
		// The decoded text is sent as an ISBN. A found book prefills the dialog along with that
		// ISBN, while no book or a failure result opens an empty dialog, and a network error
		// restarts the scanner.
		sendAutoCancelRequest(new SendISBNCodeMessage(result.getText(), SendISBNCodeMessage.TYPE_ISBN_SEARCH_BOOK),
				new RequestErrorAlertListener<SendISBNCodeResult>() {
			@Override
			public void success(SendISBNCodeResult sendISBNCodeResult) {
				super.success(sendISBNCodeResult);
				// 找到了对应的书
				if( sendISBNCodeResult.getBook() != null ){
					showInputDialog(sendISBNCodeResult.getBook(), result.getText());
				} else {
					showInputDialog(null, null);
				}
			}
			
			@Override
			public void failure(FailureResult failure) {
				super.failure(failure);
				// 服务器中没有这个isbn对饮的书
				showInputDialog(null, null);
			}
			
			@Override
			public void error(VolleyError volleyError) {
				super.error(volleyError);
				restartScanner();
			}
			
			@Override
			public void finish() {
				// Stops the progress bar that was started before the request.
				mProgressBar.stop();
			}
		});
	}
	
	@Override
	protected String statisticPageName() {
		// Page name reported to statistics.
		return "ScanExcerptBook";
	}

}
