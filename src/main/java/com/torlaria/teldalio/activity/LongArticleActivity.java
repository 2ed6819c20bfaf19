/*
 * Shows one long article as a web header at the top of a list, with its comments below and a
 * comment bar that has an emoji panel. onCreate takes the article id from the intent extra, or for
 * a VIEW link from a query parameter passed through Util.decoderBASE64Parameter, and then requests
 * the article. When the article arrives, the headers are added and the first comment page is
 * requested; later pages follow the cursor kept in mPageCursor. A sent comment goes into the list
 * before the server answers and is taken back if the send fails. The keyboard and the emoji panel
 * share mCanShowEmoJi, and the unsent draft is saved per article in finish and restored after
 * loading.
 */
package com.torlaria.teldalio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.MessageRequest;
import com.torlaria.android.bean.FailureResult;
import com.torlaria.android.common.util.UiUtils;
import com.torlaria.android.view.SoftKeyboardLayout;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.adapter.CommentAdapter;
import com.torlaria.teldalio.app.DbHelper;
import com.torlaria.teldalio.app.MyAppContext;
import com.torlaria.teldalio.dialog.LoginDialog;
import com.torlaria.teldalio.model.Account;
import com.torlaria.teldalio.model.CommentText;
import com.torlaria.teldalio.model.InputText;
import com.torlaria.teldalio.model.LongArticle;
import com.torlaria.teldalio.model.message.GetCommentsMessage;
import com.torlaria.teldalio.model.message.GetLongArticleMessage;
import com.torlaria.teldalio.model.message.GetNewLongArticleMessage;
import com.torlaria.teldalio.model.message.SendCommentMessage;
import com.torlaria.teldalio.model.result.GetCommentsResult;
import com.torlaria.teldalio.model.result.GetLongArticleResult;
import com.torlaria.teldalio.model.result.SendCommentResult;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.DialogUtil;
import com.torlaria.teldalio.util.LengthFilter;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.util.ViewUtil;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.torlaria.teldalio.widget.LongArticleHeaderView;
import com.torlaria.teldalio.widget.MyPullToRefreshListView;
import com.torlaria.teldalio.widget.TipsView;
import com.lee.pullrefresh.ui.PullToRefreshBase;

import emojicon.EmojiconGridFragment;
import emojicon.EmojiconsFragment;
import emojicon.emoji.Emojicon;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 长文
 *
 */
