/*
 * Runs the editor where a user writes or edits one excerpt, or an original piece, on a styled
 * card, then publishes it or saves it as a draft. All edits gather in the single Excerpt held in
 * mExcerpt. The card view on screen is rebuilt by selectCard whenever the background changes, and
 * updateExcerpt or switchExcerptCard copy its text back into the model. The bottom panel has two
 * lists: card types, and the cards of the chosen type, which are paged with cursors and cached
 * with update times and the app version code. It also holds a voice recorder. Publishing runs
 * showSendExcerptDialog, then sendExcerpt, which first uploads any recording with a fetched token
 * and then saves the excerpt locally through sendExcerptHelper and queues it for sending. Most
 * methods dereference mCurrentCard, so a card must already have been built by selectCard or
 * switchCard in initContentView.
 */
package com.torlaria.teldalio.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.MessageRequest;
import com.android.volley.toolbox.RequestFactory;
import com.android.volley.toolbox.UploadFileRequest;
import com.android.volley.toolbox.UploadFileToQiNiuRequest;
import com.android.volley.toolbox.Volley;
import com.torlaria.android.bean.CacheBean;
import com.torlaria.android.bean.FailureResult;
import com.torlaria.android.log.Logger;
import com.torlaria.android.view.AlterDialog;
import com.torlaria.android.view.ObservableScrollView;
import com.torlaria.android.view.SoftKeyboardLayout;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.IPlayback;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.abstracts.listeners.SimpleAnimatorListener;
import com.torlaria.teldalio.adapter.HeaderViewRecyclerAdapter;
import com.torlaria.teldalio.adapter.WriteBottomCardButtonAdapter;
import com.torlaria.teldalio.adapter.WriteBottomCardTypeAdapter;
import com.torlaria.teldalio.app.CacheHelper;
import com.torlaria.teldalio.app.DbHelper;
import com.torlaria.teldalio.app.MyAppContext;
import com.torlaria.teldalio.bus.event.BusFinishActivityEvent;
import com.torlaria.teldalio.bus.event.BusLockCardListAppendEvent;
import com.torlaria.teldalio.bus.event.BusSendExcerptEvent;
import com.torlaria.teldalio.bus.event.BusSyncUnlockCardEvent;
import com.torlaria.teldalio.bus.event.BusUnlockCardEvent;
import com.torlaria.teldalio.bus.event.BusUserStatusEvent;
import com.torlaria.teldalio.dialog.ExcerptPageNumberDialog;
import com.torlaria.teldalio.dialog.LoginDialog;
import com.torlaria.teldalio.dialog.UnlockCardDialog;
import com.torlaria.teldalio.manager.ChatVoiceFileManager;
import com.torlaria.teldalio.manager.PlayerManager;
import com.torlaria.teldalio.manager.SendExcerptManager;
import com.torlaria.teldalio.manager.SyncUnlockCardManager;
import com.torlaria.teldalio.model.Account;
import com.torlaria.teldalio.model.BookData;
import com.torlaria.teldalio.model.BookInfo;
import com.torlaria.teldalio.model.CardInfo;
import com.torlaria.teldalio.model.CardType;
import com.torlaria.teldalio.model.DefaultCard;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.model.LockCardList;
import com.torlaria.teldalio.model.ReadEvent;
import com.torlaria.teldalio.model.Song;
import com.torlaria.teldalio.model.Wallet;
import com.torlaria.teldalio.model.cache.CacheCardTypeList;
import com.torlaria.teldalio.model.cache.CacheUserLastSelectCardInfo;
import com.torlaria.teldalio.model.message.GetBookInfoMessage;
import com.torlaria.teldalio.model.message.GetCardButtonMessage;
import com.torlaria.teldalio.model.message.GetRecentReadEventMessage;
import com.torlaria.teldalio.model.message.SendClipboardTextMessage;
import com.torlaria.teldalio.model.message.UploadFileTokenMessage;
import com.torlaria.teldalio.model.result.GetBookIdResult;
import com.torlaria.teldalio.model.result.GetCardButtonResult;
import com.torlaria.teldalio.model.result.GetRecentReadEventResult;
import com.torlaria.teldalio.model.result.SyncParameterResult;
import com.torlaria.teldalio.model.result.UploadTokenResult;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.DialogUtil;
import com.torlaria.teldalio.util.DisplayUtil;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.util.ViewUtil;
import com.torlaria.teldalio.widget.BasicLoadMoreHelper;
import com.torlaria.teldalio.widget.BuyAllExcerptBGView;
import com.torlaria.teldalio.widget.ExcerptPictureCreator;
import com.torlaria.teldalio.widget.ExcerptsReleaseChannelsView;
import com.torlaria.teldalio.widget.HorizontalLoadMoreHelper;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.torlaria.teldalio.widget.RecordEditorView;
import com.torlaria.teldalio.widget.SimpleTextWatcher;
import com.torlaria.teldalio.widget.VoiceRecorder;
import com.torlaria.teldalio.widget.WaveProgressBar;
import com.torlaria.teldalio.widget.WriteChooseBookView;
import com.torlaria.teldalio.widget.WriteRecordVoiceView;
import com.torlaria.teldalio.widget.card.BaseCardView;
import com.torlaria.teldalio.widget.card.CardFactory;
import com.torlaria.teldalio.widget.card.CardInfoStorage;
import com.torlaria.teldalio.widget.card.CardTool;
import com.torlaria.teldalio.widget.card.DynamicCardDownload;
import com.ixtaro.slideback.callbak.InterceptSlideBackCallback;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Slide-back is turned off in initContentView and the slide gesture is routed to onBack, so every
 * way of leaving passes through the draft and discard dialogs.
 */
public class WriteActivity extends BaseSwipeBackActivity{

	public static final String TAG = "WriteActivity";

	/**
	 * These three keys are read from the launching Intent and also reused as keys in the saved
	 * instance state Bundle.
	 */
	public static final String INTENT_EXCERPT = "IntentExcerpt";
	public static final String INTENT_EDIT_MODE = "IntentEditMode";
	public static final String INTENT_CONTENT_MODE = "IntentOpenMode";

	/**
	 * Compared with the block type reported by a card-type click; only a block of this type shows
	 * the buy-all panel, and only while not everything in it has been bought.
	 */
	public static final String BLOCK_PAY_TYPE = "付费";

	/**
	 * Lower bound of the densityDpi range, up to but excluding DENSITY_XXHIGH (480), in which
	 * initBottomCardList adds a 16dp margin and padding to the bottom lists; 440 to 479 qualifies,
	 * 480 does not.
	 */
	public static final int DISPLAY_DENSITY = 440;

	/**
	 * Edit modes come from INTENT_EDIT_MODE. EDIT_CONTENT_VIEW and EDIT_THOUGHT_VIEW are stored
	 * only in mCurrentFocusView, a separate field, so sharing numbers with the edit modes causes
	 * no clash.
	 */
	public static final int EDIT_CONTENT_CLICK_HEAD = 0;
	public static final int EDIT_CONTENT_EDIT_HEAD = 1;
	public static final int EDIT_CONTENT_VIEW = 1;
	public static final int EDIT_READ_TOGETHER = 2;
	public static final int EDIT_THOUGHT_VIEW = 2;
	public static final int EDIT_DRAFTS = 3;
	public static final int EDIT_MORE = 4;

	/**
	 * The open mode picks length limits, the empty-field tips, the card write mode and the
	 * statistics page name.
	 */
	public static final int NORMAL_MODE = 0;
	public static final int ORIGINAL_MODE = 1;
	/** 开始文本搜索界面的RequestCode */
	public static final int REQUEST_SEARCH_BOOK = 1000;
	/**
	 * Used only as a marker value: delayShowSendExcerptDialog stores it in mFirstLogin, and
	 * loadActiveBook checks for it. It is never passed as a time.
	 */
	public static final int DELAY_SHOW_SEND_EXCERPT = 3 * 1;
	@Bind(R.id.write_card_container_scroll)
	protected ObservableScrollView mCardScrollView;
	@Bind(R.id.write_bottom_excerpt_container)
	protected View mBottomCardContainer;
	@Bind(R.id.write_bottom_record_view)
	protected WriteRecordVoiceView mBottomRecordView;
	@Bind(R.id.write_length)
	protected TextView mWriteLength;
	@Bind(R.id.write_page)
	protected TextView mBtnPage;
	@Bind(R.id.write_send)
	protected TextView mBtnSend;
	@Bind(R.id.write_back)
	protected View mBtnBack;
	@Bind(R.id.write_bottom_container)
	protected ViewGroup mBottomContainer;
	/** 编辑选卡列表布局 */
	@Bind(R.id.write_bottom_card_type_list)
	protected RecyclerView mCardTypeList;
	/** 编辑选卡的卡片按钮列表布局 */
	@Bind(R.id.write_bottom_card_button_list)
	protected RecyclerView mCardButtonList;
	/** 编辑选卡的卡片按钮列表加载的进度条动画布局 */
	@Bind(R.id.write_bottom_card_button_progressbar)
	protected LoadProgressBar mCardButtonProgressBar;
	@Bind(R.id.write_bottom_card_type_btn_switch)
	protected ImageView mBtnBottomSwitch;
	@Bind(R.id.write_card_container_container)
	protected ViewGroup mCardContainer;
	@Bind(R.id.write_main_container)
	protected SoftKeyboardLayout mMainContainer;
	@Bind(R.id.write_choose_book_view)
	protected WriteChooseBookView mWriteChooseBookView;
	@Bind(R.id.write_voice_recorder)
	protected RecordEditorView mRecordEditorView;
	@Bind(R.id.write_bottom_record_voice)
	protected View mRecordVoiceBtn;
	@Bind(R.id.write_bottom_select_card)
	protected View mSelectCardBtn;
	@Bind(R.id.write_bottom_style)
	protected View mBottomStyle;
	@Bind(R.id.write_bottom_style_container)
	protected View mStyleContainer;
	@Bind(R.id.write_bottom_typesetting)
	protected View mTypesettingContainer;
	@Bind(R.id.write_bottom_typesetting_center)
	protected ImageView mTypesettingCenter;
	@Bind(R.id.write_bottom_typesetting_default)
	protected ImageView mTypesettingDefault;
	@Bind(R.id.write_release_channels)
	protected ExcerptsReleaseChannelsView mReleaseChannelsView;
	/** 没有精选卡的时候显示的空布局 */
	@Bind(R.id.write_bottom_like_card_tips)
	protected View mLikeEmptyTips;
	@Bind(R.id.activity_write_buy_all_card_container)
	protected BuyAllExcerptBGView mBuyAllContainer;
	@Bind(R.id.read_aloud_guide)
	protected ImageView mAloudGuide;
	/** 卡片类型适配器 */
	private WriteBottomCardTypeAdapter mCardTypeAdapter;
	/** 卡片按钮列表适配器 */
	private WriteBottomCardButtonAdapter mCardButtonAdapter;
	/** 卡片按钮列表加载更多辅助 */
	private BasicLoadMoreHelper mCardButtonLoadMoreHelper;
	/**
	 * Set and cleared by the soft-keyboard listener and the scroll listener. Click handling reads
	 * it to hide the keyboard first, and setCurrentCard reads it to decide whether to restore
	 * focus after a random switch.
	 */
	private boolean mShowSoftKeyboard = false;
	/**
	 * The one model being edited. Card views are filled from it with setCardContent and write back
	 * into it through updateExcerpt, switchExcerptCard and the upload callback.
	 */
	private Excerpt mExcerpt;
	/**
	 * The row returned by the last local draft save in onStop or the save dialog. onRestart
	 * deletes it when the user comes back, unless the activity was opened to edit a draft.
	 */
	private Excerpt mDraftExcerpt;
	/**
	 * Community ids passed to the release sheet. They are refilled from the reading books matching
	 * the current book id by matchReadCommunityId.
	 */
	private List<String> mCommunityListId;
	private List<ReadEvent> mReadingBook;
	private Set<String> mReadCommunityId;
	/**
	 * Grows across random switches: every background type 0 card seen in the current button list
	 * is added and never removed, so ids from previously viewed types stay candidates.
	 */
	private Set<Integer> mNormalCardList;
	private BaseCardView mCurrentCard;
	/**
	 * The timed card currently counting down, taken from the lock list. Other timed cards are left
	 * out of the unlock dialog by noCurrentCountdown.
	 */
	private LockCardList.Card mCurrentCountdownCard;
	private int mEditMode;
	private int mOpenMode;
	/**
	 * Minimum card height so a short card still fills the area below the status bar and title bar.
	 */
	private int mExcerptCardMinimumHeight;
	/**
	 * Which edit field had focus before a card switch, so requestFocus can put the cursor back in
	 * the same field on the new card.
	 */
	private int mCurrentFocusView;
	/**
	 * Character limits shown in the counter and checked before publishing; both are half the
	 * values from the sync parameters, see initTextLimit.
	 */
	private int mMaxContentLength;
	private int mMaxThoughtLength;
	/** 是否是第一次登录 */
	private int mFirstLogin;
	/** 切换选卡列表按钮是否点下的 */
	private boolean mIsDownBottomContainer;
	/** 底部container动画运行中 */
	private boolean mIsBottomContainerAnimatorRunning;
	/**
	 * True whenever the recording changed since the last merge. onPlaying then asks the recorder
	 * for a fresh merged file instead of replaying the old one.
	 */
	private boolean mIsUpdateRecord;
	/** 书摘已有的录音是否已经初始化 */
	private boolean mIsInitRecord;
	/**
	 * Set when the screen opens on a pending next-time card. The first locked card after that
	 * opens its unlock dialog after 300 ms instead of at once, and the flag is cleared.
	 */
	private boolean mIsNextTime;
	/** 是否已经初始化界面样式 */
	private boolean mIsInitCardStyle;
	/** 是否是付费块 */
	private boolean mIsPayBlock;
	private ExcerptPictureCreator mExcerptPicture;
	private DynamicCardDownload mDynamicCardDownload;
	private CacheCardTypeList mCacheCardTypeList;
	/** 存上一次选择的书摘卡 */
	private CacheUserLastSelectCardInfo mLastSelectCardInfo;
	/**
	 * Set by the random buttons and cleared in setCurrentCard once focus has been restored on the
	 * new card.
	 */
	private boolean isRandomCard;
	/**
	 * Set when the user chooses to discard, so onStop does not write the abandoned content back as
	 * a draft.
	 */
	private boolean mNotSaveDrafts;
	/**
	 * Guards against sending twice, and keeps onStop from saving a draft while a send is under
	 * way. Every failing path of the upload chain resets it so the user can retry.
	 */
	private boolean mSendingExcerpt;
	/**
	 * Background ids the user has unlocked, refreshed by initUnlockCard. Lock checks and the
	 * random candidate set read it.
	 */
	private List<Integer> mUnlockCardList;
	/**
	 * Id of the card type whose buttons are shown. Async list responses compare against it and
	 * ignore data for a type that is no longer selected.
	 */
	private String mSelectCardTypeId;
	/**
	 * Path of the merged recording, or null when nothing is recorded. It is refreshed from the
	 * recorder before drafts are saved, before sending and in onBack, so isWriteContent sees the
	 * current state.
	 */
	private String mRecordPath;
	/**
	 * True while a finger is down anywhere in the window, so the scroll listener can tell user
	 * drags from the programmatic scrollTo in setCurrentCard.
	 */
	private boolean mCardTouch;
	
