/*
 * Shows one excerpt as a card header above its comment list, and lets the user write, send and
 * keep a draft of a comment, with an emoji panel that takes turns with the soft keyboard. The card
 * is built from the intent's excerpt, or after the excerpt is fetched. The list's first layout
 * scrolls the card up to its bottom strip and asks for the first comment page; later pages load on
 * scroll by server cursor. After each load exactly one of three footers is attached, and filler
 * heights are resized so short lists still fill the screen.
 */
package com.torlaria.teldalio.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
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
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.abstracts.interfaces.IPlayback;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.adapter.CommentAdapter;
import com.torlaria.teldalio.app.DbHelper;
import com.torlaria.teldalio.bus.event.BusChangeExcerptEvent;
import com.torlaria.teldalio.bus.event.BusRePostExcerptEvent;
import com.torlaria.teldalio.dialog.LoginDialog;
import com.torlaria.teldalio.manager.PlayerManager;
import com.torlaria.teldalio.model.Account;
import com.torlaria.teldalio.model.CommentText;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.model.InputText;
import com.torlaria.teldalio.model.message.GetCommentsMessage;
import com.torlaria.teldalio.model.message.GetExcerptInfoMessage;
import com.torlaria.teldalio.model.message.SendCommentMessage;
import com.torlaria.teldalio.model.result.GetCommentsResult;
import com.torlaria.teldalio.model.result.GetExcerptInfoResult;
import com.torlaria.teldalio.model.result.SendCommentResult;
import com.torlaria.teldalio.util.DialogUtil;
import com.torlaria.teldalio.util.LengthFilter;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.util.ViewUtil;
import com.torlaria.teldalio.widget.ExcerptPictureCreator;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.torlaria.teldalio.widget.MyPullToRefreshListView;
import com.torlaria.teldalio.widget.TipsView;
import com.torlaria.teldalio.widget.card.ExcerptItemView;
import com.lee.pullrefresh.ui.PullToRefreshBase;

import emojicon.EmojiconGridFragment;
import emojicon.EmojiconsFragment;
import emojicon.emoji.Emojicon;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 书摘详情-评论列表页面
 */
