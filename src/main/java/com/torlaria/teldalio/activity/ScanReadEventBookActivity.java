/*
 * Scanner screen for picking the book of a community reading event. A scanned ISBN is looked up on
 * the server, and a returned book opens the start-reading-together screen with that book, the
 * community item and the read mode from the intent; any other outcome restarts the scanner. The
 * search button opens a book search carrying the same item and mode. The rules dialog opens on
 * demand, or automatically when Util.isFirst reports a first visit for the rule set that matches
 * the mode. The screen finishes when a bus finish event of type START_READ arrives.
 */
package com.torlaria.teldalio.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.torlaria.android.bean.FailureResult;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.bus.event.BusFinishActivityEvent;
import com.torlaria.teldalio.model.CommunityItem;
import com.torlaria.teldalio.model.message.SendISBNCodeMessage;
import com.torlaria.teldalio.model.result.SendISBNCodeResult;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.DialogUtil;
import com.torlaria.teldalio.util.DisplayUtil;
import com.torlaria.teldalio.util.Util;
import com.google.zxing.Result;

import io.reactivex.functions.Consumer;

/**
 * 阅读活动扫描书籍界面
 */
public class ScanReadEventBookActivity extends BaseScanQRActivity {

	public static final String INTENT_COMMUNITY_ITEM = "IntentCommunityItem";
	public static final String INTENT_COMMUNITY_READ_MODE = "IntentCommunityReadMode";
	
	@Bind(R.id.scan_book_bottom_view)
	protected View mBottomView;
	@Bind(R.id.scan_book_btn_search)
	protected View mBtnSearch;
	@Bind(R.id.show_action_rules)
	View mActionRules;
	
	private CommunityItem mCommunityItem;
	/**
	 * Defaults to MODE_MANAGER_TOGETHER_READ when the intent carries no mode.
	 */
	private int mReadMode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCommunityItem = getIntent().getParcelableExtra(INTENT_COMMUNITY_ITEM);
		mReadMode = getIntent().getIntExtra(INTENT_COMMUNITY_READ_MODE, StartReadTogetherEventActivity.MODE_MANAGER_TOGETHER_READ);
		mScanBookTips.setText(R.string.view_tips_scan_read_event_info);
		mScanBookTips.setTextSize(15f);
		mBtnSearch.setVisibility(View.VISIBLE);
		mActionRules.setVisibility(View.VISIBLE);
		// The background is shown on entry and hidden again after 800ms.
		mScanBackground.setVisibility(View.VISIBLE);
		mScanBackground.postDelayed(new Runnable() {
			@Override
			public void run() {
				mScanBackground.setVisibility(View.INVISIBLE);
			}
		}, 800);
		// 首次进入显示规则
		if( ( mReadMode != StartReadTogetherEventActivity.MODE_LEADER_READ 
				&& Util.isFirst(this, "FirstShowStudyTogetherRules") )
				|| ( mReadMode == StartReadTogetherEventActivity.MODE_LEADER_READ 
						&& Util.isFirst(this, "FirstShowLeaderReadRules") ) ){
			// Because && short-circuits, only the first-run flag that matches the mode is checked:
			// leader mode has its own flag and every other mode shares one. The dialog opens 300ms
			// later.
			mActionRules.postDelayed(new Runnable() {
				@Override
				public void run() {
					DialogUtil.showCommunityReaderRules(ScanReadEventBookActivity.this, mReadMode);
				}
			}, 300);
		}
	}

	@Override
	protected void initContentView() {
		// Both listeners remove themselves on the first layout pass, so the 50dp height and the
		// 22dp top margin are applied only once.
		mScanBottomTipsView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Util.removeOnGlobalLayoutListener(mScanBottomTipsView, this);
				ViewGroup.LayoutParams params = mScanBottomTipsView.getLayoutParams();
				params.height = DisplayUtil.dip2px(getActivity(), 50);
				mScanBottomTipsView.setLayoutParams(params);
			}
		});
		mScanBookTips.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Util.removeOnGlobalLayoutListener(mScanBookTips, this);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mScanBookTips.getLayoutParams();
				params.topMargin = DisplayUtil.dip2px(getActivity(), 22);
				mScanBookTips.setLayoutParams(params);
			}
		});
		super.initContentView();
	}

	@Override
	public void handleDecode(Result result, Bundle bundle) {
		super.handleDecode(result, bundle);
		// Every decoded result starts a request, since this screen has no dialog guard; finish
		// stops the progress bar.
		mProgressBar.start();
		sendAutoCancelRequest(new SendISBNCodeMessage(result.getText(), SendISBNCodeMessage.TYPE_READ_EVENT_BOOK), new RequestErrorAlertListener<SendISBNCodeResult>() {
			@Override
			public void success(SendISBNCodeResult sendISBNCodeResult) {
				super.success(sendISBNCodeResult);
				// 找到了对应的书
				if( sendISBNCodeResult.getBook() != null ){
					// 发布活动
					ActivityUtil.showStartReadTogetherEvent(ScanReadEventBookActivity.this, sendISBNCodeResult.getBook(), mCommunityItem, mReadMode);
				} else {
					// No book was found for this ISBN, so the scanner is restarted for another
					// try.
					restartScanner();
				}
			}
			
			@Override
			public void failure(FailureResult failure) {
				super.failure(failure);
				restartScanner();
			}

			@Override
			public void error(VolleyError volleyError) {
				super.error(volleyError);
				restartScanner();
			}

			@Override
			public void finish() {
				mProgressBar.stop();
			}
		});
	}
	
	@Override
	@OnClick({R.id.scan_book_btn_search, R.id.show_action_rules})
	public void onClick(View view) {
		super.onClick(view);
		switch ( view.getId() ){
		case R.id.scan_book_btn_search:
			ActivityUtil.showSearchReadEventBook(this, mCommunityItem, mReadMode);
			break;
		case R.id.show_action_rules:
			restrictClick(view);
			DialogUtil.showCommunityReaderRules(this, mReadMode);
			break;
		}
	}
	
	@Override
	protected void initSubscribe() {
		super.initSubscribe();
		subscribeBusEvent(BusFinishActivityEvent.class, new Consumer<BusFinishActivityEvent>() {
			@Override
			public void accept(BusFinishActivityEvent busFinishActivityEvent) throws Exception {
				// Only events of type START_READ finish this screen; other types are ignored.
				if( busFinishActivityEvent.getType() == BusFinishActivityEvent.START_READ ){
					finish();
				}
			}
		});
	}

	@Override
	protected String statisticPageName() {
		// Page name reported to statistics.
		return "ScanReadActivityBook";
	}
	
}