	private WriteChooseBookView.OnGetBooksListener mOnGetBookListener = new WriteChooseBookView.OnGetBooksListener() {

		// The excerpt is refreshed first so the scan screen receives the text typed so far, not
		// the state at launch.
		public void onScan() {
			updateExcerpt();
			ActivityUtil.showScanExcerptBook(WriteActivity.this, mExcerpt);
		}
		// The chosen book comes back through onActivityResult with REQUEST_SEARCH_BOOK.
		public void onSearch() {
			ActivityUtil.showSearchBookForResult(WriteActivity.this, REQUEST_SEARCH_BOOK);
		}

		@Override
		public void onInput(BookInfo book, String isbn) {
			// Typed-in books keep their ISBN. Books picked from the reading list pass null and so
			// clear any earlier ISBN.
			setExcerptData(book, isbn);
		}

		@Override
		public void onClickReadBook(BookInfo currentReadBook) {
			setExcerptData(currentReadBook, null);
		}
	};

	/** 选中卡片类型的点击事件回调 */
	private WriteBottomCardTypeAdapter.OnCardTypeClickListener mOnCardTypeClickListener = new WriteBottomCardTypeAdapter.OnCardTypeClickListener() {

		@Override
		public void onClick(String cardTypeId, String blockType) {
			// INVISIBLE rather than GONE keeps the panel's layout space, so the lists do not jump
			// when switching between paid and free types.
			if (BLOCK_PAY_TYPE.equals(blockType) && !mBuyAllContainer.isAlreadyAllBuy()) {
				mBuyAllContainer.setVisibility(View.VISIBLE);
			} else {
				mBuyAllContainer.setVisibility(View.INVISIBLE);
			}
			// The selected id must be stored before setCardButtonListData, because that method and
			// the async listeners read mSelectCardTypeId.
			mSelectCardTypeId = cardTypeId;
			setCardButtonListData(cardTypeId);
		}

		@Override
		public void isPayBlock() {
			// Kept so the login event handler in initSubscribe can show the panel once the user
			// signs in.
			mIsPayBlock = true;
			mBuyAllContainer.setIsPayBlock(mIsPayBlock);
		}
	};

	/** 选中卡片按钮的点击事件回调 */
	private WriteBottomCardButtonAdapter.OnCardButtonClickListener mOnCardButtonClickListener = new WriteBottomCardButtonAdapter.OnCardButtonClickListener() {
		@Override
		public void onClickCard(CardInfo cardInfo) {
			switchCard(cardInfo);
		}

		@Override
		public void onSelectNewCard(CardInfo newCard) {
			// The new mark on a card type is cleared only when no card in the current button list
			// is still new; the loop stops at the first matching type.
			if (hasNewCard()) return;
			for (int i = 0; i < mCardTypeAdapter.getItemCount(); i++) {
				CardType cardType = mCardTypeAdapter.getItem(i);
				if(cardType.getId().equals(newCard.getBlockId()) && cardType.getIsNew() == CardType.NEW){
					mCardTypeAdapter.setCardTypeNoNew(i);
					mCardTypeAdapter.notifyItemChanged(i);
					break;
				}
			}
		}
	};