public class ExcerptCommentActivity extends BaseSwipeBackActivity implements EmojiconGridFragment.OnEmojiconClickedListener,
															EmojiconsFragment.OnEmojiconBackspaceClickedListener{

	public static final String TAG = ExcerptCommentActivity.class.getSimpleName();
	
	public static final String INTENT_IS_OPEN_EXCERPT = "IntentIsOpenExcerpt";
	public static final String INTENT_EXCERPT_ID = "IntentExcerptId";
	public static final String INTENT_EXCERPT = "IntentExcerpt";

	public static final int MAX_INPUT_LENGTH = 140;
	
	public static final int MINIMUM_ITEM = 5;
	
	@Bind(R.id.comment_container) protected SoftKeyboardLayout mMainContainer;
	@Bind(R.id.comment_list) protected MyPullToRefreshListView mPullToRefreshListView;
	@Bind(R.id.comment_btn_back) protected View mBtnBack;
	@Bind(R.id.comment_send_container) protected ViewGroup mSendContainer;
	@Bind(R.id.comment_expression) protected View mBtnExpression;
    @Bind(R.id.comment_send) protected TextView mBtnSend;						//发送按钮
    @Bind(R.id.comment_input) protected EditText mCommentInput;				//输入框
    @Bind(R.id.comment_emojicons) protected View mEmojiFragment;			//表情系统控件
    @Bind(R.id.comment_progressbar) protected LoadProgressBar mProgressBar;

	private IPlayback mPlayManager;
	private GestureDetector mGestureDetector;

	private ExcerptPictureCreator mExcerptPicture;

	private CommentAdapter mAdapter;
	private ListView mCommentList;					//列表
	
	private ExcerptItemView mExcerptItemView;
	protected ViewGroup mEmptyView;					//空视图	
	protected ViewGroup mNoMoreView;				//没有更多项视图
	protected ViewGroup mEndSpaceView;				//尾部空格子视图
	private FrameLayout mCardWrapper;				//书摘卡片的包裹层
	
	/**
	 * Null until a comment page succeeds; "-1" from the server marks the last page, and any other
	 * value is sent back to get the next page.
	 */
	private String mPageCursor;						//分页加载游标
	private int mInputHeight;
	
	/**
	 * Each of the three flags mirrors whether its footer is attached to the list, so each add or
	 * remove runs at most once per change of state.
	 */
	private boolean mIsAddEmptyView;				//空的视图是否添加到列表
	private boolean mIsAddNoMoreView;				//没有更多视图是否添加到列表
	private boolean mIsAddEndScapeView;
	
	/** 是否初始化了列表位置*/
	private boolean mIsInitCommentListPosition ;
	/**
	 * Guards onWindowFocusChanged so that the input takes focus only the first time the window
	 * gains focus.
	 */
	private boolean mInit;
	
	/** 是否是打开状态*/
	private boolean mOpenExcerpt;
	/** 是否显示表情框*/
	private boolean mCanShowEmoJi;
	
	/** view高度*/
	protected int mListHeight;
	/** 空格子View的高度*/
	protected int mSpaceHeight;
	private int mMoMoreOffsetHeight;		// 两个高度相差,20dp
	
	/** 书摘单项*/
	private Excerpt mExcerpt;
	/** 书摘的ID*/
	private String mExcerptId;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Views must be set up before the draft and card calls below: setInputText writes into
    	// mCommentInput, and initBookCard adds into the header wrapper that initCommentList
    	// creates.
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_comment);
    	
    	mOpenExcerpt = getIntent().getBooleanExtra(INTENT_IS_OPEN_EXCERPT, false);
    	mExcerptId = getIntent().getStringExtra(INTENT_EXCERPT_ID);
    	mExcerpt = getIntent().getParcelableExtra(INTENT_EXCERPT);
    	
    	mPlayManager = PlayerManager.getInstance();
    	
    	initWindowSoftInputMode();
    	initContentView();
    	initCommentList();
    	
    	// 初始化书摘信息
    	if( mExcerpt == null ){
    		// Without a passed excerpt only its id is known, so the draft is looked up by that id,
    		// and the card is built later when the excerpt-info request succeeds.
    		setInputText(mExcerptId);
    		sendAutoCancelRequest(new GetExcerptInfoMessage(mExcerptId), mGetExcerptInfoListener);	//请求服务器获取书摘信息
    	}else{
    		setInputText(mExcerpt.getId());
    		initBookCard();
    	}
    }
    
    /** FIXE SOFT INPUT*/
    private void initWindowSoftInputMode(){
    	// ADJUST_RESIZE shrinks the window above the keyboard instead of panning it, which keeps
    	// the input bar in view; STATE_VISIBLE opens the keyboard when the screen is entered.
    	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE |
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
    
    private void initContentView(){
		// Touch Listener
		mGestureDetector  = new GestureDetector(this, mGestureListener);
		// The scroll listener closes the keyboard or the emoji panel as soon as the user starts
		// dragging the list.
		mPullToRefreshListView.setOnScrollListener(mCommentScrollListener);
		
		// SoftKeyBoard Listener
		mEmojiFragment.setVisibility(View.GONE);
		mMainContainer.setOnSoftKeyboardListener(mSoftKeyboardListener);
		
		// 输入文字长度限制
		InputFilter[] filters={ new LengthFilter(Util.getSyncParameter().getCommentLength()) };
		mCommentInput.setFilters(filters);
		mCommentInput.addTextChangedListener(mEditLengthListener);
		
		mExcerptPicture = new ExcerptPictureCreator(this);
    }
    
    // 输入框设置显示未输入框文字
    private void setInputText( String excerptId){
		// The draft key is "ExcerptComment" plus the excerpt id, the same key that saveCommentText
		// writes on finish. The lookup answers through a callback, and when no row is found the
		// input is left as it is.
		DbHelper.findInputText( "ExcerptComment" + excerptId, new DbHelper.Callback<InputText>() {
			@Override
			public void result( InputText inputText ) {
				if( null != inputText ){
					mCommentInput.setText(inputText.getText());
					// Puts the cursor after the restored text.
					mCommentInput.setSelection(inputText.getText().length());
				}
			}
		});
    }
    
    private void initCommentList(){
    	mCommentList = mPullToRefreshListView.getRefreshableView();
    	
		// Height kept free for the input bar: its minimum height plus its top and bottom margins
		// and paddings.
		mInputHeight = (int) ( getPixels(R.dimen.activity_comment_input_min_height)
				+ getPixels(R.dimen.activity_comment_input_margin_top) 
				+ getPixels(R.dimen.activity_comment_input_margin_bottom)
				+ getPixels(R.dimen.activity_comment_input_padding_top)
				+ getPixels(R.dimen.activity_comment_input_padding_bottom));// 输入框的高度
		mMoMoreOffsetHeight = UiUtils.dip2px(getActivity(), 20f);		//没有更多与底部值比较,设置高度的误差
		mEmptyView = new LinearLayout(this);								//空视图
		// Space left for the list: screen height minus status bar, title bar and input bar.
		// Example: 2000 - 60 - 150 - 190 = 1600 px.
		mListHeight = getResources().getDisplayMetrics().heightPixels - Util.getStatusBarHeight(this)
				- getDipPixelSize(R.dimen.title_bar_height) - mInputHeight;
		// Subtracts the card's bottom info strip, the part that stays visible above the comments;
		// with a 200 px strip, 1600 gives 1400 px.
		mSpaceHeight = mListHeight - getDipPixelSize(R.dimen.excerpt_info_bottom_height);
		mEmptyView.setLayoutParams( new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, mSpaceHeight + mMoMoreOffsetHeight));
		TipsView tipsView = new TipsView(this);
		tipsView.setText(getString(R.string.activity_comment_list_empty));
		LinearLayout.LayoutParams emptyViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		emptyViewParams.topMargin = getDipPixelSize(R.dimen.activity_comment_empty_margin_top);;
		mEmptyView.addView(tipsView, emptyViewParams);
		
		// 没有更多(带空格子),空格子
		mNoMoreView = new LinearLayout(this);
		mNoMoreView.setLayoutParams( new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, mSpaceHeight));
		mNoMoreView.addView(ViewUtil.createNoMoreFooterView(this));
		
		// 空格子视图
		mEndSpaceView = new LinearLayout(this);
		mEndSpaceView.setLayoutParams( new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, mSpaceHeight + mMoMoreOffsetHeight));
		
		// 列表控件设置
		mPullToRefreshListView.setOnRefreshListener(mRefreshListener);
		// Pull-down and pull-up are off, so paging comes only from scroll-load; the first comment
		// page turns scroll-load on when its cursor is not "-1".
		mPullToRefreshListView.setPullRefreshEnabled(false);
		mPullToRefreshListView.setPullLoadEnabled(false);
		mPullToRefreshListView.setScrollLoadEnabled(false);
		mAdapter = new CommentAdapter(this, new ArrayList<CommentText>());
		mAdapter.setOnReplayListener(mReplayListener);
		mCardWrapper = new FrameLayout(this);
		// The card sits in a header wrapper, so it scrolls with the comments and can be filled in
		// later, once the excerpt is known; being the header, it is list position 0.
		mCommentList.addHeaderView(mCardWrapper);
		mCommentList.setAdapter(mAdapter);
		mCommentList.setVerticalScrollBarEnabled(false);
		mCommentList.setDividerHeight(0);
		
		mCommentList.addOnLayoutChangeListener(mListLayoutInitListener);
		// The list stays invisible until initCommentListPosition has scrolled the card into place;
		// the same step makes it visible.
		mCommentList.setVisibility(View.INVISIBLE);
		
		// 初始化第一次时,设置底部View的高度为正常 
		showEndSpace();
    }
    
    @Override  
    public boolean onTouchEvent(MotionEvent event){  
    	// Touches that no child view consumes reach the detector, whose tap and scroll callbacks
    	// close the keyboard.
    	return mGestureDetector.onTouchEvent(event);  
    }
    
    ////////////////////////////////////////////////////
    // 初始化Header视图
    ////////////////////////////////////////////////////
    private void initBookCard(){
		// Reads mExcerpt, so it may run only after mExcerpt is set: from onCreate, or from the
		// success of the excerpt-info request.
		mExcerptItemView = new ExcerptItemView(this, this.mExcerpt.getBgid());
		mExcerptItemView.isEnableForward(false);
		mExcerptItemView.setSpace(false, false);
		mExcerptItemView.setContent(this.mExcerpt);
		mExcerptItemView.setBottomInfo(this.mExcerpt);

		mExcerptItemView.setOnItemClickListener(mExcerptStatusChangeListener);
		
		// 关闭评论按钮
		mExcerptItemView.disableComment();

		// 控制书摘卡片开头状态
		if( mOpenExcerpt ){
			mExcerptItemView.open();
		}else{
			mExcerptItemView.close();
		}
		
		mCardWrapper.addView(mExcerptItemView);
    }

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Because the window asks for a visible soft input, focusing the input on the first focus
		// gain brings up the keyboard; mInit stops later focus changes from focusing it again.
		if( hasFocus && !mInit ){
			mInit = true;
			mCommentInput.requestFocus();// 键盘弹起
		}
	}

	/////////////////////////////////////////////////////////////////////////
	// 加载新的评论数据
	/////////////////////////////////////////////////////////////////////////
	private void loadNewCommentData() {
		// Returns quietly while the excerpt is still being fetched; the excerpt-info listener's
		// finish asks again once the list is positioned.
		if(null == mExcerpt) return;
		mProgressBar.start();
		// A null cursor asks for the first page, and its result replaces the adapter's whole list.
		sendAutoCancelRequest(new GetCommentsMessage(null, mExcerpt.getId(), null), mLoadNewCommentListener);
	}

	/////////////////////////////////////////////////////////////////////////
	// 加载更多数据
	/////////////////////////////////////////////////////////////////////////
	private void loadMoreCommentData() {
		// Sends the saved cursor to get the page after the last one loaded; its rows are appended.
		if(null != mExcerpt)sendAutoCancelRequest(new GetCommentsMessage(null, mExcerpt.getId(), mPageCursor), mLoadMoreCommentListener);
	}

	/**
	 * Picks the one footer that fits the current state: no rows gives the empty tip, cursor "-1"
	 * gives the no-more view, and anything else gives the blank filler. The other two are hidden
	 * before the chosen one is shown, so two footers are never attached together.
	 */
	private void loadCommentDataFinish(){
		mPullToRefreshListView.onPullDownRefreshComplete();
		mPullToRefreshListView.onPullUpRefreshComplete();
		
		if( Util.isEmpty(mAdapter.getDataList()) ){
			hideNoMoreView();
			hideEndSpace();
			showEmptyView();
		}else if( "-1".equals(mPageCursor) ) {
			hideEmptyView();
			hideEndSpace();
			showNoMoreView();
		}else{
			hideEmptyView();
			hideNoMoreView();
			showEndSpace();
		}
	}
	
	/////////////////////////////////////////////////////////////////////////
	// 请求书摘详情成功回调
	/////////////////////////////////////////////////////////////////////////
	private MessageRequest.Listener<GetExcerptInfoResult> mGetExcerptInfoListener = new RequestErrorAlertListener<GetExcerptInfoResult>(){
		@Override public void start() {
			mProgressBar.start();
		}
		@Override public void success(GetExcerptInfoResult result) {
			super.success(result);
			// The card is built here, after onCreate, into the header wrapper that initCommentList
			// already added.
			mExcerpt = result.getExcerpt();
			initBookCard();
		}
		@Override public void failure(FailureResult failure) {
			super.failure(failure);	
			// A failure with status code 249 closes the screen; other failures leave it open
			// without a card.
			if(failure.getStatusCode() == 249) ExcerptCommentActivity.this.finish();
		}
		@Override public void finish() {
			super.finish();
			mProgressBar.stop();
			// If the list was already set up before the excerpt arrived, the first page is
			// requested now.
			if( mIsInitCommentListPosition ) loadNewCommentData();
		}
	};
	
    
    ////////////////////////////////////////////////////
    // 获取评论的监听器
    ///////////////////////////////////////////////////
	private MessageRequest.Listener<GetCommentsResult> mLoadNewCommentListener = new RequestErrorAlertListener<GetCommentsResult>(){
		@Override public void success(GetCommentsResult result) {
			super.success(result);
			// The whole list is replaced, so a refresh drops whatever rows the adapter held
			// before.
			mAdapter.setDataList(result.getCommentTexts());
			mAdapter.notifyDataSetChanged();
			mPageCursor = result.getPagecursor();
			// Scroll-load is switched to match the cursor: "-1" means the server has no further
			// page.
			if( "-1".equals(mPageCursor) ){
				mPullToRefreshListView.setHasMoreData(false);
				mPullToRefreshListView.setScrollLoadEnabled(false);
			}else{
				mPullToRefreshListView.setHasMoreData(true);
				mPullToRefreshListView.setScrollLoadEnabled(true);
			}
			
			if( mIsInitCommentListPosition ){
				// New rows only have sizes after the next layout, so the filler heights are worked
				// out again from a listener that removes itself after one call.
				mCommentList.addOnLayoutChangeListener( mExcerptViewUpDataChangeListener );
			}
		}
		@Override public void finish() {
			loadCommentDataFinish();
			mProgressBar.stop();
		}
	};
	
	private MessageRequest.Listener<GetCommentsResult> mLoadMoreCommentListener = new RequestErrorAlertListener<GetCommentsResult>(){
		@Override public void success(GetCommentsResult result) {
			super.success(result);
			// An empty page appends nothing, but the cursor below still moves on.
			if( Util.noEmpty(result.getCommentTexts())){
				mAdapter.getDataList().addAll(result.getCommentTexts());
				mAdapter.notifyDataSetChanged();
			}
			
			mPageCursor = result.getPagecursor();
			// Scroll-load is only turned off here; otherwise it stays on from the first page.
			if( "-1".equals(mPageCursor) ){
				mPullToRefreshListView.setHasMoreData(false);
				mPullToRefreshListView.setScrollLoadEnabled(false);
			}
		}
		@Override public void finish() {
			loadCommentDataFinish();
		}
	};
	
	/////////////////////////////////////////////////////////////////////////
	// 监听列表大小变化,一定是初始化时执行
	/////////////////////////////////////////////////////////////////////////
	private View.OnLayoutChangeListener mListLayoutInitListener = new View.OnLayoutChangeListener(){
		@Override
		public void onLayoutChange(View v, int left, int top, int right,
				int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
			// The listener removes itself on its first call, so the positioning runs once, after
			// the list has its first real size.
			v.removeOnLayoutChangeListener(this);
			initCommentListPosition();
		}
	};
	
	/////////////////////////////////////////////////////////////////////////
	// 评论加载后监听列表布局变化,重新计算底部视图高度
	/////////////////////////////////////////////////////////////////////////
	private View.OnLayoutChangeListener mExcerptViewUpDataChangeListener = new View.OnLayoutChangeListener(){
		@Override
		public void onLayoutChange(View v, int left, int top, int right,
				int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
			mCommentList.removeOnLayoutChangeListener( this );
			setFooterViewsHeight();
		}
	};

	/////////////////////////////////////////////////////////////////////////
	//  初始化设置列表位置
	/////////////////////////////////////////////////////////////////////////
	private void initCommentListPosition(){
		// scrollToTopComment reads the card's measured height, so this step runs 200 ms after the
		// first layout and not inside it.
		mCommentList.postDelayed(new Runnable() {
			@Override public void run() {
				// 开始设置
				mCommentList.setVisibility(View.VISIBLE);
				scrollToTopComment();
				setFooterViewsHeight();
				// The flag is set before the load. If the excerpt is not there yet, the load
				// returns at once and the excerpt-info finish asks for the first page later. If
				// the excerpt came first, that finish did not load. Either way the first page is
				// asked for once.
				mIsInitCommentListPosition = true;
				loadNewCommentData();
			}
		}, 200);
	}
	
	///////////////////////////////////////////////////////////////
	//		滚动列表,只露出书摘卡片底部信息,评论显示在其下方
	///////////////////////////////////////////////////////////////
	private void scrollToTopComment(){
		// Header position 0 is placed above the list's top by the card's height minus its bottom
		// strip, so only the strip shows. Example: a 900 px card with a 200 px strip gets offset
		// -700.
		mCommentList.setSelectionFromTop(0, -(mCardWrapper.getMeasuredHeight() - 
				getDipPixelSize(R.dimen.excerpt_info_bottom_height)));
	}
	
	///////////////////////////////////////////////////////////////
	//		计算列表是否铺满矩形框,如果是，则去掉底部空格子,底部添加一个空格子
	//		top为列表Header的高度,否则添加空格子开始滑动，隐藏掉Excerpt Info 背景
	///////////////////////////////////////////////////////////////
	private void setFooterViewsHeight(){
		// 列表为空,不需要计算
		if( mAdapter.getCount() == 0 ) return;
		
		int screeenWidth = getResources().getDisplayMetrics().widthPixels;
		int top = getDipPixelSize(R.dimen.excerpt_info_bottom_height);
		boolean isFill = true;
		View tempView = null;
		
		// Each row is built fresh and measured at screen width (AT_MOST) with unbounded height, as
		// the list would lay it out. Row heights are added to the strip height until the sum
		// reaches mListHeight.
		for( int i = 0 ; i < mAdapter.getCount() ; i++ ){
			tempView = mAdapter.getView(i, null, mCommentList);
			tempView.measure(View.MeasureSpec.makeMeasureSpec(screeenWidth,
					View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0,
							View.MeasureSpec.UNSPECIFIED));
			top += tempView.getMeasuredHeight();
			if( top >= mListHeight ){
				isFill = false;
				break;
			}
		}
		
		if( isFill ){// 没有铺满屏幕,用空格子补足剩余高度
			// Example: mListHeight 1600, strip 200, rows of 300 and 400 make top 900, so the
			// filler is 700 and the no-more view is 700 plus the 20 dp offset.
			int endSpaceHeight = mListHeight - top;
			mEndSpaceView.getLayoutParams().height = endSpaceHeight;
			// setLayoutParams is called again after the height changes, because changing the
			// params object alone does not make the view lay out again.
			mEndSpaceView.setLayoutParams(mEndSpaceView.getLayoutParams());
			mNoMoreView.getLayoutParams().height = endSpaceHeight + mMoMoreOffsetHeight;
			mNoMoreView.setLayoutParams(mNoMoreView.getLayoutParams());
		}else{// 已铺满屏幕,不需要空格子
			// The rows already fill the list, so the filler shrinks to 0 and the no-more view
			// takes its own content height.
			mEndSpaceView.getLayoutParams().height = 0;
			mEndSpaceView.setLayoutParams(mEndSpaceView.getLayoutParams());
			mNoMoreView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
			mNoMoreView.setLayoutParams(mNoMoreView.getLayoutParams());
		}
	}
	
	///////////////////////////////////////////////////////////////
	//		列表显示控制
	///////////////////////////////////////////////////////////////
	// 显示空视图
	private void showEmptyView() {
		if (!mIsAddEmptyView) {
			mIsAddEmptyView = true;
			// Added with isSelectable false, so a tap on the footer does not count as a click on a
			// list item.
			mCommentList.addFooterView(mEmptyView, null, false);
		}
	}

	// 隐藏空视图
	private void hideEmptyView() {
		if (mIsAddEmptyView) {
			mIsAddEmptyView = false;
			mCommentList.removeFooterView(mEmptyView);
		}
	}

	// 显示没有更多的数据
	private void showNoMoreView() {
		if (!mIsAddNoMoreView) {
			mIsAddNoMoreView = true;
			mCommentList.addFooterView(mNoMoreView, null, false);
		}
	}

	// 隐藏没有更多的视图
	private void hideNoMoreView() {
		if (mIsAddNoMoreView) {
			mIsAddNoMoreView = false;
			mCommentList.removeFooterView(mNoMoreView);
		}
	}
	
	// 显示空格子视图
	private void showEndSpace(){
		if( !mIsAddEndScapeView ){
			mIsAddEndScapeView = true;
			mCommentList.addFooterView(mEndSpaceView, null, false);
		}
	}
	
	// 隐藏空格子视图
	private void hideEndSpace(){
		if( mIsAddEndScapeView){
			mIsAddEndScapeView = false;
			mCommentList.removeFooterView(mEndSpaceView);
		}
	}
	
	///////////////////////////////////////////////////////////////
	//		Listener
	///////////////////////////////////////////////////////////////
	/** 列表滑动事件*/
	private AbsListView.OnScrollListener mCommentScrollListener = new AbsListView.OnScrollListener() {
		@Override public void onScrollStateChanged(AbsListView view, int scrollState) {
			// A finger drag with the keyboard open closes both the keyboard and the emoji panel.
			// With only the panel open, the drag also clears mCanShowEmoJi before closing the
			// panel.
			if (scrollState == SCROLL_STATE_TOUCH_SCROLL
					&& mMainContainer.isSoftKeyBoardVisible()) {
				Util.hideSoftInput(ExcerptCommentActivity.this, mCommentInput);
				setExpressionGone();
			} else if (scrollState == SCROLL_STATE_TOUCH_SCROLL
					&& mBtnExpression.isSelected()) {
				mCanShowEmoJi = false;
				setExpressionGone();
			}
		}
		@Override
		public void onScroll( AbsListView view, int firstVisibleItem, int visibleItemCount,
				int totalItemCount) {
		}
	};

	/** 手势事件*/
	private GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener(){
		@Override public boolean onSingleTapUp(MotionEvent e) {
			if( mMainContainer.isSoftKeyBoardVisible() ){
				Util.hideSoftInput(ExcerptCommentActivity.this, mCommentInput);
			}
			return super.onSingleTapUp(e);
		}
		@Override public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			if( mMainContainer.isSoftKeyBoardVisible() ){
				Util.hideSoftInput(ExcerptCommentActivity.this, mCommentInput);
			}
			return super.onScroll(e1, e2, distanceX, distanceY);
		}
	};
	
	/** 书摘卡片状态改变事件监听*/
	private ExcerptItemView.OnItemClickListener mExcerptStatusChangeListener = new ExcerptItemView.OnItemClickListener() {
		@Override
		public void onClickDelete(Excerpt excerpt) {
			finish();
		}

		@Override
		public void onClickShare(Excerpt excerpt) {
			mExcerptPicture.shareCard(excerpt);
		}
		
		@Override
		public void onClickMore() {
			// The menu is built from the excerpt's owner id, whether it has a book id, and whether
			// it is a repost.
			DialogUtil.showExcerptMoreDialog(getActivity(), mExcerpt.getUserId(),
					!TextUtils.isEmpty(mExcerpt.getBookId()), Util.isRePost(mExcerpt),
					new ExcerptMoreListener(ExcerptCommentActivity.this, mExcerpt, ""));
		}

		@Override
		public void onClickLike() {}
	};
	
	/** 回复事件监听*/
	private CommentAdapter.OnReplayListener mReplayListener = new CommentAdapter.OnReplayListener() {
		@Override public void onReplay(String userName) {
			// An empty name brings back the default hint; any other name is shown as the hint.
			if( TextUtils.isEmpty(userName) ){
				mCommentInput.setHint(R.string.comment_input_hint);
			}else{
				mCommentInput.setHint( userName );
			}
		}
		
		// 删除单项
		@Override public void onTrash() {
			// Also called by SendListener after a failed send. The card's count is set from the
			// rows the adapter still has, and when none are left the empty tip replaces the other
			// footers.
			int count = mAdapter.getCount();
			if( count == 0 ){
				showEmptyView();
				hideNoMoreView();
				hideEndSpace();
			}
			mExcerptItemView.setCommentNum(count);
		}
	};
	
	/** 下拉列表事件监听*/
	private PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {}
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			loadMoreCommentData();
		}
	};
	
	/** 软键盘禁闭打开事件监听*/
	private SoftKeyboardLayout.OnSoftKeyboardListener mSoftKeyboardListener = new SoftKeyboardLayout.OnSoftKeyboardListener() {
		@Override public void onShown(int keyBoardHeight) {
			// When the keyboard opens while the panel is visible, the panel closes and
			// mCanShowEmoJi is cleared, so the two never show at the same time.
			if (ViewUtil.isShow(mEmojiFragment)) {
				mCanShowEmoJi = false;
				setExpressionGone();
			}
		}
		@Override public void onHidden(int keyBoardHeight) {
			// Second half of showExpression: when it first had to close the keyboard, the panel
			// appears only once the keyboard reports that it is hidden.
			if (mCanShowEmoJi) {
				showExpression();
			}
		}
		@Override public void onShownEnd() {}
		@Override public void onHiddenEnd() {}
	};
	
	/** 登录之后,点击发送事件监听*/
	private LoginDialog.LoginDialogListener mLoginListener = new LoginDialog.LoginDialogListener() {
		@Override public void success(Account account) {
			// After login only the hint and the reply targets are reset; the comment is not sent,
			// so the user taps send again.
			mCommentInput.setHint(R.string.comment_input_hint);
			mAdapter.clearAtList();
			mAdapter.notifyDataSetChanged();
		}
		@Override public void failure() {
		}
	};
	
	/** 评论输入框文字长度正在改变事件 */
	private TextWatcher mEditLengthListener = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}
		@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		@Override public void afterTextChanged(Editable s) {
			// Text made only of whitespace counts as empty, which matches the trim done before
			// sending.
			if( s.toString().trim().length() > 0 ){
				mBtnSend.setEnabled(true);
				mBtnSend.setTextColor(Util.getColor(ExcerptCommentActivity.this, R.color.app_red));
			}else{
				mBtnSend.setEnabled(false);
				mBtnSend.setTextColor(Util.getColor(ExcerptCommentActivity.this, R.color.app_grey_light));
			}
		}
	};
	
	///////////////////////////////////////////////////////////////
	// 按钮点击事件
	///////////////////////////////////////////////////////////////
	@OnClick({ R.id.comment_btn_back, R.id.comment_send, R.id.comment_expression })
	@Override public void onClick(View view) {
		switch (view.getId()) {
			case R.id.comment_btn_back: ExcerptCommentActivity.this.finish(); break;
			case R.id.comment_expression:
				if (mEmojiFragment.isShown()) hideExpression();
				else showExpression();
				break;
			case R.id.comment_send:
				String content = mCommentInput.getText().toString().trim();
				// Blank text is ignored. Login is checked before the network, and sendComment runs
				// only when both checks pass.
				if( TextUtils.isEmpty(content) ) return;

				if( Util.noLogin()) DialogUtil.showLogin(this, mLoginListener);
				else if( !Util.isNetworkConnected(this)){
					ToastUtil.show(R.string.network_error_tips);
				}else{
					sendComment(content);
				}
				break;
		}
	}
	
	///////////////////////////////////////////////////////////////
	// 处理表情键盘的显示
	///////////////////////////////////////////////////////////////
	private void hideExpression() {
		// Clearing the flag first keeps onHidden from opening the panel again; the panel itself is
		// closed by onShown when the keyboard appears.
		mCanShowEmoJi = false;
		mBtnExpression.setSelected(false);
		Util.showSoftInput(this);
	}

	private void showExpression() {
		mCanShowEmoJi = true;
		// While the keyboard is up the panel waits: closing the keyboard fires onHidden, which
		// calls this method again with the flag set and the keyboard gone.
		if (mMainContainer.isSoftKeyBoardVisible()) {
			Util.hideSoftInput(this, mCommentInput);
		} else {
			mBtnExpression.setSelected(true);
			mEmojiFragment.setVisibility(View.VISIBLE);
		}
	}

	private void setExpressionGone() {
		mBtnExpression.setSelected(false);
		mEmojiFragment.setVisibility(View.GONE);
		// Asks the parent to lay out again so it takes back the space of the panel that is now
		// gone.
		mEmojiFragment.getParent().requestLayout();
	}
	
	///////////////////////////////////////////////////////////////
	// 发送评论处理
	///////////////////////////////////////////////////////////////
	private void sendComment(String content) {
		// Keyboard and panel close first, and then the comment is added to the list before any
		// request, so it shows at once.
		Util.hideSoftInput(ExcerptCommentActivity.this, mCommentInput);
		setExpressionGone();

		// 先隐藏空视图,显示结束空格子背景
		if( mIsAddEmptyView ){
			hideEmptyView();
			showEndSpace();
		}
		
		List<String> replyUserNameList = mAdapter.getCurrentAtUserNameList();
		// The id from the intent is used when present, otherwise the loaded excerpt's id.
		String excerptId = TextUtils.isEmpty(mExcerptId) ? mExcerpt.getId() : mExcerptId;
		String replyString = mAdapter.getAtUserIdString();
		Account account = Util.getAccount();

		final CommentText comment = new CommentText();
		comment.setAtList(replyUserNameList);
		comment.setContent(content);
		comment.setCreateTime(System.currentTimeMillis());
		// setCreateTime gets milliseconds and setSectTime seconds, both from the system clock.
		comment.setSectTime(System.currentTimeMillis() / 1000L);

		comment.setGender(account.getGender());
		comment.setUserIcon(account.getUserIcon());
		comment.setUserName(account.getUserName());
		comment.setUserId(account.getUserId());
		comment.setUserType(account.getUserType());

		List<CommentText> list = mAdapter.getDataList();
		// A null or empty adapter list is replaced by a new list so that the comment can be added
		// to it.
		if( Util.isEmpty(list)) list = new ArrayList<CommentText>();
		
		// Index 0 puts the newest comment first, right under the card; scrollToTopComment below
		// brings that spot back into view.
		list.add(0, comment);

		mAdapter.clearAtList();
		mAdapter.setDataList(list);
		mAdapter.notifyDataSetChanged();
		mCommentInput.setText("");
		mCommentInput.setHint(R.string.comment_input_hint);
		scrollToTopComment();

		// The request and the card's count update happen only when the sensitive-word check
		// returns false; the local row is added in either case.
		if(!Util.checkIsSensitiveWords(content)){
			sendAutoCancelRequest( new SendCommentMessage(null, excerptId, content, replyString),
					new SendListener(comment));
			if( null != mExcerptItemView ){
				mExcerptItemView.setCommentNum(list.size());
			}
		}
	}
	
	/**
	 * Links one server reply to the row that sendComment added before the request.
	 */
	class SendListener extends RequestErrorAlertListener<SendCommentResult>{
		private CommentText commentText;
		SendListener(CommentText commentText){
			this.commentText = commentText;
		}
		@Override public void success(SendCommentResult result) {
			super.success(result);
			// On success the local row takes the id the server gave it.
			commentText.setId(result.getId());
		}
		@Override public void failure(FailureResult failure) {
			super.failure(failure);
			takeBack();
		}
		@Override public void error(VolleyError error) {
			super.error(error);
			takeBack();
		}
		// The comment was not posted: it leaves the list, and its text returns to an empty input.
		private void takeBack() {
			mAdapter.removeUnsent(commentText);
			mCommentInput.setHint(R.string.comment_input_hint);
			// onTrash updates the card's count and, when the list is now empty, shows the empty
			// tip.
			if( null != mExcerptItemView ) mReplayListener.onTrash();
			// The text is put back only into an empty input, so anything typed since sending is
			// kept.
			if( mCommentInput.getText().toString().trim().length() == 0 ){
				mCommentInput.setText(commentText.getContent());
				mCommentInput.setSelection(mCommentInput.getText().length());
			}
		}
	}
	
	////////////////////////////////////////////////////////////////////////	
	// 输入框处理监听器,OK
	////////////////////////////////////////////////////////////////////////	
	@Override
	public void onEmojiconClicked(Emojicon emojicon) {
		// Both emoji callbacks edit mCommentInput through the emoji library's static helpers.
		EmojiconsFragment.input(mCommentInput, emojicon);
	}

	@Override
	public void onEmojiconBackspaceClicked(View v) {
		EmojiconsFragment.backspace(mCommentInput);
	}

	@Override
	public void finish() {
		// The draft is saved and the count event posted before super.finish, while the fields
		// still hold this screen's state; overridePendingTransition right after finish sets the
		// exit slide.
		Util.hideSoftInput(ExcerptCommentActivity.this, mCommentInput);
		saveCommentText();
		postCommentNumEvent();
		super.finish();
		overridePendingTransition(0, R.anim.activity_right_out);
	}
	
	@Override
	protected void onDestroy() {
		mPlayManager.setForceState(false);
		super.onDestroy();
	}
	
	///////////////////////////////////////////////////////////////
	// 保存评论框数据到数据库
	///////////////////////////////////////////////////////////////
	private void saveCommentText(){
		// Uses the same key as setInputText; the trimmed text is passed even when it is empty.
		DbHelper.saveOrUpdateInputText( mExcerpt == null ? "ExcerptComment" + mExcerptId 
				: "ExcerptComment" + mExcerpt.getId(), mCommentInput.getText().toString().trim());
	}
	
	///////////////////////////////////////////////////////////////
	/// 评论加载过后, 提交更新列表评论总条数(包含当前条数)
	///////////////////////////////////////////////////////////////
	private void postCommentNumEvent(){
		// mPageCursor is set only by a successful comment page, so the count is posted only after
		// comments loaded; the count is the adapter's row count, which includes comments sent
		// here.
		if( mPageCursor != null ){
			String id = mExcerpt != null ? mExcerpt.getId() : mExcerptId;
			BusChangeExcerptEvent event = new BusChangeExcerptEvent(id, TAG, BusChangeExcerptEvent.MODE_COMMENT_NUM);
			event.setCommentNum(mAdapter.getCount());
			postBusEvent(event);
		}
	}
	
	/**
	 * The menu actions work on this screen's mExcerpt and its card view; onCard keeps the base
	 * behaviour.
	 */
	private class ExcerptMoreListener extends ExcerptItemView.BaseExcerptMoreListener {
		public ExcerptMoreListener( Environment environment,
				Excerpt excerpt, String reportString) {
			super(environment, excerpt, reportString);
		}
		@Override
		public void onShare() {
			mExcerptPicture.shareCard(mExcerpt);
		}
		@Override
		public void onSave() {
			mExcerptPicture.saveCard(mExcerpt);
		}
		@Override
		public void onCopyText() {
			Util.copyExcerptToClipboard(ExcerptCommentActivity.this.getActivity(), mExcerpt.getBookId(), mExcerptItemView.getCardView());
		}
		@Override
		public void onCard() {
			super.onCard();
		}
	}
	
	@Override
	protected void initSubscribe() {
		super.initSubscribe();
		
		// 转载成功事件
		subscribeBusEvent( BusRePostExcerptEvent.class, new Consumer<BusRePostExcerptEvent>() {
			@Override
			public void accept(BusRePostExcerptEvent event) throws Exception {
				if( mExcerpt != null && mExcerpt.getId().equals(event.getExcerpt().getId()) ){
					mExcerpt.update(event.getExcerpt());
					mExcerpt.updateExcerptRepost(event.getExcerpt());
					mExcerptItemView.setContent(mExcerpt);
				}
			}
		});
	}

	@Override
	protected String statisticPageName() {
		return "ExcerptComment";
	}
}