public class LongArticleActivity extends BaseSwipeBackActivity implements EmojiconGridFragment.OnEmojiconClickedListener,
		EmojiconsFragment.OnEmojiconBackspaceClickedListener{

	/**
	 * This limit is doubled before it reaches LengthFilter, so the filter receives 280.
	 */
	public static final int MAX_INPUT_LENGTH = 140;
	public static final String LONG_ARTICLE_ID = "longArticleId";
	public static final String REQUEST_COMMENT_NUM = "RequestCommentNum";
	public static final int DEFAULT_VALUE = 0;
	
	/**
	 * A buy URL equal to this tag, or an empty one, hides the buy icon.
	 */
	public static final String NOT_BUY_TAG = "-1" ;

	/**
	 * null means the next reply is the first page. Otherwise it holds the cursor the server
	 * returned, and "-1" means no pages remain.
	 */
	private String mPageCursor ;
	/**
	 * May be empty at start. Once the article loads it is replaced by the id the server returns,
	 * and it keys the draft cache and the comment requests.
	 */
	private String mLongArticleId;
	
	private ListView mCommentList ;
	private CommentAdapter mAdapter;
	private LongArticleHeaderView mHeaderView;
	private TipsView mCommentTipsView;
	
	private View mFooterView ;
	
	private LongArticle mLongArticle;
	
	/**
	 * Set when the emoji panel is wanted. onHidden opens the panel only after the keyboard is
	 * down, so the panel does not appear over the keyboard.
	 */
	private boolean mCanShowEmoJi;
	
	@Bind(R.id.long_article_container)
	protected SoftKeyboardLayout mMainContainer;
	@Bind(R.id.long_article_list)
	protected MyPullToRefreshListView mPullToRefreshListView ;
	@Bind(R.id.long_article_btn_back)
	protected View mBtnBack;
	@Bind(R.id.long_article_input)
	protected EditText mCommentInput;
    @Bind(R.id.long_article_emojicons)
    protected View mEmojiFragment;
    @Bind(R.id.long_article_expression)
    protected View mBtnExpression;
	@Bind(R.id.long_article_send)
	protected TextView mBtnSend;

	@Bind(R.id.long_article_progressbar)
	protected LoadProgressBar mProgressBar;

	@Bind(R.id.iv_buy)
	protected ImageView mIvBuy;
	@Bind(R.id.iv_beforebook)
	protected ImageView mBtnArticleList;
	@Bind(R.id.long_article_send_container)
	protected ViewGroup mSendContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_long_article);

		this.mLongArticleId = getIntent().getStringExtra(LONG_ARTICLE_ID);
		// For a VIEW intent, the decoded query parameter replaces any id that came as an extra.
		if( Intent.ACTION_VIEW.equals(getIntent().getAction()) ){	// opened from a link
			String articleId = getIntent().getData().getQueryParameter(LONG_ARTICLE_ID);
			this.mLongArticleId = Util.decoderBASE64Parameter(articleId);
		   }
		
		// Both init steps use views from the layout set above, so they must run after
		// setContentView.
		initContentView();
		initCommentList();

		loadNewDataList();
	}

	private void loadNewDataList() {

		// With no id, the article comes from GetNewLongArticleMessage. Both paths report to
		// mGetLongArticleListener.
		if ( TextUtils.isEmpty(mLongArticleId)) {
			sendAutoCancelRequest(new GetNewLongArticleMessage(), mGetLongArticleListener);
		} else {
			sendAutoCancelRequest(new GetLongArticleMessage(mLongArticleId, 0), mGetLongArticleListener);
		}
	}

	private void initContentView() {
		mEmojiFragment.setVisibility(View.GONE);
		mMainContainer.setOnSoftKeyboardListener(mSoftKeyboardListener);
		InputFilter[] filters = { new LengthFilter((MAX_INPUT_LENGTH * 2)) };
		mCommentInput.setFilters(filters);
		mCommentInput.addTextChangedListener(mEditLengthListener);
		
		// Without an id the cache key is not known yet; the draft is restored again after the
		// article loads.
		if( ! TextUtils.isEmpty(mLongArticleId) ) {
			setCacheCommentInput();
		}
	}
	
	private void setCacheCommentInput(){
		// Text already in the input is kept, so calling this both here and after loading never
		// overwrites what the user typed.
		if( !TextUtils.isEmpty(mCommentInput.getText()) )
			return;
		// The key is "LongArticleComment" plus the id, the same key saveInputText writes in
		// finish. The stored draft arrives through a callback, and a null result leaves the input
		// unchanged.
		DbHelper.findInputText("LongArticleComment" + mLongArticleId, new DbHelper.Callback<InputText>() {
			@Override
			public void result(InputText input) {
				if( input != null ){
					mCommentInput.setText(input.getText());
					mCommentInput.setSelection(input.getText().length());
				}
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	
	/**
	 * Position 1 is the second header: the web header is added first (position 0) and the tips
	 * view second (position 1). Selecting it scrolls the comment tips into view.
	 */
	private void selectItemHeardView(){
		int heardViewIndex = 1;
		if( mCommentList != null ){
			if( mCommentList.getSelectedItemPosition() != heardViewIndex)
				mCommentList.setSelection(heardViewIndex);
		}
	}

	/**
	 * 初始化评论列表
	 */
	private void initCommentList() {
		mPullToRefreshListView.setOnRefreshListener(mRefreshListener);
		// Pull-down and pull-up gestures are off and only scroll loading stays on; further pages
		// come through onPullUpToRefresh.
		mPullToRefreshListView.setPullRefreshEnabled(false);
		mPullToRefreshListView.setPullLoadEnabled(false);
		mPullToRefreshListView.setScrollLoadEnabled(true);
		
		// The adapter starts without data; comment replies fill it through setDataList.
		mAdapter = new CommentAdapter(this, null);
		mAdapter.setOnReplayListener(mReplayListener);
		mCommentList = mPullToRefreshListView.getRefreshableView();
		mCommentList.setAdapter(mAdapter);
		mCommentList.setVerticalScrollBarEnabled(false);
		mPullToRefreshListView.setOnScrollListener(mCommentScrollListener);
		mCommentList.setDividerHeight(0);
	}

	/**
	 * 加载评论数据
	 */
	private void loadCommentData() {
		// Resetting the cursor makes the success handler replace the list instead of appending to
		// it.
		mPageCursor = null;
		sendAutoCancelRequest(new GetCommentsMessage(mLongArticleId,null,null), mCommentDataListener);
	}

	/**
	 * 加载更多评论
	 */
	private void loadMoreCommentData() {
		// Does nothing until the first page has returned, because the cursor is still null. After
		// the last page the cursor is "-1", and setCommentFootView switches scroll loading off.
		if ( mPageCursor != null ) {
			sendAutoCancelRequest(new GetCommentsMessage(mLongArticleId,null,mPageCursor), mCommentDataListener);
		}
	}


	private MessageRequest.Listener<GetLongArticleResult> mGetLongArticleListener = new RequestErrorAlertListener<GetLongArticleResult>() {
		// onPageFinished is the step that reveals the list and send bar that start() and success()
		// hid, once the web content has finished loading.
		private LongArticleHeaderView.WebHeaderListener mWebHeadListener = new LongArticleHeaderView.WebHeaderListener() {

			@Override
			public void onPageStarted() {
			}

			@Override
			public void onPageFinished() {
				Log.v("LongArticleActivity","WebHeaderListener onPageFinished");
				mCommentList.setSelection(0);
				mProgressBar.stop();
				mPullToRefreshListView.setVisibility(View.VISIBLE);
				mSendContainer.setVisibility(View.VISIBLE);
			}

			@Override
			public void onReceivedError() {
				Log.v("LongArticleActivity","WebHeaderListener onReceivedError");
				// Only the progress bar stops here; the list and send bar keep the visibility that
				// success gave them.
				mProgressBar.stop();
			}
		};
		@Override
		public void start() {
			mProgressBar.start();
			// INVISIBLE keeps the send bar's space in the layout while the article loads.
			mSendContainer.setVisibility(View.INVISIBLE);
		}
		@Override
		public void success(GetLongArticleResult result) {
			super.success(result);
			mLongArticle = result.getLongArticle();
			// The server's id replaces the requested one, which also supplies an id when none was
			// passed in.
			mLongArticleId = mLongArticle.getId();
			mPullToRefreshListView.setVisibility(View.GONE);

			if ("customBlock".equals(mLongArticle.getEdition())) {
				mBtnArticleList.setVisibility(View.GONE);
			}

			// Each header is created only once, so a repeated success reloads data into the
			// existing headers instead of stacking new ones.
			if (mHeaderView == null) {
				mHeaderView = new LongArticleHeaderView(LongArticleActivity.this);
				mHeaderView.setWebHeadListener(mWebHeadListener);
				mCommentList.addHeaderView(mHeaderView);
			}
			mHeaderView.loadData(mLongArticle);

			if (mCommentTipsView == null) {
				mCommentTipsView = new TipsView(LongArticleActivity.this);
				mCommentList.addHeaderView(mCommentTipsView);
			}
			
			// Example: a buy URL of "-1" or "" hides the icon, and any other value shows it.
			if(  NOT_BUY_TAG.equals(mLongArticle.getBuyUrl()) || TextUtils.isEmpty(mLongArticle.getBuyUrl())  ){
				mIvBuy.setVisibility(View.GONE);
			} else {
				mIvBuy.setVisibility(View.VISIBLE);
			}

			// Comments and the draft are loaded only here, because both need mLongArticleId from
			// the reply.
			loadCommentData();
			setCacheCommentInput();
		}

		@Override
		public void finish() {
			super.finish();
		}

		@Override
		public void failure(FailureResult failure) {
			super.failure(failure);
			// Status code 249 shows result_long_article_delete_tips and closes the screen through
			// this activity's finish. Other failures get only the base class handling.
			if (failure.getStatusCode() == 249) {
				ToastUtil.show(R.string.result_long_article_delete_tips);
				LongArticleActivity.this.finish();
			}
		}
	};

	private CommentAdapter.OnReplayListener mReplayListener = new CommentAdapter.OnReplayListener() {

		@Override
		public void onReplay(String string) {
			// An empty string restores the default hint.
			if (TextUtils.isEmpty(string)) {
				mCommentInput.setHint(R.string.comment_input_hint);
			} else {
				mCommentInput.setHint(string);
			}
		}

		@Override
		public void onTrash() {
			// Called after a comment leaves the adapter, so the tips text and footer match the new
			// count.
			setCommentTipView(mAdapter.getDataList());
			setCommentFootView();
		}
	};

	private MessageRequest.Listener<GetCommentsResult> mCommentDataListener = new RequestErrorAlertListener<GetCommentsResult>() {
		@Override
		public void start() {
		}

		@Override
		public void success(GetCommentsResult result) {
			super.success(result);
			// A null cursor means this reply is the first page, so it replaces the data; later
			// pages are appended to the adapter's existing list.
			if ( mPageCursor == null ) {
				mAdapter.setDataList(result.getCommentTexts());
			} else {
				mAdapter.getDataList().addAll(result.getCommentTexts());
			}
			mAdapter.notifyDataSetChanged();
			// The cursor must be stored before setCommentFootView runs, because that method reads
			// it to decide whether this was the last page.
			mPageCursor = result.getPagecursor();

			setCommentFootView();
			setCommentTipView(mAdapter.getDataList());
		}

		@Override
		public void finish() {
			// Runs after both success and failure, so both refresh states end and the tips text is
			// refreshed either way.
			mPullToRefreshListView.onPullDownRefreshComplete();
			mPullToRefreshListView.onPullUpRefreshComplete();
			setCommentTipView(mAdapter.getDataList());
		}
	};

	private PullToRefreshBase.OnRefreshListener mRefreshListener = new PullToRefreshBase.OnRefreshListener() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			loadMoreCommentData();
		}
	};

	/**
	 * 评论列表滚动监听器，隐藏输入法键盘
	 */
	private AbsListView.OnScrollListener mCommentScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView absListView, int scrollState) {
			// Only a finger drag hides the keyboard. Every scroll state change, including a fling
			// or going idle, hides the emoji panel.
			if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
				if (mMainContainer.isSoftKeyBoardVisible())
					Util.hideSoftInput(LongArticleActivity.this, mCommentInput);
			}
			setExpressionGone();
		}

		@Override
		public void onScroll(AbsListView absListView, int i, int i2, int i3) {

		}
	};

	/**
	 * 设置页脚
	 */
	private void setCommentFootView() {
		// Nothing changes until the last page has arrived. The old footer is removed first, so at
		// most one footer exists. An empty list gets a blank 50dp spacer and a non-empty one gets
		// the no-more footer; both are added as not selectable.
		if ("-1".equals(this.mPageCursor)) {
			mPullToRefreshListView.setHasMoreData(false);
			mPullToRefreshListView.setScrollLoadEnabled(false);
			if (mAdapter == null ) {
				return;
			}
			if (mFooterView != null) mCommentList.removeFooterView(mFooterView);
			View footView  ;
			if (mAdapter.getCount() == 0) {
				footView = new View(this);
				footView.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, UiUtils.dip2px(this, 50)));
				mCommentList.addFooterView(footView, null, false);
			} else {
				footView = ViewUtil.createNoMoreFooterView(this);
				mCommentList.addFooterView(footView, null, false);
			}
			mFooterView = footView;
		}
	}

	/**
	 * 点击事件
	 * 
	 * @param v
	 */
	@Override
	@OnClick({R.id.long_article_btn_back,R.id.iv_buy,R.id.long_article_share,R.id.long_article_send,
				R.id.long_article_input,R.id.long_article_expression,R.id.iv_beforebook})
	public void onClick(View v) {
		// Every click bound in the binder arrives here and is told apart by view id.
		switch (v.getId()) {
		case R.id.long_article_btn_back:
			this.finish();
			break;
		case R.id.long_article_share:
			DialogUtil.showLongArticleShare(this, mLongArticle);
			break;
		case R.id.iv_buy:
			// The keyboard is hidden before the buy URL opens in a web page titled
			// activity_book_buy_title.
			if ( mMainContainer.isSoftKeyBoardVisible() ) {
				Util.hideSoftInput(LongArticleActivity.this, mCommentInput);
			}
			ActivityUtil.showWebPage(this, mLongArticle.getBuyUrl(),getString(R.string.activity_book_buy_title));
			break;
		case R.id.iv_beforebook:
			 ActivityUtil.showLongArticleList(LongArticleActivity.this);
			break ;
		case R.id.long_article_send:
			String sendStr = mCommentInput.getText().toString().trim();
			// Whitespace-only text is not sent. When the user is not logged in, the text stays in
			// the input and the login dialog opens; after login, send has to be tapped again.
			if (TextUtils.isEmpty(sendStr))
				return;
			if (Util.noLogin()) {
				DialogUtil.showLogin(LongArticleActivity.this, mLoginListener);
				return;
			}
			sendComment(sendStr);
			break;
		case R.id.long_article_input:
			selectItemHeardView();
			break;
		case R.id.long_article_expression:
			// Toggles the emoji panel depending on whether it is shown, then scrolls to the tips
			// header.
			if( mEmojiFragment.isShown() ){
				hideExpression();
			}else {
				showExpression();
			}
			selectItemHeardView();
			break;
		}
	}

	/**
	 * Clears the flag so onHidden will not reopen the panel, and raises the keyboard. The panel
	 * itself is closed by onShown, which finds it visible.
	 */
	private void hideExpression() {
		mCanShowEmoJi = false;
		mBtnExpression.setSelected(false);
		Util.showSoftInput(this);
	}

	/**
	 * If the keyboard is up, only the keyboard is hidden here; onHidden then sees the flag and
	 * calls this again, and the panel shows. Otherwise the panel shows at once.
	 */
	private void showExpression() {
		mCanShowEmoJi = true;
		if( mMainContainer.isSoftKeyBoardVisible() ){
			Util.hideSoftInput(this, mCommentInput);
		}else{
			mBtnExpression.setSelected(true);
			mEmojiFragment.setVisibility(View.VISIBLE);
		}
	}
	
	private void setExpressionGone(){
		mBtnExpression.setSelected(false);
		mEmojiFragment.setVisibility(View.GONE);
		mEmojiFragment.getParent().requestLayout();
	}

	// -----------------------set comment tip start-----------------------//
	private void setCommentTipView(List<CommentText> commentTextList) {
		if (mCommentTipsView == null) {return;}
		// A null or empty list selects btn_no_comment_text, and any other list selects
		// btn_comment_text. Nothing happens before the tips header exists.
		if( commentTextList == null || commentTextList.size() == 0 ){
			mCommentTipsView.setText(getString(R.string.btn_no_comment_text));
		}else{
			mCommentTipsView.setText(getString(R.string.btn_comment_text));
		}
	}

	// -----------------------set comment tip end-----------------------//

	// -----------------------send a comment to a long article start -----------------------//
	private void sendComment(String sendStr) {

		// The comment appears before the server answers. It is built from the account, placed
		// first in the list and scrolled to, and SendListener later gives it its id or takes it
		// back.
		Util.hideSoftInput(this, mCommentInput);
		setExpressionGone();

		// The at-list and the reply id are read before clearAtList below clears them, so this
		// order has to stay.
		List<String> mAtUserIdString = mAdapter.getCurrentAtUserNameList();
		String longArticleId = mLongArticleId;
		String mReplyComId = mAdapter.getAtUserIdString();
		String content = sendStr;

        final Account account = Util.getAccount();
        CommentText commentText = new CommentText();
		commentText.setAtList(mAtUserIdString);
        commentText.setContent(content);
        // Creation time is in milliseconds and sect time is in seconds; for example, 5,500 ms
        // becomes 5 by integer division.
        commentText.setCreateTime(System.currentTimeMillis());
        commentText.setSectTime(System.currentTimeMillis() / 1000);
        commentText.setGender(account.getGender());
        commentText.setUserIcon(account.getUserIcon());
        commentText.setUserName(account.getUserName());
        commentText.setUserId(account.getUserId());
        commentText.setUserType(account.getUserType());

        List<CommentText> dataList = mAdapter.getDataList();
        // A null or empty list is replaced by a new one before the insert.
        if (Util.isEmpty(dataList))
            dataList = new ArrayList<CommentText>();
        // Index 0 puts the newest comment at the top.
        dataList.add(0, commentText);
        setCommentTipView(dataList);
        mAdapter.clearAtList();
        mAdapter.setDataList(dataList);
        mAdapter.notifyDataSetChanged();

        mCommentInput.setText("");
        mCommentInput.setHint(R.string.comment_input_hint);
        // Refreshes the footer; for example, after the last page it swaps the blank spacer for the
        // no-more footer once the list is no longer empty.
        setCommentFootView();
        
        // Position 1 is the tips header, so the new comment sits just below it.
        mCommentList.setSelection(1);

        // The comment object is handed to SendListener so that the same instance can later get its
        // id or be removed.
        sendAutoCancelRequest(new SendCommentMessage(longArticleId, null, content,mReplyComId), new SendListener(commentText));
	}

	class SendListener extends RequestErrorAlertListener<SendCommentResult> {
		/**
		 * The locally inserted comment that this request belongs to.
		 */
		private CommentText commentText;
		SendListener(CommentText commentText) {
			this.commentText = commentText;
		}
		@Override
		public void success(SendCommentResult result) {
			super.success(result);
			// Gives the local comment the id the server assigned to it.
			commentText.setId(result.getId());
		}
		@Override
		public void failure(FailureResult failure) {
			super.failure(failure);
			takeBack();
		}
		@Override
		public void error(VolleyError error) {
			super.error(error);
			takeBack();
		}
		// The comment was not posted: it leaves the list, and its text returns to an empty input.
		private void takeBack() {
			mAdapter.removeUnsent(commentText);
			mCommentInput.setHint(R.string.comment_input_hint);
			mReplayListener.onTrash();
			// The blank check keeps anything typed since sending from being overwritten.
			if (mCommentInput.getText().toString().trim().length() == 0) {
				mCommentInput.setText(commentText.getContent());
				mCommentInput.setSelection(mCommentInput.getText().length());
			}
		}
	}
	// -----------------------send a comment to a long article end-----------------------//

	private LoginDialog.LoginDialogListener mLoginListener = new LoginDialog.LoginDialogListener() {
		// After login, the hint and the pending at-list are reset; the comment is not sent
		// automatically.
		@Override
		public void success(Account account) {
			mCommentInput.setHint(R.string.comment_input_hint);
			mAdapter.clearAtList();
			mAdapter.notifyDataSetChanged();
		}

		@Override
		public void failure() {
		}
	};

	private SoftKeyboardLayout.OnSoftKeyboardListener mSoftKeyboardListener = new SoftKeyboardLayout.OnSoftKeyboardListener() {

		@Override
		public void onShown(int previousBottom) {
			// If the emoji panel is up when the keyboard appears, the panel is closed and the flag
			// cleared. Otherwise the list scrolls to the tips header after a 200 ms delay.
			if( ViewUtil.isShow(mEmojiFragment) ){
				mCanShowEmoJi = false;
				setExpressionGone();
			}else{
				MyAppContext.HANDLER.postDelayed(new Runnable() {
					@Override
					public void run() {
						selectItemHeardView();
					}
				},200);
			}
		}

		@Override
		public void onHidden(int previousBottom) {
			// Completes the switch to the emoji panel that showExpression started.
			if (mCanShowEmoJi) showExpression();
		}

		@Override
		public void onHiddenEnd() {
		}

		@Override
		public void onShownEnd() {
		}
	};

	private TextWatcher mEditLengthListener = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {}

		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {}

		@Override
		public void afterTextChanged(Editable editable) {
			// Send is enabled and red only when the text has a non-whitespace character; otherwise
			// it is disabled and light grey.
			if (editable.toString().trim().length() > 0) {
				mBtnSend.setEnabled(true);
				mBtnSend.setTextColor(Util.getColor(LongArticleActivity.this, R.color.app_red));
			} else {
				mBtnSend.setEnabled(false);
				mBtnSend.setTextColor(Util.getColor(LongArticleActivity.this, R.color.app_grey_light));
			}
		}
	};

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		mPullToRefreshListView.requestFocus();
	}

	@Override
	public void onEmojiconClicked(Emojicon emojicon) {
		// Emoji taps insert into or delete from the comment input through the emoji library.
		EmojiconsFragment.input(mCommentInput, emojicon);
	}

	@Override
	public void onEmojiconBackspaceClicked(View v) {
		EmojiconsFragment.backspace(mCommentInput);
	}

	@Override
	public void finish() {
		// The draft is saved under the article's key before the screen closes. This covers every
		// path through finish, including the back button and the 249 failure.
		saveInputText();
		super.finish();
		// Closes with the activity_right_out animation and no entering animation.
		overridePendingTransition(0, R.anim.activity_right_out);
	}

	private void saveInputText(){
		// Stores the trimmed text, so an empty input stores an empty draft.
		DbHelper.saveOrUpdateInputText("LongArticleComment" + mLongArticleId, mCommentInput.getText().toString().trim());
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected String statisticPageName() {
		return "LongArticle";
	}
}