	/** 卡片按钮的收藏回调 */
	private WriteBottomCardButtonAdapter.OnCardButtonFavoriteListener mOnCardButtonFavoriteListener = new WriteBottomCardButtonAdapter.OnCardButtonFavoriteListener() {
		@Override
		public void onFavorite(CardInfo cardInfo) {

		}
		@Override
		public void onUnfavorite(CardInfo lastCardInfo) {
			// "0" is the id of the local fixed block inserted at the front of the type list (the
			// favourites list). Removing its last card shows the empty tip.
			if ("0".equals(mSelectCardTypeId) && Util.isEmpty(mCardButtonAdapter.getDataList())) {
				mLikeEmptyTips.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onActionStart() {
			mCardButtonProgressBar.start();
		}

		@Override
		public void onActionSucceed() {
			mCardButtonProgressBar.stop();
		}
	};

	private BasicLoadMoreHelper.OnLoadMoreListener mCardButtonLoadMoreListener = new BasicLoadMoreHelper.OnLoadMoreListener() {
		@Override
		public void onLoad() {
			// 开始加载。
			loadMoreCardButtonList(mSelectCardTypeId);
		}
	};

	private TextWatcher mBookNameListener = new SimpleTextWatcher(){
		@Override
		public void afterTextChanged(Editable s) {
			// 当输入结束时再更改状态
			if (TextUtils.isEmpty(mCurrentCard.getBookNameView().getText().toString().trim())) {
				mCurrentCard.getBookNameView().setHint(getString(R.string.original_name));
			}
		}
	};
	private TextWatcher mContentEditListener = new SimpleTextWatcher(){
		@Override
		public void afterTextChanged(Editable s) {
			// 当输入结束时再更改状态
			if (mCurrentCard.getContentEditView().isFocused()) setTitleBarContentTextLength();
		}
	};
	private TextWatcher mThoughtEditListener = new SimpleTextWatcher(){
		@Override
		public void afterTextChanged(Editable s) {
			if (mCurrentCard.getThoughtEditView().isFocused()) setTitleBarThoughtTextLength();
		}
	};
	private OnFocusChangeListener mContentFocusChangeListener = new OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Gaining focus shows that field's count and limit; losing focus hides the counter.
			if(hasFocus){
				setTitleBarContentTextLength();
			}else{
				setDefaultTitleBar();
			}
		}
	};
	private OnFocusChangeListener mThoughtFocusChangeListener = new OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(hasFocus){
				setTitleBarThoughtTextLength();
			}else{
				setDefaultTitleBar();
			}
		}
	};

	private InterceptSlideBackCallback mInterceptSlideBackCallBack = new InterceptSlideBackCallback() {
		@Override
		public void slideBack() {
			// Reusing onBack means a swipe asks the same save or discard question as the back key.
			onBack();
		}
	};

	/** 软键盘监听回调 */
	private SoftKeyboardLayout.OnSoftKeyboardListener mSoftKeyboardListener = new SoftKeyboardLayout.OnSoftKeyboardListener() {
		@Override
		public void onHiddenEnd() {

		}
		@Override
		public void onShown(int height) {
			// While the keyboard is up, the bottom buttons give way to the style bar; onHidden
			// reverses this.
			mShowSoftKeyboard = true;
			hideBottomButtons();
		}

		@Override
		public void onShownEnd() {
		}

		@Override
		public void onHidden(int height) {
			mShowSoftKeyboard = false;
			// Posted to the main handler, so the bottom buttons reappear after this callback
			// returns rather than during it.
			MyAppContext.HANDLER.post(new Runnable() {
				@Override
				public void run() {
					showBottomButtons();
				}
			});
			Util.hideSoftInput(WriteActivity.this, mMainContainer);
		}
	};

	private ObservableScrollView.OnScrollListener mCardScrollListener = new ObservableScrollView.OnScrollListener() {
		@Override
		public void onScrollChanged(int x, int y, int oldX, int oldY) {
			// A negative y - oldY means the view scrolled back toward the top. Combined with
			// mCardTouch, only a user drag clears focus and hides the keyboard. This listener is
			// registered only in initCardStyle.
			if (y - oldY < 0 && mCardTouch) {
				mCurrentCard.clearEditTextFocus();
				if(mShowSoftKeyboard){
					mShowSoftKeyboard = false;
					Util.hideSoftInput(WriteActivity.this, mCardScrollView);
				}
			}
		}
	};

	private View.OnClickListener mBookInfoClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Playback and recording are paused before the book chooser slides up. The chooser is
			// filled from cached books first, then refreshed by loadActiveBook.
			pauseRecordAndPlay();
			Util.hideSoftInput(getActivity(), v);
			mWriteChooseBookView.readCacheBooks();
			mWriteChooseBookView.startUpBookInfoInputAnimation();
			loadActiveBook();
		}
	};

	private DynamicCardDownload.DownloadCompleteCallback mCardImageDownloadCallback = new DynamicCardDownload.DownloadCompleteCallback() {
		@Override
		public void complete(int cardBgId) {
			// A completion is used only while the download view is still visible. If the user
			// picked a local card meanwhile, hideCardDownload has hidden the view and the late
			// image is ignored. initCardStyle runs here when the window gained focus while no card
			// existed yet.
			if (isShowCardDownload()) {
				makeCard(cardBgId);
				if (!mIsInitCardStyle) initCardStyle();
				hideCardDownload();
			}
		}
	};

	private ExcerptsReleaseChannelsView.OnSendListener mSendListener = new ExcerptsReleaseChannelsView.OnSendListener() {

		@Override
		public void onSend(int position, List<String> topicList) {
			// A logged-out user gets the sheet closed and a login dialog after 500 ms. On login
			// success delayShowSendExcerptDialog runs, not a resend.
			if (Util.noLogin()) {
				mReleaseChannelsView.startDownReleaseViewAnimation();
				delayShowLoginDialog();
			}else{
				mExcerpt.setHomePage(position);
				mExcerpt.setCommunityIdList(topicList);
				sendExcerpt();
			}
		}

		@Override
		public void onSwitchMode(boolean publish) {
			// The publish flag is kept as the string "1" or "0" on the excerpt.
			mExcerpt.setPublish(publish ? "1" : "0");
		}
	};

	private ExcerptsReleaseChannelsView.OnDismissListener mSendDismissListener =  new ExcerptsReleaseChannelsView.OnDismissListener() {
		@Override
		public void onDismiss() {
			// Re-enables the send button that showSendExcerptDialog disabled, once the release
			// sheet is closed.
			mBtnSend.setEnabled(true);
		}
	};

	private LoginDialog.LoginDialogListener mLoginListener = new LoginDialog.LoginDialogListener() {

		@Override
		public void success(Account account) {
			// After login the reading books are reloaded, and with them the book-id lookup that
			// refills community ids.
			delayShowSendExcerptDialog();
		}

		@Override
		public void failure() {

		}
	};

	private MessageRequest.Listener<UploadTokenResult> mGetUploadTokenListener =
			new RequestErrorAlertListener<UploadTokenResult>() {
				@Override
				public void success(UploadTokenResult result) {
					super.success(result);
					// The token and file key from the server go with the merged recording at
					// mRecordPath into an upload request. mUploadRecordReqListener continues the
					// send.
					Volley.uploadFileToQiNiuRequest(new UploadFileToQiNiuRequest(result.getToken(),
							result.getFileKey(), mRecordPath, mUploadRecordReqListener));
				}

				@Override
				public void error(VolleyError error) {
					// Both error paths stop the sheet's progress bar and clear mSendingExcerpt, so
					// the send button works again.
					super.error(error);
					mReleaseChannelsView.stopSendLoadBar();
					ToastUtil.show("failed to get the token, please try again");
					mSendingExcerpt = false;
				}

				@Override
				public void failure(FailureResult failureResult) {
					super.failure(failureResult);
					mReleaseChannelsView.stopSendLoadBar();
					mSendingExcerpt = false;
				}

				@Override
				public void finish() {
					super.finish();

				}
			};

	private UploadFileRequest.Listener mUploadRecordReqListener = new UploadFileRequest.Listener() {
		@Override
		public void start() {
		}
		@Override
		public void progress(double progress) {

		}
		@Override
		public void success(Map<String, Object> result) {
			// The recorder reports milliseconds, so 12500 ms becomes 12 s. A zero or negative
			// result keeps the duration already on the excerpt, as does an empty fragment-time
			// string for the pointcut.
			int completeSeconds = mRecordEditorView.getRecordCompleteTime() / 1000;
			String fragmentTime = Util.integerConvertString(mRecordEditorView.getRecordFragmentTime());
			// The stored audio URI is the sync parameter's audio prefix followed by the key the
			// upload service returned.
			mExcerpt.setAudioUri(Util.getSyncParameter().getAudioPrefix() + result.get("key").toString());
			mExcerpt.setDuration(completeSeconds <= 0 ? mExcerpt.getDuration() : completeSeconds);
			mExcerpt.setPointcut(TextUtils.isEmpty(fragmentTime) ? mExcerpt.getPointcut() : fragmentTime);

			// For an excerpt that already exists, its paused entry is dropped from the player, and
			// playback is cleared if this excerpt is the one playing, so the old audio is not
			// resumed under the new recording.
			if(!TextUtils.isEmpty(mExcerpt.getId())){
				IPlayback instance = PlayerManager.getInstance();
				instance.removePauseSong(mExcerpt.getId());
				Song playingSong = instance.getPlayingSong();
				if(playingSong != null && mExcerpt.getId().equals(playingSong.getId())){
					instance.clearPlaySongs();
				}
			}

			sendExcerptHelper(mExcerpt);
		}
		@Override
		public void error(int code, String msg) {
			mReleaseChannelsView.stopSendLoadBar();
			ToastUtil.show(getString(R.string.write_upload_record_error));
			mSendingExcerpt = false;
			Logger.e(TAG, "code:" + code + " msg:" + msg);
		}
	};


	/**
	 * Receives the message subRecord sends from the executor thread, so the download animation is
	 * stopped on the main thread.
	 */
	private MHandler mHandler = new MHandler(this);


	private WriteRecordVoiceView.Listener mVoiceListener = new WriteRecordVoiceView.Listener() {

		@Override
		public void onRecording() {
			// While recording, the screen is kept on and the card area and the card tab are
			// disabled, so the card cannot be changed mid-recording.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			ViewUtil.enableView(mCardContainer, false);
			mSelectCardBtn.setEnabled(false);
			mIsUpdateRecord = true;
			mRecordEditorView.start();
		}
		@Override
		public void onRecordPause() {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			ViewUtil.enableView(mCardContainer, true);
			mSelectCardBtn.setEnabled(true);
			mIsUpdateRecord = true;
			mRecordEditorView.recordPause(false);
		}
		@Override
		public void onUndo() {
			mSelectCardBtn.setEnabled(true);
			mIsUpdateRecord = true;
			mRecordEditorView.undo();
		}
		@Override
		public void onPlaying() {
			ViewUtil.enableView(mCardContainer, false);
			mSelectCardBtn.setEnabled(false);
			// After any change the fragments are merged again and played with the total recorded
			// time; a null merge path re-enables the card area and shows a toast. Without changes
			// the previous playback simply resumes.
			if (mIsUpdateRecord) {
				int recordCompleteTime = mRecordEditorView.getRecordCompleteTime();
				mRecordPath = mRecordEditorView.getMergeFilePath();
				if (mRecordPath != null) mBottomRecordView.playRecord(mRecordPath, recordCompleteTime);
				else {
					ViewUtil.enableView(mCardContainer, true);
					ToastUtil.show("录音出错");
				}
			} else {
				mBottomRecordView.playRecord();
			}
		}
		@Override
		public void onPlayPause() {
			ViewUtil.enableView(mCardContainer, true);
			mSelectCardBtn.setEnabled(true);
			// Playback leaves the recording unchanged, so the next play can reuse the merged file.
			mIsUpdateRecord = false;
		}
		@Override
		public void onRestart() {
			mSelectCardBtn.setEnabled(true);
			mIsUpdateRecord = true;
			// The old path is dropped so isWriteContent and the send flow no longer count a
			// recording that was restarted.
			mRecordPath = null;
		}
	};

	private RecordEditorView.OnRecordListener mRecordListener = new RecordEditorView.OnRecordListener() {
		@Override
		public void onUpdateRecordTime(LinkedList<Integer> linkedList) {
			// The recorder can report after onDestroy has nulled the bottom view, hence the check.
			if (mBottomRecordView != null) mBottomRecordView.updateProgressList(linkedList);
		}

		@Override
		public void onFinish() {
			// End of recording undoes everything onRecording set up: screen-on flag, disabled card
			// area and card tab.
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			ViewUtil.enableView(mCardContainer, true);
			mSelectCardBtn.setEnabled(true);
			mBottomRecordView.finishRecord();
		}

		@Override
		public void onFailure() {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			ViewUtil.enableView(mCardContainer, true);
			mSelectCardBtn.setEnabled(true);
			// A failed recording marks the record as changed, so the next play merges again
			// instead of reusing a stale file.
			mIsUpdateRecord = true;
			mBottomRecordView.recordError();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_write);
		initContentView(savedInstanceState);
	}

	@Override
	protected String statisticPageName() {
		// Four page names, chosen by open mode and by whether the excerpt already has a server id;
		// an excerpt without an id counts as newly written.
		if (mOpenMode == ORIGINAL_MODE) return TextUtils.isEmpty(mExcerpt.getId())? "WriteOriginal" : "EditOriginal";
		else return TextUtils.isEmpty(mExcerpt.getId())? "WriteExcerpt" : "EditExcerpt";
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// A reused instance takes the new excerpt and modes. The default edit mode here is
		// EDIT_CONTENT_EDIT_HEAD, while initContentView defaults to EDIT_CONTENT_CLICK_HEAD.
		mExcerpt = intent.getParcelableExtra(INTENT_EXCERPT);
		mEditMode = intent.getIntExtra(INTENT_EDIT_MODE, EDIT_CONTENT_EDIT_HEAD);
		mOpenMode = getIntent().getIntExtra(INTENT_CONTENT_MODE, NORMAL_MODE);
		// When a card already exists its style is kept and only its content is replaced; otherwise
		// a card is built from the excerpt's background id.
		if (mCurrentCard == null) {
			selectCard(mExcerpt.getBgid());
		} else {
			mCurrentCard.setCardContent(mExcerpt);
		}
		matchReadCommunityId(mExcerpt.getBookId());
	}

	private void initContentView(Bundle savedInstanceState) {
		// The unlock list and the collections must be ready before selectCard or switchCard run,
		// because switchSpecialCard reads mUnlockCardList and switchRandomCard and
		// matchReadCommunityId use the sets.
		setSlideable(false);
		initUnlockCard();
		// For example, a 1920 px screen with a 72 px status bar and a 144 px title bar gives a
		// minimum card height of 1704 px.
		mExcerptCardMinimumHeight = getResources().getDisplayMetrics().heightPixels - Util.getStatusBarHeight(this) - getResources().getDimensionPixelSize(R.dimen.title_bar_height);
		mLastSelectCardInfo = CacheHelper.getUserLastSelectCardInfo();
		mReadCommunityId = new HashSet<>();
		mCommunityListId = new ArrayList<>();
		mNormalCardList = new HashSet<>();
		if (savedInstanceState == null) {
			// A launch by ACTION_VIEW carries no excerpt, so editing starts from an empty one in
			// click-head mode.
			if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
				mExcerpt = Excerpt.makeEmptyExcerpt();
				mEditMode = EDIT_CONTENT_CLICK_HEAD;
				mOpenMode = getIntent().getIntExtra(INTENT_CONTENT_MODE, NORMAL_MODE);
			}else {
				mExcerpt = getIntent().getParcelableExtra(INTENT_EXCERPT);
				mEditMode = getIntent().getIntExtra(INTENT_EDIT_MODE, EDIT_CONTENT_CLICK_HEAD);
				mOpenMode = getIntent().getIntExtra(INTENT_CONTENT_MODE, NORMAL_MODE);
			}
			if (mExcerpt == null) mExcerpt = Excerpt.makeEmptyExcerpt();
			// An excerpt without a background falls back to the card the user last picked, which
			// onStop stores.
			if(mExcerpt.getBgid() == 0) mExcerpt.setBgid(mLastSelectCardInfo.getSelectCardId());
			// A pending next-time card wins over the excerpt's own background, except when editing
			// a draft or from the more menu, where the saved background must be kept.
			if (mEditMode != EDIT_MORE && mEditMode != EDIT_DRAFTS && mLastSelectCardInfo.getNextTimeCardInfo() != null) {
				mIsNextTime = true;
				switchCard(mLastSelectCardInfo.getNextTimeCardInfo());
			} else {
				selectCard(mExcerpt.getBgid());
			}
			// Community ids carried on the excerpt are kept only when it belongs to the logged-in
			// user.
			if (Util.getLoginUserId().equals(mExcerpt.getUserId())) {
				if (Util.noEmpty(mExcerpt.getCommunityIdList())) mCommunityListId.addAll(mExcerpt.getCommunityIdList());
			}
		} else {
			// A restored excerpt always uses its own background; next-time cards and carried
			// community ids are not applied again.
			mExcerpt = savedInstanceState.getParcelable(INTENT_EXCERPT);
			mEditMode = savedInstanceState.getInt(INTENT_EDIT_MODE);
			mOpenMode = savedInstanceState.getInt(INTENT_CONTENT_MODE);
			selectCard(mExcerpt.getBgid());
		}
		// A content layout of 1 is centred. The bar then shows only the default button, the one
		// that switches back.
		if (mExcerpt.getContentLayout() == 1) centerTypesetting();
			else defaultTypesetting();
		initTextLimit();
		// Page numbers apply only to book excerpts, so the page button is hidden in original mode.
		mBtnPage.setVisibility(mOpenMode == NORMAL_MODE ? View.VISIBLE : View.INVISIBLE);
		setPageButton(mExcerpt.getBookPage());
		mExcerptPicture = new ExcerptPictureCreator(this);
		mBuyAllContainer.setViewBackground(R.drawable.btn_buy_all_bg_selector, R.drawable.buyl_lb);
		mBuyAllContainer.setContentTextColorWhite();
		mWriteChooseBookView.setOnGetBooksListener(mOnGetBookListener);
		initBottomCardList();
		// Only these two modes load the reading books straight away; the others load them when the
		// book header is tapped.
		if (mEditMode == EDIT_READ_TOGETHER || mEditMode == EDIT_CONTENT_EDIT_HEAD) {
			loadActiveBook();
		}
		interceptSlideBack(mInterceptSlideBackCallBack);
	}

	private void initTextLimit() {
		SyncParameterResult syncParameter = Util.getSyncParameter();
		// Integer halves of the sync parameters: a content length of 2000 gives 1000, and 2001
		// also gives 1000.
		if (mOpenMode == ORIGINAL_MODE) mMaxContentLength = syncParameter.getOriginalExcerptContentLength()/2;
		else mMaxContentLength = syncParameter.getContentLength()/2;
		mMaxThoughtLength = syncParameter.getPerceptionLength()/2;
	}

	private void initBottomCardList() {
		mSelectCardBtn.setSelected(true);
		mBottomRecordView.setListener(mVoiceListener);
		mRecordEditorView.setVoiceType(WaveProgressBar.TYPE_WRITE);
		mRecordEditorView.setOnRecordListener(mRecordListener);
		int densityDpi = MyAppContext.get().getResources().getDisplayMetrics().densityDpi;
		// Only the 440 to 479 dpi range gets the extra right margin on the typesetting bar and the
		// left padding on the type list.
		if (densityDpi >= DISPLAY_DENSITY && densityDpi < DisplayMetrics.DENSITY_XXHIGH) {
			int margin = DisplayUtil.dip2px(this, 16f);
			((ViewGroup.MarginLayoutParams)mTypesettingContainer.getLayoutParams()).rightMargin = margin;
			mCardTypeList.setPadding(margin, 0, 0, 0);
		}
		mCacheCardTypeList = CacheHelper.getCardTypeList();
		List<CardType> cardTypeList = new ArrayList<>();
		// Logged-in users get the local fixed block, id "0", at the front of the type list; the
		// login event inserts it later if it is missing.
		if (Util.isLogin()) {
			cardTypeList.add(DefaultCard.getLocalFixedBlock());
		}
		// Server card types are used only when online and cached. Otherwise the built-in blocks
		// are used, and the selected type comes from the default mapping for the background id.
		if (Util.isNetworkConnected(WriteActivity.this) && Util.noEmpty(mCacheCardTypeList.getCardTypeList())) {
			mSelectCardTypeId = getCardButtonTypeId(mExcerpt.getBgid());
			cardTypeList.addAll(mCacheCardTypeList.getCardTypeList());
		} else {
			cardTypeList.addAll(DefaultCard.getDefaultBgBlockList());
			mSelectCardTypeId = CardInfoStorage.getInstance().getDefaultCardTypeId(mExcerpt.getBgid());
		}
		mCardTypeList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		mCardTypeAdapter = new WriteBottomCardTypeAdapter(this, cardTypeList, mOnCardTypeClickListener);
		mCardTypeList.setAdapter(mCardTypeAdapter);

		// The button adapter starts without data. Wrapping it in the header adapter gives the
		// horizontal load-more helper a place for its footer.
		mCardButtonAdapter = new WriteBottomCardButtonAdapter(this, null, mOnCardButtonClickListener, mOnCardButtonFavoriteListener);
		HeaderViewRecyclerAdapter headerViewAdapter = new HeaderViewRecyclerAdapter(mCardButtonAdapter);
		mCardButtonList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		mCardButtonList.setAdapter(headerViewAdapter);

		mCardButtonLoadMoreHelper = new HorizontalLoadMoreHelper(this);
		mCardButtonLoadMoreHelper.initMoreLoad(mCardButtonList, headerViewAdapter);
		mCardButtonLoadMoreHelper.setLoadMoreListener(mCardButtonLoadMoreListener);

		// Both lists are preselected for the excerpt's background before the first button list is
		// filled.
		mCardTypeAdapter.setCurrentSelectId(mSelectCardTypeId);
		mCardButtonAdapter.setCurrentSelectId(mExcerpt.getBgid());
		setCardButtonListData(mSelectCardTypeId);

		// The read-aloud guide shows until any of its dismissing buttons is tapped and the
		// first-run flag is cleared.
		if (Util.isFirst(this, "FirstShowReadAloud")) {
			mAloudGuide.setVisibility(View.VISIBLE);
			mAloudGuide.setImageResource(R.drawable.ld_guide);
		}
	}

	private boolean hasNewCard() {
		// True as soon as one card in the current list is still marked new; an empty list gives
		// false.
		List<CardInfo> dataList = mCardButtonAdapter.getDataList();
		for(CardInfo cardInfo : dataList){
			if(cardInfo.getIsNew() == CardInfo.NEW){
				return true;
			}
		}
		return false;
	}

	/**
	 * The buttons come from one of four sources: the cached favourites for type "0", built-in data
	 * for default types, a fresh server request when isUpdateCard says the cache is stale, or the
	 * stored cards plus stored cursor. The second and fourth branches read mSelectCardTypeId;
	 * every caller stores the same id there first.
	 */
	private void setCardButtonListData(String cardTypeId) {
		List<CardInfo> likeList = CacheHelper.getLikeCardInfo().getLikeCardInfoList();
		mLikeEmptyTips.setVisibility(View.GONE);
		mCardButtonAdapter.isLikeCardInfo(false);//不是精选选着卡
		if ("0".equals(cardTypeId)) {
			mCardButtonLoadMoreHelper.hasMoreData(false);
			if (Util.isEmpty(likeList)) {
				mCardButtonAdapter.clear();
				mLikeEmptyTips.setVisibility(View.VISIBLE);	
			}else {
				mCardButtonAdapter.setDataList(likeList);
				mCardButtonAdapter.isLikeCardInfo(true);//是精选选着卡
				mCardButtonAdapter.notifyDataSetChanged();
			}
		} else if (CardInfoStorage.isDefaultCardTypeId(cardTypeId)) {
			//加载默认的卡片数据
			mCardButtonAdapter.setDataList(CardInfoStorage.getDefaultButtonData(mSelectCardTypeId));
			mCardButtonLoadMoreHelper.hasMoreData(false);
			mCardButtonAdapter.notifyDataSetChanged();
		} else if (isUpdateCard(cardTypeId)) {
			loadNewCardButtonList(cardTypeId);
		} else {
			//如果是以前加载过的卡，直接用已加载过的数据
			mCardButtonLoadMoreHelper.hasMoreData(cacheCardHasMoreData(mSelectCardTypeId));
			mCardButtonAdapter.setDataList(CardInfoStorage.getCacheCardButtonData(mSelectCardTypeId));
			mCardButtonAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 判断卡片列表是否还有数据
	 *
	 * @param cardTypeId 卡片类型ID
	 */
	private boolean cacheCardHasMoreData(String cardTypeId) {
		// A missing entry yields a null cursor, which is not "-1", so a type never paged counts as
		// having more data.
		CacheCardTypeList.TypeInfo cardCursor = mCacheCardTypeList.getTypeInfoMap().get(cardTypeId);
		String cursor = (cardCursor != null) ? cardCursor.getCursor() : null;
		return !"-1".equals(cursor);
	}

	/**
	 * 判断是否是需要更新数据的卡。
	 */
	private boolean isUpdateCard(String cardTypeId) {
		// For example, a type never saved has a stored version of 0, so any real version code, say
		// 57, forces a reload. If the package lookup fails, both sides are 0, and the comparison
		// falls through to the time check.
		int currentVersionCode = getAppVersionCode();
		int lastVersionCode = lastCardUpdateVersionCode(cardTypeId);
		//App版本更新
		if(currentVersionCode > lastVersionCode){
			return true;
		}

		// The time from the type list is compared with the time written by saveCardButtonData. A
		// type missing on both sides gives -1 against -1 and so no reload.
		long currentTime = currentCardUpdateTime(cardTypeId);
		long lastTime = lastCardUpdateTime(cardTypeId);
		return currentTime > lastTime;
	}

	/**
	 * 获取本地存储的卡片最后一次更新的时间
	 */
	private long currentCardUpdateTime(String cardTypeId) {
		//从缓存中选取指定ID的卡片类型
		for (CardType cardType : mCacheCardTypeList.getCardTypeList()) {
			if (cardType.getId().equals(cardTypeId)) {
				//获取成功，返回该卡包的最后更新时间
				return cardType.getUpdateTime();
			}
		}
		//获取失败，返回-1，不进行数据的更新
		return -1;
	}

	/**
	 * 获取本地存储的缓存卡最后一次更新的时间
	 */
	private long lastCardUpdateTime(String cardTypeId) {
		CacheCardTypeList.TypeInfo typeInfo = mCacheCardTypeList.getTypeInfoMap().get(cardTypeId);
		if (typeInfo != null) {
			return typeInfo.getUpdateTime();
		}
		return -1;
	}

	/**
	 * 获取本地存储的缓存卡最后一次更新的AppVersionCode
	 */
	private int lastCardUpdateVersionCode(String cardTypeId) {
		CacheCardTypeList.TypeInfo typeInfo = mCacheCardTypeList.getTypeInfoMap().get(cardTypeId);
		if (typeInfo != null) {
			return typeInfo.getUpdateVersionCode();
		}
		return 0;
	}

	/**
	 * 获取App的版本
	 */
	private int getAppVersionCode() {
		// On NameNotFoundException 0 is returned, which isUpdateCard never treats as newer.
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 加载卡片列表，一般是点击卡包，显示该卡包详细的数据时加载。
	 */
	private void loadNewCardButtonList(final String cardTypeId) {
		// Load-more is turned off and the list cleared until NewCardListener receives the first
		// page, so no page request races the first one.
		mCardButtonLoadMoreHelper.hasMoreData(false);
		mCardButtonAdapter.clear();
		mCardButtonProgressBar.start();
		sendAutoCancelRequest(new GetCardButtonMessage(cardTypeId, null), new NewCardListener(cardTypeId));
	}

	/**
	 * 加载所有互斥卡片，点击卡片解锁弹窗时调用，尝试加载所有互斥卡片
	 */
	private void loadAllMoreCardButtonList(final String cardTypeId) {
		// Pages through a type until the stored cursor is "-1". LoadAllMoreCardListener calls this
		// again after each page, and the chain stops at the end marker.
		CacheCardTypeList.TypeInfo cardCursor = mCacheCardTypeList.getTypeInfoMap().get(cardTypeId);
		String cursor = (cardCursor != null) ? cardCursor.getCursor() : null;
		if ("-1".equals(cursor)) return;
		sendAutoCancelRequest(new GetCardButtonMessage(cardTypeId, cursor), new LoadAllMoreCardListener(cardTypeId));
	}

	/**
	 * 加载更多卡片，当网络或卡片没有全部加载完成时，下滑时调用。
	 *
	 * @param cardTypeId 卡片类型ID
	 */
	private void loadMoreCardButtonList(final String cardTypeId) {
		// Unlike loadAllMoreCardButtonList, there is no end-marker check here; the load-more
		// helper is turned off through hasMoreData once "-1" arrives.
		CacheCardTypeList.TypeInfo cardCursor = mCacheCardTypeList.getTypeInfoMap().get(cardTypeId);
		String cursor = (cardCursor != null) ? cardCursor.getCursor() : null;
		sendAutoCancelRequest(new GetCardButtonMessage(cardTypeId, cursor), new MoreCardListener(cardTypeId));
	}

	/**
	 * 设置"更多"加载的卡片数据
	 */
	private void setMoreCard(String cardTypeId, List<CardInfo> cardButtonList, String cursor) {
		// 如果列表还是原来的卡包，则加载
		if (cardTypeId.equals(mSelectCardTypeId)) {
			// 将其添加到列表的末尾
			if (Util.noEmpty(cardButtonList)) {
				mCardButtonAdapter.addAllDataToLast(cardButtonList);
				mCardButtonAdapter.notifyDataSetChanged();
			}
			// 如果cursor为"-1"，则认为没有更多数据了
			mCardButtonLoadMoreHelper.hasMoreData(!"-1".equals(cursor));
		}
		saveCardButtonData(cardTypeId, cardButtonList, cursor);
	}

	/**
	 * Looks the card id up in the stored card infos and returns its block id. Unknown cards of a
	 * new excerpt fall back to the sync parameter's default block; unknown cards of an existing
	 * excerpt give "".
	 */
	private String getCardButtonTypeId(int cardId) {
		List<CardInfo> cardInfoList = CardInfoStorage.getInstance().getCardInfoList();
		if (Util.noEmpty(cardInfoList)) {
			for(CardInfo cardInfo : cardInfoList){
				if(cardInfo.getId() == cardId) return cardInfo.getBlockId();
			}
		}
		if (TextUtils.isEmpty(mExcerpt.getId())) {
			return Util.getSyncParameter().getBgBlockIdSelect();
		}
		return "";
	}

	/**
	 * 信息本地化
	 */
	private void saveCardButtonData(String cardTypeId, List<CardInfo> cardButtonList, String cursor) {
		//保存卡包的数据
		CardInfoStorage.getInstance().putCardInfoList(cardButtonList);
		CardInfoStorage.getInstance().save();
		//保存该卡包的游标、最后更新的时间及App版本号
		CacheCardTypeList.TypeInfo typeInfo = new CacheCardTypeList.TypeInfo();
		typeInfo.setCursor(cursor);
		typeInfo.setUpdateTime(currentCardUpdateTime(cardTypeId));
		typeInfo.setUpdateVersionCode(getAppVersionCode());
		mCacheCardTypeList.getTypeInfoMap().put(cardTypeId, typeInfo);
		CacheHelper.putCardTypeList(mCacheCardTypeList);
	}

	private void loadActiveBook() {
		// Reading books come only for logged-in users; logged out, the chooser keeps its cached
		// list.
		if(Util.noLogin()) return;
		sendAutoCancelRequest(new GetRecentReadEventMessage(),
				new RequestErrorAlertListener<GetRecentReadEventResult>() {

					@Override
					public void success(GetRecentReadEventResult result) {
						super.success(result);
						mReadingBook = result.getBookList();
						// Server books are merged into the chooser except in read-together mode,
						// or in edit-head mode while the chooser has no list; those cases only
						// rematch community ids against the new reading books.
						if (mEditMode != EDIT_READ_TOGETHER && !(mEditMode == EDIT_CONTENT_EDIT_HEAD && Util.isEmpty(mWriteChooseBookView.getReadAdapterList()))) {
							List<ReadEvent> collection = new ArrayList<>();
							for (ReadEvent readBook : result.getBookList()) {
								// Every server book is marked active; books with no name, or ones
								// the user deleted locally, are left out of the merge.
								readBook.setActive(1); // 将从服务器端得到的书籍设置为激活状态
								if (!TextUtils.isEmpty(readBook.getBookName()) && !CacheHelper.getReadBooks().getmDeleteBookInfos().contains(readBook.getBookId())) {
									collection.add(readBook);
								}
								if (mWriteChooseBookView.getReadAdapterList() != null)
								for (Iterator<ReadEvent> iter = mWriteChooseBookView.getReadAdapterList().iterator(); iter.hasNext();) {
									ReadEvent cacheReadBook = iter.next();
									if (readBook.equals(cacheReadBook)) {
										iter.remove();
									}
								}
							}
							if (mWriteChooseBookView.getReadAdapterList() != null) {
								// Server books go in at index 0, ahead of the cached ones.
								mWriteChooseBookView.getReadAdapterList().addAll(0, collection);
							} else {
								mWriteChooseBookView.setDataList(collection);
							}
							mWriteChooseBookView.notifyDataSetChanged();
							// mFirstLogin is DELAY_SHOW_SEND_EXCERPT only when delayShowSendExcerptDialog
							// ran after a login. It is reset so the book-id lookup runs once per login.
							if(mFirstLogin == DELAY_SHOW_SEND_EXCERPT) {
								mFirstLogin = 0;
								// Runs the book-id lookup once per login, only on the merge
								// branch.
								getBookIdMessage();
							}
						} else {
							matchReadCommunityId(mExcerpt.getBookId());
						}
					}
				});
	}

	private void setTitleBarContentTextLength() {
		setLengthTitleBar(Util.textLength(mCurrentCard.getContentEditView().getText()), mMaxContentLength);
	}

	private void setTitleBarThoughtTextLength() {
		setLengthTitleBar(Util.textLength(mCurrentCard.getThoughtEditView().getText()), mMaxThoughtLength);
	}

	private void setLengthTitleBar(int textLength, int maxTextLength) {
		// Renders for example "（ 1050/1000 ）" in red, since 1050 exceeds 1000, and grey otherwise.
		mWriteLength.setText("（ " + textLength + "/" + maxTextLength + " ）");
		if (textLength > maxTextLength) mWriteLength.setTextColor(Util.getColor(this, R.color.app_red));
		else mWriteLength.setTextColor(Util.getColor(this, R.color.app_grey_dark));
		mWriteLength.setVisibility(View.VISIBLE);
	}

	private void setDefaultTitleBar() {
		mWriteLength.setVisibility(View.GONE);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
		super.startActivityForResult(intent, requestCode, options);
	}

	@Override
	public void finish() {
		// The keyboard is hidden and the exit animation replaced after super.finish, so closing
		// slides out to the right.
		super.finish();
		Util.hideSoftInput(this, mMainContainer);
		overridePendingTransition(0, R.anim.activity_right_out);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// When the user comes back after onStop saved a draft, that draft row is deleted and the
		// excerpt's status set to 100. The stop then resume cycle leaves no extra draft. Editing
		// an existing draft keeps its row.
		if(mDraftExcerpt != null && mEditMode != EDIT_DRAFTS) {
			mDraftExcerpt.setAudioUri(null);
			DbHelper.deleteExcerpt(mDraftExcerpt);
			mDraftExcerpt = null;
			mExcerpt.setStatus(100);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Recording and playback are paused whenever the activity leaves the foreground.
		pauseRecordAndPlay();
	}


	@Override
	protected void onStop() {
		super.onStop();
		// Remembers the current background for the next launch and clears the next-time card, so
		// it applies to one launch only. Drafts and more-menu edits leave this memory alone.
		if (mEditMode != EDIT_DRAFTS && mEditMode != EDIT_MORE) {
			mLastSelectCardInfo.setSelectCardId(mExcerpt.getBgid());
			mLastSelectCardInfo.setNextTimeCardInfo(null);
			CacheHelper.putUserLastSelectCardInfo(mLastSelectCardInfo);
		}
		mRecordPath = mRecordEditorView.getMergeFilePath();
		// A draft is saved only when the card has content, no send is under way, the user did not
		// discard, and the excerpt did not come from the more menu.
		if (!mSendingExcerpt && isWriteContent() && !mNotSaveDrafts && mEditMode != EDIT_MORE) { // 如果正在发布书摘的时候返回直接销毁不保存到草稿中
			saveExcerptToDrafts();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable(INTENT_EXCERPT, mExcerpt);
		outState.putInt(INTENT_EDIT_MODE, mEditMode);
		outState.putInt(INTENT_CONTENT_MODE, mOpenMode);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Card styling waits until the window has focus and a card exists. A card still
		// downloading at that point gets styled by the download callback instead.
		if (hasFocus && mCurrentCard != null && !mIsInitCardStyle) {
			initCardStyle();
		}
	}

	/***
	 * 窗口获得焦点后初始化卡片样式，并设置滚动及软键盘监听。
	 */
	private void initCardStyle() {
		mIsInitCardStyle = true;
		// In normal mode with existing content, the cursor is put at the end of the thought field.
		// The scroll and keyboard listeners are registered only now, so early layout events do not
		// trigger them.
		if (mOpenMode == NORMAL_MODE && !TextUtils.isEmpty(mCurrentCard.getBookContent())) {
			mCurrentCard.getThoughtEditView().requestFocus();
			mCurrentCard.getThoughtEditView().setSelection(mCurrentCard.getBookThought().length());
		}
		mCardScrollView.setOnScrollListener(mCardScrollListener);
		mMainContainer.setOnSoftKeyboardListener(mSoftKeyboardListener);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Only records whether a finger is down; the event itself is always passed on unchanged.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mCardTouch = true;
				break;
			case MotionEvent.ACTION_UP:
				mCardTouch = false;
				break;
			case MotionEvent.ACTION_CANCEL:
				mCardTouch = false;
				break;
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * 软键盘隐藏后显示底部按钮，并隐藏样式栏
	 */
	private void showBottomButtons() {
		// Both methods change visibility only when the bottom container is in the opposite state,
		// so repeated keyboard callbacks are harmless.
		if (mBottomContainer.getVisibility() != View.VISIBLE) {
			mStyleContainer.setVisibility(View.GONE);
			mBottomContainer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 软键盘弹出时隐藏底部按钮，并显示样式栏
	 */
	private void hideBottomButtons() {
		if (mBottomContainer.getVisibility() == View.VISIBLE) {
			mStyleContainer.setVisibility(View.VISIBLE);
			mBottomContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取当前焦点在哪个输入控件上，因为当切换卡片时，需要对焦。
	 */
	private void saveCurrentFocusView() {
		if (mCurrentCard == null) {
			return;
		}
		// With neither field focused the earlier value stays, so a later random switch may focus
		// the field used last.
		if (mCurrentCard.isContentFocus()) {
			mCurrentFocusView = EDIT_CONTENT_VIEW;
		} else if (mCurrentCard.isThoughtFocus()) {
			mCurrentFocusView = EDIT_THOUGHT_VIEW;
		}
	}

	/**
	 * 随机切换卡片
	 */
	private void switchRandomCard() {
		saveCurrentFocusView();
		// 随机的卡片已经出现的普通卡片
		for(CardInfo cardInfo : mCardButtonAdapter.getDataList()){
			if(cardInfo.getBgType() == 0){
				mNormalCardList.add(cardInfo.getId());
			}
		}
		Set<Integer> cardIdList = new HashSet<>();
		cardIdList.addAll(mNormalCardList);
		// Sized for both built-in arrays. When the user is not accredited only the normal ids are
		// copied, and the tail stays zero.
		int[] cardArray = new int[Excerpt.NORMAL_CARD_ARRAY.length + Excerpt.ATTEST_CARD_ARRAY.length];
		System.arraycopy(Excerpt.NORMAL_CARD_ARRAY, 0, cardArray, 0, Excerpt.NORMAL_CARD_ARRAY.length);
		//是认证用户，包含认证卡，否则不包含认证卡
		if (Util.isLoginUserAccreditation(this)) {
			System.arraycopy(Excerpt.ATTEST_CARD_ARRAY, 0, cardArray, Excerpt.NORMAL_CARD_ARRAY.length, Excerpt.ATTEST_CARD_ARRAY.length);
			if (Util.isLogin()) {
				cardIdList.addAll(Arrays.asList(Util.convertIntegerArray(cardArray)));
				cardIdList.addAll(mUnlockCardList);
			} else {
				cardIdList.addAll(Arrays.asList(Util.convertIntegerArray(cardArray)));
			}
		} else {
			if (Util.isLogin()) {
				cardIdList.addAll(Arrays.asList(Util.convertIntegerArray(cardArray)));
				cardIdList.addAll(mUnlockCardList);
			} else {
				cardIdList.addAll(Arrays.asList(Util.convertIntegerArray(cardArray)));
			}
		}
		//用来更新随机切换卡片
		List<Integer> cardList = new ArrayList<>(cardIdList);
		// Zeros from the unfilled tail are removed. With 5 normal and 3 attest slots, a
		// non-accredited user has 3 zeros dropped and draws from the 5 normal ids plus any seen or
		// unlocked ones.
		for(Iterator<Integer> it = cardList.iterator(); it.hasNext();){
			if(it.next() == 0) it.remove();
		}
		// A uniform draw over the de-duplicated set. selectCard is called directly, so
		// switchSpecialCard's login and lock checks are not involved; the set holds only free,
		// built-in and unlocked ids.
		int cardId = cardList.get(new Random().nextInt(cardList.size()));
		mCardButtonAdapter.clearSelectStatus();
		mExcerpt.setBgid(cardId);
		//切换卡片
		selectCard(cardId);
		// The type id is recomputed for the new card and the button selection updated; the type
		// list's own selection is left as it was.
		mSelectCardTypeId = getCardButtonTypeId(cardId);
		mCardButtonAdapter.setCurrentSelectId(mExcerpt.getBgid());
		mCardButtonAdapter.notifyDataSetChanged();//设置随机当前卡片

	}

	/**
	 * 延迟300毫秒弹出“卡片解锁”界面
	 */
	private void delayShowUnlockCardDialog(final int cardId) {
		// Posted on the application handler; used only for the first locked card after a next-time
		// launch.
		MyAppContext.HANDLER.postDelayed(new Runnable() {
			@Override
			public void run() {
				showCardUnlockDialog(cardId);
			}
		}, 300);
	}

	/**
	 * 卡片解锁界面
	 * 
	 * @param lockCardId
	 *            初始显示的锁定卡片
	 */
	private void showCardUnlockDialog(int lockCardId) {
		List<CardInfo> currentList = mCardButtonAdapter.getDataList();
		if (Util.isEmpty(currentList)) {
			return;
		}
		int cardSelectId = 0;
		ArrayList<CardInfo> lockCardList = new ArrayList<>();
		// The dialog lists only locked cards of the visible list, minus timed cards other than the
		// one counting down. The starting index is the requested card's position in that filtered
		// list, or 0 if it is not there.
		for (CardInfo cardInfo : currentList) {
			if (!noCurrentCountdown(cardInfo) && isLockCard(cardInfo)) {
				lockCardList.add(cardInfo);
				if (cardInfo.getId() == lockCardId) {
					cardSelectId = lockCardList.size()-1;
				}
			}
		}
		DialogUtil.showUnlockCardDialog(this, lockCardList, cardSelectId, new UnlockCardDialog.OnUnlockListener() {
			@Override
			public void onCardSelected(CardInfo cardInfo) {
				mCardButtonAdapter.setCurrentPreviewSelectId(cardInfo.getId());
				mCardButtonAdapter.notifyDataSetChanged();
				// Previewing a card in the dialog highlights it in the button list and scrolls
				// there when it has a position.
				int selectPosition = mCardButtonAdapter.getCurrentSelectPosition();
				if (selectPosition != WriteBottomCardButtonAdapter.NO_SELECT) mCardButtonList.scrollToPosition(selectPosition);
			}
			@Override
			public void onUnlock(CardInfo cardInfo) {
				// Unlocking a background type 4 card lowers the buy-all price and the cached
				// wallet by the card's carrot price, for example 50 minus 8 leaves 42.
				if (cardInfo.getBgType() == 4) {
					mBuyAllContainer.decrementBuyPrice(cardInfo.getCarrot());
					//减去胡萝卜数
					Wallet wallet = CacheHelper.getWalletInfo().getWallet();
					wallet.setAmount(wallet.getAmount() - cardInfo.getCarrot());
					CacheHelper.changeWalletInfo(wallet);
				}
				// The unlock list is reloaded before the card is selected, and the buttons
				// refreshed so their lock marks update.
				initUnlockCard();
				selectCard(cardInfo.getId());
				refreshCardButton(); //刷新付费卡
			}

			@Override
			public void onDismiss() {
				// Closing without unlocking returns the button selection to the card that was
				// selected before the preview.
				mCardButtonAdapter.returnLastSelected();
			}
			@Override
			public void onShow() {
				// While the dialog is open, the remaining pages of the type are fetched; their
				// locked cards reach the dialog through BusLockCardListAppendEvent.
				loadAllMoreCardButtonList(mSelectCardTypeId);
			}
		});
	}

	/**
	 * 卡片是限时的，且不是当前的限时卡片，则返回true
	 */
	private boolean noCurrentCountdown(CardInfo cardInfo) {
		// False for any card that is not timed, or when no countdown card is set.
		return cardInfo.getBgType() == 2 && mCurrentCountdownCard != null
				&& mCurrentCountdownCard.getBackgroundId() != cardInfo.getId();
	}

	/**
	 * 判断当前卡片是否被锁
	 */
	private boolean isLockCard(CardInfo cardInfo) {
		// Any non-zero background type counts as locked unless its id is in the unlock list;
		// accreditation is not considered here.
		return cardInfo.getBgType() != 0 && !mUnlockCardList.contains(cardInfo.getId());
	}

	/**
	 * 切换卡片
	 *
	 * @param cardInfo
	 *            新卡片
	 */
	public void switchCard(CardInfo cardInfo) {
		// Background type 0 cards are free and switch at once; every other type goes through the
		// login and unlock checks.
		if (cardInfo.getBgType() == 0) {
			mExcerpt.setBgid(cardInfo.getId());
			selectCard(cardInfo.getId());
		} else {
			switchSpecialCard(cardInfo);
		}
	}

	/**
	 * 切换特殊的卡片
	 */
	private void switchSpecialCard(CardInfo cardInfo) {
		// Special cards require login; a logged-out user just sees the login dialog.
		if(Util.noLogin()){
			DialogUtil.showLogin(this);
			return;
		}
		switch (cardInfo.getBgType()) {
			case 1: //认证用户专用卡片
				// Type 1 is unlocked by accreditation, types 2 to 4 by the unlock list. A locked
				// card opens the unlock dialog, delayed once after a next-time launch. Unknown
				// types are ignored.
				if (Util.isLoginUserAccreditation(this)) {
					mExcerpt.setBgid(cardInfo.getId());
					selectCard(cardInfo.getId());
				} else {
					if (mIsNextTime) {
						mIsNextTime = false;
						delayShowUnlockCardDialog(cardInfo.getId());
					} else {
						showCardUnlockDialog(cardInfo.getId());
					}
				}
				break;
			case 2: //限时卡片
				if (mUnlockCardList.contains(cardInfo.getId())) {
					mExcerpt.setBgid(cardInfo.getId());
					selectCard(cardInfo.getId());
				} else {
					if (mIsNextTime) {
						mIsNextTime = false;
						delayShowUnlockCardDialog(cardInfo.getId());
					} else {
						showCardUnlockDialog(cardInfo.getId());
					}
				}
				break;
			case 3:
				if (mUnlockCardList.contains(cardInfo.getId())) {
					mExcerpt.setBgid(cardInfo.getId());
					selectCard(cardInfo.getId());
				} else {
					if (mIsNextTime) {
						mIsNextTime = false;
						delayShowUnlockCardDialog(cardInfo.getId());
					} else {
						showCardUnlockDialog(cardInfo.getId());
					}
				}
				break;
			case 4:
				if (mUnlockCardList.contains(cardInfo.getId())) {
					mExcerpt.setBgid(cardInfo.getId());
					selectCard(cardInfo.getId());
				} else {
					if (mIsNextTime) {
						mIsNextTime = false;
						delayShowUnlockCardDialog(cardInfo.getId());
					} else {
						showCardUnlockDialog(cardInfo.getId());
					}
				}
				break;
			default:
				break;
		}
	}

	private void initUnlockCard() {
		LockCardList lockCardList = SyncUnlockCardManager.getInstance().getLockCardList();
		// A snapshot of the shared lock list; it is re-read after unlocks and bus events, so stale
		// lists do not persist.
		mCurrentCountdownCard = lockCardList.getCurrentCard();
		//赋值解锁的卡片
		mUnlockCardList = lockCardList.getUnlockCardBgIdList();
	}

	/**
	 * ButterKnife绑定的单击事件处理
	 */
	@Override
	@OnClick({R.id.write_back, R.id.write_page, R.id.write_send, R.id.write_bottom_style, R.id.write_bottom_radom,
			R.id.write_card_container_container, R.id.write_bottom_card_type_btn_switch, R.id.read_aloud_guide, R.id
			.write_bottom_fixed_random, R.id.write_bottom_record_voice, R.id.write_bottom_select_card, R.id
			.write_bottom_typesetting_center, R.id.write_bottom_typesetting_default})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.write_back:
				onBack();
				break;
			case R.id.write_page:
				showPageDialog();
				break;
			case R.id.write_send:
				// The send path pauses audio, then checks login, then field content; only then
				// does the release sheet open.
				restrictClick(view);
				pauseRecordAndPlay();
				if (Util.noLogin()) {
					delayShowLoginDialog();
				} else if (passVerifyText()) {
					showSendExcerptDialog();
				}
				break;
			case R.id.write_card_container_container:
				// A tap on the card area first dismisses the keyboard; only without a keyboard
				// does it toggle the bottom panel.
				if (mShowSoftKeyboard) {
					Util.hideSoftInput(this, mCardScrollView);
				} else if (mIsDownBottomContainer) {
					startUpBottomContainer();
				} else {
					startDownBottomContainer();
				}
				break;
			case R.id.write_bottom_style:
				Util.hideSoftInput(this, mCardScrollView);
				break;
			case R.id.write_bottom_radom:
			case R.id.write_bottom_fixed_random:
				// The flag tells setCurrentCard to restore focus on the new card when the keyboard
				// is up.
				isRandomCard = true;
				switchRandomCard();
				break;
			case R.id.read_aloud_guide:
				mAloudGuide.setVisibility(View.GONE);
				Util.setNotFirst(this, "FirstShowReadAloud");
				break;
			case R.id.write_bottom_card_type_btn_switch:
				mAloudGuide.setVisibility(View.GONE);
				Util.setNotFirst(this, "FirstShowReadAloud");
				if (mIsDownBottomContainer) startUpBottomContainer();
				else startDownBottomContainer();
				break;
			case R.id.write_bottom_record_voice:
				mAloudGuide.setVisibility(View.GONE);
				Util.setNotFirst(this, "FirstShowReadAloud");
				// On the record tab the buy-all panel is made transparent and disabled rather than
				// hidden, so its visibility state survives for the card tab.
				if (ViewUtil.isShow(mBuyAllContainer)) {
					mBuyAllContainer.setEnabled(false);
					mBuyAllContainer.setAlpha(0f);
				}
				if (Util.isFirst(this, "FirstShowWriteRecordTip")) {
					Util.setNotFirst(this, "FirstShowWriteRecordTip");
					DialogUtil.showWriteRecordDialog(this);
				}
				mRecordVoiceBtn.setSelected(true);
				mSelectCardBtn.setSelected(false);
				mBottomCardContainer.setVisibility(View.INVISIBLE);
				mBottomRecordView.setVisibility(View.VISIBLE);
				// An existing audio URI is loaded into the recorder once; after that, and for new
				// recordings, only the output format is set, narrow-band AMR for blacklisted
				// devices and wide-band otherwise.
				if (!TextUtils.isEmpty(mExcerpt.getAudioUri()) && !mIsInitRecord) {
					initExcerptRecord(mExcerpt);
				} else {
					if (Util.isBlackList()) mRecordEditorView.setOutputAudioFormat(VoiceRecorder.AMR_NB);
					else mRecordEditorView.setOutputAudioFormat(VoiceRecorder.AMR_WB);
				}
				break;
			case R.id.write_bottom_select_card:
				if (ViewUtil.isShow(mBuyAllContainer)) {
					mBuyAllContainer.setEnabled(true);
					mBuyAllContainer.setAlpha(1f);
				}
				mRecordVoiceBtn.setSelected(false);
				mSelectCardBtn.setSelected(true);
				mBottomCardContainer.setVisibility(View.VISIBLE);
				mBottomRecordView.setVisibility(View.INVISIBLE);
				break;
			case R.id.write_bottom_typesetting_center:
				// Typesetting needs a card; both fields are laid out again so the new alignment
				// shows at once.
				if (mCurrentCard!=null) {
	                centerTypesetting();
	                mCurrentCard.setTypesetting(BaseCardView.CENTER);
	                mCurrentCard.getContentEditView().requestLayout();
	                mCurrentCard.getThoughtEditView().requestLayout();
	            }
				break;
			case R.id.write_bottom_typesetting_default:
				if (mCurrentCard!=null) {
	                defaultTypesetting();
	                mCurrentCard.setTypesetting(BaseCardView.DEFAULT);
	                mCurrentCard.getContentEditView().requestLayout();
	                mCurrentCard.getThoughtEditView().requestLayout();
	            }
				break;
			default:
				break;
		}
	}

	private void defaultTypesetting() {
		// The bar shows only the button for the other layout: default layout shows the centre
		// button, and centreTypesetting does the reverse.
		mTypesettingDefault.setVisibility(View.INVISIBLE);
        mTypesettingCenter.setVisibility(View.VISIBLE);
	}

	private void centerTypesetting() {
		mTypesettingDefault.setVisibility(View.VISIBLE);
        mTypesettingCenter.setVisibility(View.INVISIBLE);
	}

	/**
	 * 切换编辑选卡列表按钮点击后，向下执行，隐藏选卡列表。
	 */
	private void startDownBottomContainer() {
		// A tap during a running animation is ignored. The down flag changes at once, while the
		// running flag and the arrow icon follow the animator's start and end.
		if (mIsBottomContainerAnimatorRunning) return;
		mIsDownBottomContainer = true;
		ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(mBottomContainer, "translationY",
				0, getPixels(R.dimen.activity_write_bottom_container_translation));
		translationAnimator.addListener(new SimpleAnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				mIsBottomContainerAnimatorRunning = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				mIsBottomContainerAnimatorRunning = false;
				mBtnBottomSwitch.setImageResource(R.drawable.edit_up);
			}
		});
		translationAnimator.start();
	}

	/**
	 * 切换编辑选卡列表按钮点击后，向上执行，显示选卡列表。
	 */
	private void startUpBottomContainer() {
		if (mIsBottomContainerAnimatorRunning) return;
		mIsDownBottomContainer = false;
		ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(mBottomContainer, "translationY",
				getPixels(R.dimen.activity_write_bottom_container_translation), 0);
		translationAnimator.addListener(new SimpleAnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				mIsBottomContainerAnimatorRunning = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				mIsBottomContainerAnimatorRunning = false;
				mBtnBottomSwitch.setImageResource(R.drawable.edit_down);
			}
		});
		translationAnimator.start();
	}

	/**
	 * 将和本地阅读内容匹配的huabo ID添加到CommunityListId中 选中将推送到对应的huabo 用于显示到发布界面的已推送过的频道
	 */
	private void matchReadCommunityId(String bookId) {
		// Both lists are emptied first. They are refilled with the community ids of every reading
		// book with this book id, so a null id or no reading books leaves them empty, dropping any
		// ids carried from the excerpt.
		if(!Util.isEmpty(mReadCommunityId) || !Util.isEmpty(mCommunityListId)){
			mReadCommunityId.clear();
			mCommunityListId.clear();
		}
		if (!Util.isEmpty(mReadingBook) && bookId != null) {
			for (ReadEvent readBook : mReadingBook) {
				if (bookId.equals(readBook.getBookId())) {
					mReadCommunityId.add(readBook.getCommunityId());
				}
			}
			if (Util.noEmpty(mReadCommunityId)) mCommunityListId.addAll(mReadCommunityId);
		}
	}

	/**
	 * 设置选中书籍的书摘内容
	 */
	private void setExcerptData(BookInfo book, String isbn) {
		// Typed text is saved into the excerpt first, because setCardContent refills the card from
		// the model and would otherwise drop unsaved edits.
		updateExcerpt();
		mExcerpt.setBookId(book.getId());
		mExcerpt.setBookName(book.getBookName());
		mExcerpt.setAuthor(book.getAuthor());
		mExcerpt.setCoverUrl(book.getCoverUrl());
		mExcerpt.setIsbn(isbn);
		mCurrentCard.setCardContent(mExcerpt);
		mCurrentCard.clearEditTextFocus();
		matchReadCommunityId(book.getId());
	}

	/**
	 * 判断是否存在书摘正文、书摘感悟、书名、作者、录音等内容
	 *
	 * @return true：存在
	 */
	private boolean isWriteContent() {
		//当前卡片为空
		if (mCurrentCard == null) return false;
		// Any non-empty field or a merged recording counts as content; in original mode the head
		// author field is not checked.
		if (mOpenMode == ORIGINAL_MODE) {
			return  !TextUtils.isEmpty(mCurrentCard.getBookContent()) ||
					!TextUtils.isEmpty(mCurrentCard.getBookThought()) ||
					!TextUtils.isEmpty(mCurrentCard.getBookName()) ||
					mRecordPath != null;
		} else {
			return  !TextUtils.isEmpty(mCurrentCard.getBookContent()) ||
					!TextUtils.isEmpty(mCurrentCard.getBookThought()) ||
					!TextUtils.isEmpty(mCurrentCard.getBookName()) ||
					!TextUtils.isEmpty(mCurrentCard.getBookAuthor()) ||
					mRecordPath != null;
		}
	}

	/**
	 * 返回：有内容时弹出保存草稿或放弃内容的提示框，否则直接关闭
	 */
	private void onBack() {
		pauseRecordAndPlay();
		// The merged path is refreshed first, so a recording made since the last merge counts as
		// content.
		mRecordPath = mRecordEditorView.getMergeFilePath();
		if (Util.isLogin()) {
			if (isWriteContent()){
				if (mEditMode == EDIT_MORE) showDropTextDialog();
				else showSaveDraftsDialog();
			} else {
				// When editing a draft with no content left: a draft with audio still asks to
				// save, otherwise the excerpt is returned as the result under the INTENT_EDIT_MODE
				// key. When no card exists nothing happens.
				if (mEditMode == EDIT_DRAFTS) {
					if (mExcerpt.getAudioUri() != null) showSaveDraftsDialog();
					else if (mCurrentCard != null){
						Intent intent = new Intent();
						intent.putExtra(WriteActivity.INTENT_EDIT_MODE, mExcerpt);
						setResult(RESULT_OK, intent);
						finish();
					}
				} else finish();
			}
		} else {
			// A logged-out user cannot save drafts from here, only discard or leave.
			if (isWriteContent()) showDropTextDialog();
			else finish();
		}
	}

	private void clearTemRecord(boolean clearBuffered, boolean clearMerge) {
		// Fragments are the pieces recorded so far; the merge is the single file built from them.
		if (clearBuffered) mRecordEditorView.deleteRecordFragment();
		if (clearMerge) mRecordEditorView.deleteMergeRecord();
	}

	/**
	 * 弹出 保存草稿对话框
	 */
	private void showSaveDraftsDialog() {
		AlterDialog.showDialog(this, getString(R.string.dialog_write_save_drafts), getString(R.string.dialog_write_drafts_cancel),
				getString(R.string.dialog_write_drafts_confirm), new AlterDialog.Listener() {
			@Override
			public void onConfirm() {
				// Saving keeps the merged file, which the draft's audio URI points to, and removes
				// only the fragments.
				saveExcerptToDrafts();
				clearTemRecord(true, false);
				finish();
			}

			@Override
			public void onCancel() {
				// Discarding blocks the draft save in onStop. In drafts mode the merged file is
				// kept; otherwise it is deleted too.
				mNotSaveDrafts = true;
				if (mEditMode == EDIT_DRAFTS) clearTemRecord(true, false);
				else clearTemRecord(true, true);
				finish();
			}

			@Override
			public void OnTouchOutside() {
			}
		});
	}

	/**
	 * 弹出 放弃编辑内容对话框
	 */
	private void showDropTextDialog() {
		AlterDialog.showDialog(this, getString(R.string.dialog_write_close), new AlterDialog.Listener() {
			@Override
			public void onConfirm() {
				// Confirming the discard deletes both fragments and the merged file before
				// closing.
				mNotSaveDrafts = true;
				clearTemRecord(true, true);
				finish();
			}

			@Override
			public void onCancel() {
			}

			@Override
			public void OnTouchOutside() {
			}
		});
	}

	/***
	 * 更新Excerpt对象的各种属性，以发送。
	 */
	private void updateExcerpt() {
		// A missing card is built from the background id first, since everything below reads from
		// the card.
		if(mCurrentCard == null){
			selectCard(mExcerpt.getBgid());
		}
		mExcerpt.setContent(filterText(mCurrentCard.getBookContent()));
		mExcerpt.setPreception(filterText(mCurrentCard.getBookThought()));
		mExcerpt.setSignature(mCurrentCard.getAuthorName());
		mExcerpt.setBookName(mCurrentCard.getBookName());
		mExcerpt.setAuthor(mCurrentCard.getBookAuthor());
		mExcerpt.setContentLayout(mCurrentCard.getTypesetting());
		if (Util.isLogin()) {
			Account account = Util.getAccount();
			mExcerpt.setGender(account.getGender());
			mExcerpt.setUserIcon(account.getUserIcon());
			mExcerpt.setUserId(account.getUserId());
			mExcerpt.setUserName(account.getUserName());
			mExcerpt.setUserSign(account.getUserSign());
			mExcerpt.setUserType(account.getUserType());
		}
		// Only new excerpts get timestamps: creation time in milliseconds and the second field in
		// seconds, for example 1700000000123 ms gives 1700000000.
		if (TextUtils.isEmpty(mExcerpt.getId())) {
			mExcerpt.setCreateTime(System.currentTimeMillis());
			mExcerpt.setSectTime(System.currentTimeMillis()/1000l);
		}
		//如果卡片错误，选用默认的卡片
		if (mExcerpt.getBgid() == 0) {
			mExcerpt.setBgid(1);
		}
	}

	/**
	 * Removes every carriage return, so "a\r\nb" becomes "a\nb". The pattern is compiled once for
	 * all calls.
	 */
	private static final Pattern FILTER_PATTERN = Pattern.compile("\\r"); // Windows 换行符\r\n来源

	private String filterText(String text) {
		return FILTER_PATTERN.matcher(text).replaceAll("");
	}

	/**
	 * 设置卡片内容区域。
	 */
	private void setCardViewMode(BaseCardView currentCard) {
		if (currentCard == null) {
			return;
		}
		// Every new card gets its height, length limits and the shared watchers. Each switch
		// builds a fresh view, so each listener is attached once per card.
		currentCard.setEditBodyEnabled(true);
		currentCard.setCardMinHeight(mExcerptCardMinimumHeight);
		currentCard.setBookNameAndAuthorLengthLimit();

		currentCard.getContentEditView().addTextChangedListener(mContentEditListener);
		currentCard.getThoughtEditView().addTextChangedListener(mThoughtEditListener);
		currentCard.getContentEditView().setOnFocusChangeListener(mContentFocusChangeListener);
		currentCard.getThoughtEditView().setOnFocusChangeListener(mThoughtFocusChangeListener);

		// Book mode keeps the head read-only; in click-head, drafts and more modes tapping the
		// name or author opens the book chooser. Original mode lets the user type the head and
		// watches the title for emptiness.
		if ( mOpenMode != ORIGINAL_MODE) {
			currentCard.setMode(BaseCardView.MODE_BOOK_WRITE);
			if (mEditMode == EDIT_READ_TOGETHER || mEditMode == EDIT_CONTENT_EDIT_HEAD) {
				currentCard.setEditHeadEnabled(false);
				currentCard.setBookNameClickListener(null);
				currentCard.setBookAuthorClickListener(null);
			} else if (mEditMode == EDIT_CONTENT_CLICK_HEAD || mEditMode == EDIT_DRAFTS || mEditMode == EDIT_MORE) {
				currentCard.setEditHeadEnabled(false);
				currentCard.setBookNameClickListener(mBookInfoClickListener);
				currentCard.setBookAuthorClickListener(mBookInfoClickListener);
			}
		} else {
			currentCard.setMode(BaseCardView.MODE_ORIGINAL_WRITE);
			currentCard.setEditHeadEnabled(true);
			currentCard.setBookNameClickListener(null);
			currentCard.setBookAuthorClickListener(null);
			currentCard.getBookNameView().addTextChangedListener(mBookNameListener);
		}
		mCardContainer.addView(currentCard, getCardParams());
	}

	/**
	 * 选择对应ID的卡片样式。
	 */
	private void selectCard(int cardId) {
		// The old card is removed from the container, but mCurrentCard keeps pointing to it until
		// a new card is made. For downloaded cards this lasts until the download completes, and
		// switchExcerptCard then reads the text from the removed card.
		if (mCurrentCard != null){
			mCardContainer.removeView(mCurrentCard);
		}
		// Ids up to the factory's local maximum are built at once; higher ids show the download
		// view, and mCardImageDownloadCallback builds them later.
		if (cardId <= CardFactory.MAX_LOCAL_CARD_ID) {
			//本地卡片直接制作
			hideCardDownload();
			makeCard(cardId);
		} else {
			//需要下载卡片图片
			showCardDownload(cardId);
		}
	}

	/**
	 * 根据Id制作卡片，并切换为当前卡片。
	 */
	private void makeCard(int cardId) {
		// The excerpt's background is set here too, so every path through selectCard ends with the
		// model naming the card on screen.
		mExcerpt.setBgid(cardId);
		BaseCardView cardView = CardFactory.make(this, cardId);
		setCardViewMode(cardView);
		switchExcerptCard(cardView);
	}

	/**
	 * 开始显示卡片加载中布局，并开始加载卡片的图片
	 */
	private void showCardDownload(int cardId) {
		CardInfo cardInfo = CardInfoStorage.getInstance().getCardInfo(cardId);
		//显示加载中
		if (mDynamicCardDownload == null) {
			mDynamicCardDownload = new DynamicCardDownload(this);
			mDynamicCardDownload.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			mDynamicCardDownload.setDownloadCompleteCallback(mCardImageDownloadCallback);
			mCardContainer.addView(mDynamicCardDownload);
		} else {
			mDynamicCardDownload.setVisibility(View.VISIBLE);
		}
		//下载图片
		if (cardInfo == null) {
			//卡片信息没有缓存到本地时只按ID下载
			mDynamicCardDownload.startDownloadCardImage(cardId);
		} else {
			mDynamicCardDownload.startDownloadCardImage(cardId, cardInfo.allImageUrlList());
		}
	}

	/**
	 * 隐藏卡片下载中的布局
	 */
	private void hideCardDownload() {
		if (mDynamicCardDownload != null) {
			mDynamicCardDownload.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 判断是否在卡片下载中
	 */
	private boolean isShowCardDownload() {
		return ViewUtil.isShow(mDynamicCardDownload);
	}

	private ViewGroup.LayoutParams getCardParams() {
		return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	/**
	 * 切换卡片并隐藏掉之前的卡片。
	 *
	 * @param newCardView 新的书摘卡View
	 */
	private void switchExcerptCard(BaseCardView newCardView) {
		if (mCurrentCard != null) {
			mCurrentCard.setVisibility(View.GONE);
			// The outgoing card's text is copied into the model before the new card is filled from
			// it; this copy is not filtered for carriage returns. An empty signature becomes the
			// default author name.
			mExcerpt.setContent(mCurrentCard.getBookContent());
			mExcerpt.setPreception(mCurrentCard.getBookThought());
			if (TextUtils.isEmpty(mCurrentCard.getAuthorName())) {
				mExcerpt.setSignature(CardTool.getDefaultAuthorName(this));
			} else {
				mExcerpt.setSignature(mCurrentCard.getAuthorName());
			}
			mExcerpt.setBookName(mCurrentCard.getBookName());
			mExcerpt.setAuthor(mCurrentCard.getBookAuthor());
			mExcerpt.setContentLayout(mCurrentCard.getTypesetting());
			setDefaultTitleBar();
		}
		setCurrentCard(newCardView);
	}

	/**
	 * 配置新的卡片样式并显示，如果需要随机切换卡片，则对其内容焦点聚焦。
	 */
	private void setCurrentCard(BaseCardView card) {
		mCurrentCard = card;
		mCurrentCard.setCardContent(mExcerpt);
		mCurrentCard.setVisibility(View.VISIBLE);
		 // 显键盘且点击了随机卡片则自动聚焦
		if (isRandomCard && mShowSoftKeyboard) {
			requestFocus();
			isRandomCard = false;
		} else {
			mCardScrollView.scrollTo(0, 0); //每次在选择卡片的时候，将滚动容器重置在顶部
			mCurrentCard.clearEditTextFocus();
		}
	}

	/**
	 * 对之前编辑的输入框进行聚焦，一般换卡后，被聚焦。
	 */
	private void requestFocus() {
		// The cursor is put at the end of the restored field's text.
		if (mCurrentFocusView == EDIT_CONTENT_VIEW) {
			EditText bookContent = mCurrentCard.getContentEditView();
			bookContent.requestFocus();
			bookContent.setSelection(bookContent.getText().length());
		} else if (mCurrentFocusView == EDIT_THOUGHT_VIEW) {
			EditText bookThought = mCurrentCard.getThoughtEditView();
			bookThought.requestFocus();
			bookThought.setSelection(bookThought.getText().length());
		}
	}

	/***
	 * 显示页码的Dialog
	 */
	private ExcerptPageNumberDialog showPageDialog() {
		// The page number and content type go to the model only when the input completes; the
		// button text changes with them.
		return DialogUtil.showExcerptPageNumber(this, mExcerpt.getBookPage(), mExcerpt.getContentType(),
				new ExcerptPageNumberDialog.OnNumberInputCompleteListener() {
		   @Override
		   public void onNumberInputComplete(int number, int contentType) {
			   setPageButton(number);
			   mExcerpt.setBookPage(number);
			   mExcerpt.setContentType(contentType);
		   }
		});
	}

	/**
	 * 页码的按钮UI设置，负责内容设置。
	 */
	private void setPageButton(int number) {
		// Any negative number shows the empty-page label; 0 shows "0".
		if(number > -1){
			mBtnPage.setText(String.valueOf(number));
		} else {
			mBtnPage.setText(R.string.activity_write_page_empty);
		}
	}

	/**
	 * 显示发表界面，验证书摘内容是否合法
	 */
	private void showSendExcerptDialog() {
		// Over-long text blocks the sheet with a toast, checked with the same limits as the
		// counter.
		if (Util.textLength(mCurrentCard.getContentEditView().getText()) > mMaxContentLength ||
				Util.textLength(mCurrentCard.getThoughtEditView().getText()) > mMaxThoughtLength) {
			ToastUtil.show(R.string.identify_text_overshoot);
			return;
		}
		mBtnSend.setEnabled(false);//避免发布后或弹出对话框后动画消失后再次响应，再次弹出对话框
		mCurrentCard.clearEditTextFocus();
		Util.hideSoftInput(this, mMainContainer);
		// The model is brought up to date before the card picture is drawn, so the preview bitmap
		// matches what is sent.
		updateExcerpt();//更新发布的书摘数据。
		Bitmap bitmap = mExcerptPicture.createCardPicture(mExcerpt, true); //创建卡片图片
		mReleaseChannelsView.startUpReleaseViewAnimation();
		mReleaseChannelsView.setChannelsViewData(bitmap, mExcerpt, mCommunityListId, mReadCommunityId);
		mReleaseChannelsView.setOnDismissListener(mSendDismissListener);
		mReleaseChannelsView.setOnSendListener(mSendListener);
	}

	/**
	 * 验证内容是否合法，如果没填完内容，弹出提示框。
	 */
	private boolean passVerifyText() {
		// Checks run in order: head name, head author, content, then in book mode the signature.
		// The first empty one shows its tip and stops.
		if (mCurrentCard == null) {
			return false;
		} else if (TextUtils.isEmpty(mCurrentCard.getBookName())) {
			AlterDialog.showDialog(this, getHeadNameEmtpyTip(), "", getString(R.string.known), null);
			return false;
		} else if (TextUtils.isEmpty(mCurrentCard.getBookAuthor())) {
			AlterDialog.showDialog(this, getHeadAuthorEmtpyTip(), "", getString(R.string.known), null);
			return false;
		} else if (TextUtils.isEmpty(mCurrentCard.getBookContent())) {
			AlterDialog.showDialog(this, getBodyCotentEmtpyTip(), "", getString(R.string.known), null);
			return false;
		}
		if (mOpenMode != ORIGINAL_MODE && TextUtils.isEmpty(mCurrentCard.getAuthorName())) {
			AlterDialog.showDialog(this, getAuthorEmtpyTip(), "", getString(R.string.known), null);
			return false;
		}
		return true;
	}

	private String getAuthorEmtpyTip() {
		// Returns the same tip in every open mode.
		switch (mOpenMode) {
			case NORMAL_MODE:
			default:
				break;
		}
		return "请填写姓名";
	}

	private String getHeadNameEmtpyTip() {
		switch (mOpenMode) {
			case NORMAL_MODE:
				return "请填写书名";
			case ORIGINAL_MODE:
				return "请输入标题";
			default:
				return "请填写书名";
		}
	}

	private String getHeadAuthorEmtpyTip() {
		switch (mOpenMode) {
			case NORMAL_MODE:
				return "请填写作者名";
			case ORIGINAL_MODE:
				return "请输入作者名";
			default:
				return "请填写作者名";
		}
	}

	private String getBodyCotentEmtpyTip() {
		switch (mOpenMode) {
			case NORMAL_MODE:
				return "请填写书摘内容";
			case ORIGINAL_MODE:
				return "请输入正文";
			default:
				return "请填写书摘内容";
		}
	}

	/**
	 * 延迟弹出登录框
	 */
	private void delayShowLoginDialog() {
		MyAppContext.HANDLER.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The login dialog opens 500 ms later with mLoginListener, whose success path
				// leads to delayShowSendExcerptDialog.
				DialogUtil.showLogin(WriteActivity.this, mLoginListener);
			}
		}, 500);
	}

	/***
	 * 登录后延迟加载在读的书籍
	 */
	private void delayShowSendExcerptDialog() {
		MyAppContext.HANDLER.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The marker must be set before loadActiveBook, whose response checks and clears
				// it.
				mFirstLogin = DELAY_SHOW_SEND_EXCERPT;
				loadActiveBook();
			}
		}, 500);
	}

	private void getBookIdMessage() {
		// Looks the book up by the excerpt's name and author and matches community ids for the
		// returned book. This call uses sendRequest, not the auto-cancelling variant.
		sendRequest(new GetBookInfoMessage(mExcerpt.getBookName(), mExcerpt.getAuthor()),
				new RequestErrorAlertListener<GetBookIdResult>() {

					@Override
					public void success(GetBookIdResult result) {
						super.success(result);
						matchReadCommunityId(result.getBook().getId());
					}
				});
	}

	/**
	 * 保存草稿
	 */
	private void saveExcerptToDrafts() {
		// Status -200 is set before the local save. A merged recording becomes the draft's audio;
		// a previously loaded recording that has since been removed is cleared.
		mExcerpt.setStatus(-200);
		mRecordPath = mRecordEditorView.getMergeFilePath();
		if (mRecordPath != null) {
			mExcerpt.setAudioUri(mRecordPath);
			mExcerpt.setDuration(mRecordEditorView.getRecordCompleteTime() / 1000);
			mExcerpt.setPointcut(Util.integerConvertString(mRecordEditorView.getRecordFragmentTime()));
		} else if (mIsInitRecord) {
			mExcerpt.setAudioUri(null);
			mExcerpt.setDuration(0);
			mExcerpt.setPointcut(null);
		}
		updateExcerpt();
		// A book excerpt with no book id is stored with book id "-1".
		if (mOpenMode == NORMAL_MODE && TextUtils.isEmpty(mExcerpt.getBookId())) {
			//本地化手书内容
			mExcerpt.setBookId("-1");
		}
		DbHelper.sendExcerpt(mExcerpt, new DbHelper.Callback<Excerpt>() {
			@Override
			public void result(Excerpt excerpt) {
				// The saved row is kept for onRestart; the event carries mExcerpt with
				// STATUS_FAILURE and MODE_PUBLIC.
				mDraftExcerpt = excerpt;
				postBusEvent(new BusSendExcerptEvent(BusSendExcerptEvent.STATUS_FAILURE, BusSendExcerptEvent.MODE_PUBLIC, mExcerpt));
			}
		});
	}

	/**
	 * 发送书摘
	 */
	private void sendExcerpt() {
		// Re-entry is ignored until a failure path resets mSendingExcerpt or the activity
		// finishes.
		if(mSendingExcerpt) return;
		mSendingExcerpt = true;
		if (mEditMode == WriteActivity.EDIT_READ_TOGETHER) mExcerpt.setTogetherExcerpt(true);
		mRecordPath = mRecordEditorView.getMergeFilePath();
		Logger.i(TAG, "发送参数：" + "mEditMode：" + mEditMode + "  mRecordPath: " + mRecordPath + "  AudioUri: " + mExcerpt.getAudioUri() + " mIsInitRecord: " + mIsInitRecord);
		// 草稿或者更多编辑过来的书摘
		if (mEditMode == WriteActivity.EDIT_MORE || mEditMode == WriteActivity.EDIT_DRAFTS) {
			String audioUri = mExcerpt.getAudioUri();
			if (mRecordPath == null) {
				if (mIsInitRecord) {
					mExcerpt.setAudioUri(null);
					mExcerpt.setDuration(0);
					mExcerpt.setPointcut(null);
					sendExcerptHelper(mExcerpt);
				} else if (!TextUtils.isEmpty(audioUri) && audioUri.contains(".amr")) {
					// 本地的amr录音需要上传
					mRecordPath = mExcerpt.getAudioUri();
					mRecordEditorView.setMergeFilePath(mRecordPath);
					sendUploadTokenMessage();
				} else {
					//草稿删除了录音
					sendExcerptHelper(mExcerpt);
				}
			} else {
				// With a merged recording, a more-menu excerpt whose file path has not changed is
				// sent without uploading; every other case uploads.
				if (mRecordEditorView.isOriginalPath() && mEditMode == WriteActivity.EDIT_MORE) {
					// 更多编辑界面的书摘如果没有录音文件和文件名不改变直接发送
					sendExcerptHelper(mExcerpt);
				} else sendUploadTokenMessage();
			}
		} else if (mRecordPath == null) {
			// 当录音文件为空并且不是更多编辑和草稿的书摘不需要发送录音token
			sendExcerptHelper(mExcerpt);
		} else sendUploadTokenMessage();
	}

	private void sendExcerptHelper(Excerpt excerpt) {
		// An author value containing ".amr" stops the send with a toast and releases the guard.
		if (excerpt.getAuthor() != null && excerpt.getAuthor().contains(".amr")) {
			mSendingExcerpt = false;
			ToastUtil.show("路径错误");
			return;
		}
		// updateExcerpt refreshes mExcerpt; every caller passes mExcerpt, so the status and book
		// id below go on the updated model.
		updateExcerpt();
		//发送OK的书摘
		excerpt.setStatus(200);
		if(mOpenMode == NORMAL_MODE && TextUtils.isEmpty(excerpt.getBookId())){
			//本地化手书内容
			excerpt.setBookId("-1");
		}
		// Temporary recordings are deleted before the local save; any upload has already finished
		// by this point.
		clearTemRecord(true, true); // 清除本地录音文件及合并后的文件
		//保存书摘，并添加到添加书摘队列中
		DbHelper.sendExcerpt(excerpt, new DbHelper.Callback<Excerpt>() {

			@Override
			public void result(Excerpt excerpt) {
				// The saved excerpt is handed to the send queue only in the database callback,
				// while the finish event and finish() below do not wait for it.
				SendExcerptManager.getInstance().put(excerpt);
			}
		});
		//结束当前页，返回到上级界面
		postBusEvent(new BusFinishActivityEvent(BusFinishActivityEvent.SEND_EXCERPT));
		if (mReleaseChannelsView.isRunning()) mReleaseChannelsView.stopSendLoadBar();
		finish();
	}

	public void sendUploadTokenMessage() {
		// A missing merged file stops the send with a toast and releases the guard, so the user
		// can undo a segment and record again.
		if (mRecordEditorView.isExist()) {
			mReleaseChannelsView.startSendLoadBar();
			sendAutoCancelRequest(new UploadFileTokenMessage(UploadFileTokenMessage.UPLOAD_RECORD), mGetUploadTokenListener);
		} else {
			mSendingExcerpt = false;
			ToastUtil.show("录制出错，请撤销一段后重新录制");
			Logger.i(TAG, mRecordPath);
		}
	}

	@Override
	protected void initSubscribe() {
		super.initSubscribe();
		this.subscribeBusEvent(BusUserStatusEvent.class, new Consumer<BusUserStatusEvent>() {
			@Override
			public void accept(BusUserStatusEvent userStatusEvent) throws Exception {
				// On login the buy-all panel and price are refreshed, the favourites block is
				// inserted at the front if the first type is not "0", and default names are
				// replaced with the user name.
				if(userStatusEvent.getStatus() == BusUserStatusEvent.STATUS_LOGIN){
					if (mIsPayBlock) {
						mBuyAllContainer.setVisibility(View.VISIBLE);
					}
					mBuyAllContainer.loadCardTotalPrice();
					if(!"0".equals(mCardTypeAdapter.getDataList().get(0).getId())){
						mCardTypeAdapter.getDataList().add(0, DefaultCard.getLocalFixedBlock());
						mCardTypeAdapter.notifyDataSetChanged();
					}
					Account account = Util.getAccount();
					if(CardTool.getDefaultAuthorName(WriteActivity.this).equals(mCurrentCard.getAuthorName())) {
						mCurrentCard.setAuthorName(account.getUserName());
					}
					// In original mode an empty or default head author also becomes the user name.
					if (mOpenMode == ORIGINAL_MODE &&
							(TextUtils.isEmpty(mCurrentCard.getBookAuthor()) ||
									CardTool.getDefaultAuthorName(WriteActivity.this)
											.equals(mCurrentCard.getBookAuthor()))) {
						mCurrentCard.setHeadAuthorText(account.getUserName());
					}
					//刷新卡片
					refreshCardButton();
					//登录后发送未登录时缓存的文本
					String assistantNotLogin = CacheBean.getInstance().getString(getActivity(), "CacheNotLoggedAssistantText");
					if(!TextUtils.isEmpty(assistantNotLogin)){
						CacheBean.getInstance().putString(getActivity(), "CacheNotLoggedAssistantText", "");
						Volley.add(RequestFactory.create(new SendClipboardTextMessage(assistantNotLogin)));
					}
				}
			}
		});
		//解锁卡
		this.subscribeBusEvent(BusSyncUnlockCardEvent.class, new Consumer<BusSyncUnlockCardEvent>() {
			@Override
			public void accept(BusSyncUnlockCardEvent busSyncUnlockCardEvent) throws Exception {
				refreshCardButton();
			}
		});
		//互斥付费完成
		this.subscribeBusEvent(BusUnlockCardEvent.class, new Consumer<BusUnlockCardEvent>() {
			@Override
			public void accept(BusUnlockCardEvent busUnlockCardEvent) throws Exception {
				// Only unlock events of type 9 refresh the buttons and hide the buy-all panel.
				if (busUnlockCardEvent.getType() == 9) {
					//刷新卡片
					refreshCardButton();
					//隐藏付费模块
					mBuyAllContainer.hideBuyAllBgView();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A search result becomes a BookInfo for setExcerptData, with no ISBN, and is also added
		// to the chooser's reading list.
		if (requestCode == REQUEST_SEARCH_BOOK && resultCode == RESULT_OK) {
			BookData Book = data.getParcelableExtra("ResultSearchBook");
			if (Book != null) {
				BookInfo bookInfo = new BookInfo();
				bookInfo.setId(Book.getBookId());
				bookInfo.setBookName(Book.getBookName());
				bookInfo.setAuthor(Book.getAuthor());
				bookInfo.setCoverUrl(Book.getCoverUrl());
				setExcerptData(bookInfo, null);
				mWriteChooseBookView.addReadBook(bookInfo);
			}
		}
	}

	/**
	 * 刷新卡片
	 */
	protected void refreshCardButton() {
		// The unlock state is re-read before redrawing, so the lock marks follow the latest
		// unlocks.
		initUnlockCard();
		mCardButtonAdapter.notifyDataSetChanged();
	}


	@Override
	protected void onDestroy() {
		// Pending handler messages are dropped and the record listener detached; the bottom views
		// are nulled, so later callbacks that check for null do nothing.
		mHandler.removeCallbacksAndMessages(null);
		mRecordEditorView.setOnRecordListener(null);
		mBuyAllContainer = null;
		mBottomRecordView = null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always goes through onBack and is consumed here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	static class MHandler extends Handler{

		/**
		 * Holds the activity weakly, so a queued message does not keep a destroyed activity alive;
		 * a null reference or a nulled view skips the work.
		 */
		private final WeakReference<WriteActivity> mRef;

		MHandler(WriteActivity activity) {
			mRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			WriteActivity activity = mRef.get();
			if (activity != null && activity.mBottomRecordView != null) {
				// Stops the download animation using the split times the recorder read from the
				// excerpt's pointcut.
				activity.mBottomRecordView.stopDownloadAnimation(activity.mRecordEditorView.getSplitTime());
			}
		}
	}

	public void initExcerptRecord(final Excerpt excerpt) {
		// A local path is loaded directly; an http URI is downloaded through the voice file
		// manager first. Both paths end in subRecord, which marks the record changed.
		mVoiceFileManager = ChatVoiceFileManager.getInstance();
		mBottomRecordView.startDownloadAnimation();
		if (!excerpt.getAudioUri().contains("http")) {
			subRecord(new File(excerpt.getAudioUri()), excerpt);
			mIsUpdateRecord = true;
		} else {
			mVoiceFileManager.download(this, excerpt.getAudioUri(), 1, new ChatVoiceFileManager.DownloadListener() {
				@Override
				public void start() {
					//开始下载
				}
				@Override
				public void complete() {
					subRecord(mVoiceFileManager.getFile(getActivity(), excerpt.getAudioUri()), excerpt);
					mIsUpdateRecord = true;
				}
				@Override
				public void fail() {
					// A failed download only stops the animation; mIsInitRecord stays false, so
					// the next tap on the record tab tries again.
					if (mBottomRecordView != null) mBottomRecordView.stopDownloadAnimation(null);
				}
			});
		}
	}

	private void subRecord(final File file, final Excerpt excerpt) {
		// A missing file shows a toast and stops the animation without touching recorder state.
		if (!file.exists()) {
			ToastUtil.show("文件没有找到");
			if (mBottomRecordView != null) mBottomRecordView.stopDownloadAnimation(null);
			return;
		}
		MyAppContext.EXECUTOR_SERVICE.execute(new Runnable() {
			@Override
			public void run() {
				// The recorder is set up on the executor thread from the file and pointcut.
				// mIsInitRecord is set there too, and the main thread is told through mHandler.
				mRecordEditorView.initOutputFilePath(file, excerpt.getPointcut());
				mIsInitRecord = true;
				mHandler.sendMessage(new Message());
			}
		});
	}

	private void pauseRecordAndPlay() {
		// Both recording and playback are paused; used before dialogs, sending, leaving and
		// onPause.
		mBottomRecordView.pauseRecord();
		mBottomRecordView.pausePlay();
	}

	/***************************************************************************
	 ************************************************ 语音卡片录制用的事件 ********************************************** 
	 ************************************************************************/
	/**
	 * 录音文件下载管理
	 */
	private ChatVoiceFileManager mVoiceFileManager;

	/**
	 * Handles the first page of a type. Data is shown only if the type is still selected but is
	 * always cached; error and failure fall back to cached or built-in buttons.
	 */
	class NewCardListener extends RequestErrorAlertListener<GetCardButtonResult> {

		private String mTypeId;

		public NewCardListener(String cardTypeId) {
			mTypeId = cardTypeId;
		}

		@Override
		public void success(GetCardButtonResult result) {
			super.success(result);

			List<CardInfo> cardButtonList = result.getExcerptBGList();
			String cursor = result.getPagecursor();
			// Shows the page only while its type is still selected; "-1" as the cursor turns
			// load-more off.
			if (mTypeId != null && mTypeId.equals(mSelectCardTypeId)) {
				mCardButtonAdapter.setDataList(cardButtonList);
				mCardButtonAdapter.notifyDataSetChanged();
				// 将"-1"作为没有更多数据的标记
				mCardButtonLoadMoreHelper.hasMoreData(!"-1".equals(cursor));
			}
			saveCardButtonData(mTypeId, cardButtonList, cursor);
		}

		@Override
		public void error(VolleyError error) {
			super.error(error);
			loadCache();
		}

		@Override
		public void failure(FailureResult failureResult) {
			super.failure(failureResult);
			loadCache();
		}

		private void loadCache() {
			// Falls back to the stored list for the type, then to the built-in block with the same
			// name as the type list entry. If neither matches, the list is set to null.
			List<CardInfo> lastButtonList = CardInfoStorage.getInstance().getCardInfoList(mTypeId);
			if (Util.isEmpty(lastButtonList)) {
				//缓存中没有该卡包的列表时，按卡包名查找
				String oldCardName = "";
				for (CardType cardType : mCacheCardTypeList.getCardTypeList()) {
					if (cardType.getId().equals(mTypeId)) {
						oldCardName = cardType.getBlockName();
						break;
					}
				}
				//去匹配默认的卡片
				for (CardType cardType : DefaultCard.getDefaultBgBlockList()) {
					if (cardType.getBlockName().equals(oldCardName)) {
						lastButtonList = CardInfoStorage.getDefaultButtonData(cardType.getId());
						break;
					}
				}
			}
			mCardButtonAdapter.setDataList(lastButtonList);
			mCardButtonAdapter.notifyDataSetChanged();
		}

		@Override
		public void finish() {
			// Whatever the outcome, the progress bar started in loadNewCardButtonList stops and
			// the list becomes visible.
			mCardButtonProgressBar.stop();
			mCardButtonList.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * One load-more page; finish releases the helper's loading state on success and failure alike.
	 */
	class MoreCardListener extends RequestErrorAlertListener<GetCardButtonResult> {

		private String mTypeId;

		public MoreCardListener(String cardTypeId) {
			mTypeId = cardTypeId;
		}
		
		@Override
		public void success(GetCardButtonResult result) {
			super.success(result);
			setMoreCard(mTypeId, result.getExcerptBGList(), result.getPagecursor());
		}

		@Override
		public void finish() {
			super.finish();
			mCardButtonLoadMoreHelper.loadMoreCompleted();
		}
	}

	/**
	 * One page of the full fetch started when the unlock dialog opens. Each success caches the
	 * page, posts its locked cards and requests the next page, ending when the stored cursor is
	 * "-1".
	 */
	class LoadAllMoreCardListener extends RequestErrorAlertListener<GetCardButtonResult> {

		private String mTypeId;

		public LoadAllMoreCardListener(String cardTypeId) {
			mTypeId = cardTypeId;
		}

		@Override
		public void success(GetCardButtonResult result) {
			super.success(result);
			setMoreCard(mTypeId, result.getExcerptBGList(), result.getPagecursor());
			//发送锁定的卡片列表
			sendLockList(result.getExcerptBGList());
			//获取所有的卡片列表
			loadAllMoreCardButtonList(mTypeId);
		}

		/**
		 * 发送锁定的卡片列表，进行追加
		 */
		private void sendLockList(List<CardInfo> cardButtonList) {
			// Only cards the unlock dialog would list, locked and not another timed card, are
			// appended; an empty result posts nothing.
			if (Util.isEmpty(cardButtonList))return;
			ArrayList<CardInfo> lockList = new ArrayList<>();
			for(CardInfo cardInfo : cardButtonList){
				if(!noCurrentCountdown(cardInfo) && isLockCard(cardInfo)){
					lockList.add(cardInfo);
				}
			}
			if(Util.noEmpty(lockList)){
				WriteActivity.this.postBusEvent(new BusLockCardListAppendEvent(lockList));
			}
		}

		@Override
		public void finish() {
			super.finish();
			mCardButtonLoadMoreHelper.loadMoreCompleted();
		}
	}

}
