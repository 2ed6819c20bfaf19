/*
 * Shows one community's feed in a RecyclerView with three header rows (info, reading activity, an
 * All/Recommended filter bar) and a filler footer. Pages load through cursor-based requests whose
 * listeners fill the adapter, merge locally stored failed graphic posts and update the
 * membership-dependent buttons. The enabled state of the filter views doubles as the mode flag:
 * the selected filter is disabled, so !mAllTitle.isEnabled() means the full feed is showing, and
 * that flag picks the request that refresh and load-more send. Event-bus subscriptions keep the
 * list, the reading-activity state and the counts in step with changes made elsewhere. A publish
 * button opens an animated menu of create actions, and scrolling swaps between two top bars while
 * sliding the bottom buttons.
 */
package com.torlaria.teldalio.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.MessageRequest;
import com.torlaria.android.bean.FailureResult;
import com.torlaria.android.log.Logger;
import com.torlaria.android.view.AlterDialog;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.AddCommunityListener;
import com.torlaria.teldalio.abstracts.listeners.OnExcerptGuideVisibleListener;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.abstracts.listeners.SimpleAnimatorListener;
import com.torlaria.teldalio.activity.fragment.FullSizeImageFragment;
import com.torlaria.teldalio.adapter.CommunityContentAdapter;
import com.torlaria.teldalio.adapter.HeaderViewRecyclerAdapter;
import com.torlaria.teldalio.app.CacheHelper;
import com.torlaria.teldalio.app.DbHelper;
import com.torlaria.teldalio.bus.event.BusBestExcerptEvent;
import com.torlaria.teldalio.bus.event.BusChangeExcerptEvent;
import com.torlaria.teldalio.bus.event.BusDeleteExcerptEvent;
import com.torlaria.teldalio.bus.event.BusJoinCommunityEvent;
import com.torlaria.teldalio.bus.event.BusKickedOutCommunityMemberEvent;
import com.torlaria.teldalio.bus.event.BusQuitCommunityEvent;
import com.torlaria.teldalio.bus.event.BusRePostExcerptEvent;
import com.torlaria.teldalio.bus.event.BusReadEvent;
import com.torlaria.teldalio.bus.event.BusRewardManagerEvent;
import com.torlaria.teldalio.bus.event.BusSendExcerptEvent;
import com.torlaria.teldalio.bus.event.BusSendGraphicEvent;
import com.torlaria.teldalio.bus.event.BusUpdateCommunityEvent;
import com.torlaria.teldalio.bus.event.BusUserStatusEvent;
import com.torlaria.teldalio.dialog.CommunityStatisticsDialog;
import com.torlaria.teldalio.dialog.PostscriptDialog;
import com.torlaria.teldalio.manager.MessageUnreadManager;
import com.torlaria.teldalio.manager.PlayerManager;
import com.torlaria.teldalio.model.CommunityInfo;
import com.torlaria.teldalio.model.CommunityItem;
import com.torlaria.teldalio.model.CommunityPost;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.model.ExpenseCalendar;
import com.torlaria.teldalio.model.GraphicExcerpt;
import com.torlaria.teldalio.model.ReadEntity;
import com.torlaria.teldalio.model.ReadEvent;
import com.torlaria.teldalio.model.message.AddCommunityMessage;
import com.torlaria.teldalio.model.message.CheckAddCommunityMessage;
import com.torlaria.teldalio.model.message.CheckLetUsReadStopMessage;
import com.torlaria.teldalio.model.message.GetCommunityContentMessage;
import com.torlaria.teldalio.model.message.GetCommunityFavoriteExcerptListMessage;
import com.torlaria.teldalio.model.message.GetUserWalletMessage;
import com.torlaria.teldalio.model.message.SendReadEventFinishMessage;
import com.torlaria.teldalio.model.result.AddCommunityResult;
import com.torlaria.teldalio.model.result.CheckLetUsReadStopResult;
import com.torlaria.teldalio.model.result.GetBookExcerptListResult;
import com.torlaria.teldalio.model.result.GetCommunityContentResult;
import com.torlaria.teldalio.model.result.GetUserWalletResult;
import com.torlaria.teldalio.model.result.SendReadEventFinishResult;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.DialogUtil;
import com.torlaria.teldalio.util.DisplayUtil;
import com.torlaria.teldalio.util.PullToRefreshUIHandler;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.util.ViewUtil;
import com.torlaria.teldalio.widget.BasicLoadMoreHelper;
import com.torlaria.teldalio.widget.CommunityContentInfoHeader;
import com.torlaria.teldalio.widget.CommunityContentReadHeadView;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.torlaria.teldalio.widget.PullToRefreshHeaderView;
import com.torlaria.teldalio.widget.TipsLoadMoreHelper;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 社群内容页面。
 */
public class CommunityContentActivity extends BaseSwipeBackActivity {
	
	/**
	 * Also handed to the adapter as its tag; BusChangeExcerptEvent instances carrying this same
	 * tag are skipped in initSubscribe.
	 */
	public static final String TAG = "CommunityContentActivity";

	/**
	 * Intent extra keys read in onCreate when the activity is not opened by an ACTION_VIEW intent.
	 */
	public static final String INTENT_COMMUNITY_ITEM = "IntentCommunityItem";
	public static final String INTENT_SHOW_READ_ID = "IntentReadBookId";
	public static final String INTENT_IS_FOR_CREATE = "IntentIsForCreate";

	public static final String INTENT_RECOMMEND_JUMP = "IntentRecommendJump";

	@Bind(R.id.community_progressbar) protected LoadProgressBar mProgressBar;

	/**
	 * 顶部.
	 */
	@Bind(R.id.community_btn_back)			protected View mBtnBack;
	@Bind(R.id.community_title)				protected TextView mCommunityName;
	@Bind(R.id.community_btn_more)			protected View mBtnMore;
	@Bind(R.id.community_btn_assessor) 		protected TextView mBtnAssess;
	@Bind(R.id.community_btn_join) 			protected TextView mBtnJoin;
	@Bind(R.id.community_btn_top_statistics) protected View mBtnTopStatistics;
	/**
	 * 顶部，关于过滤。
	 */
	@Bind(R.id.community_filter_nav_container) 				View mNavigationBtn;
	@Bind(R.id.community_content_filter_nav_all) 			View mNavFilterAll;
	@Bind(R.id.community_content_filter_nav_recommend) 		View mNavFilterRecomment;
	@Bind(R.id.community_content_filter_top_banner) 		View mTopContentBanner;
	@Bind(R.id.community_content_filter_top_all) 			TextView mTopAll;
	@Bind(R.id.community_content_filter_top_recommend) 		TextView mTopRecommend;
	/**
	 * 中间内容。
	 */
	@Bind(R.id.community_list) 				protected RecyclerView mCommunityList;
	@Bind(R.id.community_not_join_show_minimum_count) protected View mNotJoinShowMimimumCount;

	@Bind(R.id.community_btn_group_chat_container) protected View mGroupChatContainer;

	@Bind(R.id.community_list_refresh_container) protected PtrFrameLayout mPullToRefreshContainer;

	@Bind(R.id.community_not_join_tips) 	protected View mNotJoinTips;

	/**
	 * 底部右下角，关于群聊
	 */
	@Bind(R.id.community_btn_group_chat) protected ImageView mBtnGroupChat;
	@Bind(R.id.community_btn_group_chat_dot) protected TextView mGroupChatRedDot;
	/**
	 * 底部
	 */
	@Bind(R.id.community_btn_bottom_statistics) protected View mBtnBottomStatistics;

	/*
	 * 底部发布按钮
	 */
	@Bind(R.id.community_publish_group) protected ViewGroup mPublishContainer;
	@Bind(R.id.community_publish) protected ImageView mBtnPublish;
	@Bind(R.id.community_publish_center) ImageView mBtnCenter;
	@Bind(R.id.community_create_background) protected View mCreateGroupBackground;
	@Bind(R.id.community_publish_divider) View mPublishDivider;
	@Bind(R.id.community_read_divider) View mReadDivider;

	@Bind(R.id.community_create_original) protected ImageView mBtnCreateOriginal;
	@Bind(R.id.community_create_graphic) protected ImageView mBtnCreateGraphic;
	@Bind(R.id.community_create_excerpt) protected ImageView mBtnCreateExcerpt;
	@Bind(R.id.community_create_shoot) protected ImageView mBtnCreateShoot;
	@Bind(R.id.community_launch_action_first_btn) protected ImageView mBtnReadingFirst;
	@Bind(R.id.community_launch_action_second_btn) protected ImageView mBtnReadingSecond;

	/**
	 * Views built in code for the filter bar header and the filler footer rather than bound from
	 * the layout.
	 */
	private LinearLayout mFilterTitle;
	private TextView mAllTitle;
	private TextView mRecommendTitle;
	private ImageView mRecommendGuide;
	private FrameLayout mEmptyView;

	/**
	 * Base animation step in milliseconds; the durations below are multiples of it, so
	 * FRAME_DURATION * 8 gives 336 ms and FRAME_DURATION * 2 gives 84 ms.
	 */
	public static final int FRAME_DURATION = 42;
	/**
	 * Estimated minimum row heights in dp for each post type, summed by fillEmptyView to judge
	 * whether the feed fills the screen; reader-member rows reuse TYPE_REWARD_MIN_HEIGHT.
	 */
	public static final int TYPE_GRAPHIC_NOT_PIC_MIN_HEIGHT = 110;
	public static final int TYPE_GRAPHIC_HAS_PIC_MIN_HEIGHT = 322;
	public static final int TYPE_REWARD_MIN_HEIGHT = 61;
	public static final int TYPE_READ_END_MIN_HEIGHT = 155;
	public static final int TYPE_EXCERPT_MIN_HEIGHT = 547;
	public static final int TYPE_REMIND_LEADER_MIN_HEIGHT = 103;

	private CommunityContentAdapter mAdapter;
	/**
	 * Graphic posts whose upload failed, keyed by their local primary key; SparseArray keeps its
	 * keys ascending, and convertArrayToList reads them back in descending order.
	 */
	private SparseArray<CommunityPost> mFailureArray = new SparseArray<>();
	private CommunityContentInfoHeader mInfoHeader;
	private CommunityContentReadHeadView mReadHeadView;
	private LinearLayoutManager mLayoutManager;
	private CommunityItem mCommunityItem;
	private CommunityInfo mCommunityInfo;
	private String mPageCursor;//翻页参数，当他等于-1时，代表到底了，否则继续加载
	/**
	 * When set by the intent, each successful full refresh opens the read info dialog for this id
	 * instead of the statistics dialog.
	 */
	private String mShowReadId;
	private float mBottomMaxScrollY;//底部按钮隐藏时向下移动的距离

	private int mMember;//群成员状态
	private int mCommunityType;

	/**
	 * True while a top-bar swap animation runs, so scroll callbacks do not start a second swap on
	 * top of it.
	 */
	private boolean mIsAnimation;
	/**
	 * Updated on every scroll; together with mCanPull it decides whether pull-to-refresh may
	 * start.
	 */
	private boolean mIsListTop = true;
	/**
	 * Cleared while the reading head view reports that it is scrolling, which also turns off
	 * pull-to-refresh and swipe-back.
	 */
	private boolean mCanPull = true;

	/**
	 * Set from the intent; when true, the statistics dialog is not opened automatically after a
	 * load.
	 */
	private boolean mIsForCreate = false;
	private View mFirstJoinTips;
	private BasicLoadMoreHelper mLoadMoreHelper;
	private HeaderViewRecyclerAdapter mHeaderAdapter;

	/**
	 * Two entry paths exist. A VIEW intent carries only the community id as a query parameter,
	 * passed through Util.decoderBASE64Parameter. The normal path receives a full CommunityItem
	 * plus an optional read id and create flag. Either way, initContentView then builds the list
	 * and starts the first load.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_community);
		if(Intent.ACTION_VIEW.equals(getIntent().getAction())){
			Uri uri = getIntent().getData();
			mCommunityItem = new CommunityItem();
			mCommunityItem.setId(Util.decoderBASE64Parameter(uri.getQueryParameter("communityId")));
			mCommunityItem.setName("");//这里赋个空值，怕报空指针
		}else{
			mCommunityItem = getIntent().getParcelableExtra(INTENT_COMMUNITY_ITEM);
			mShowReadId = getIntent().getStringExtra(INTENT_SHOW_READ_ID);
			mIsForCreate = getIntent().getBooleanExtra(INTENT_IS_FOR_CREATE, false);
		}
		initContentView();
	}

	/**
	 * Builds the feed before any data arrives. The header order fixes adapter positions 0 (info),
	 * 1 (reading head) and 2 (filter bar), which the scroll listener's position checks rely on.
	 * The list stays invisible and pull-to-refresh stays disabled until the first response
	 * arrives.
	 */
	private void initContentView(){

		// A missing parcelable extra leaves the item null; an empty item lets the getName and
		// getId calls that follow proceed.
		if(mCommunityItem == null) mCommunityItem = new CommunityItem();
		mCommunityName.setText(mCommunityItem.getName());

		mAdapter = new CommunityContentAdapter(mCommunityList, this, new ArrayList<CommunityPost>(), mCommunityItem, TAG);
		mAdapter.setOnChangeSelectNumListener(mOnChangeSelectNumListener);

		mInfoHeader = new CommunityContentInfoHeader(this);
		mReadHeadView = new CommunityContentReadHeadView(this);
		mReadHeadView.setScrollListener(mHeadReadListScrollListener);

		mHeaderAdapter = new HeaderViewRecyclerAdapter(mAdapter);
		mHeaderAdapter.addHeaderView(mInfoHeader);
		mHeaderAdapter.addHeaderView(mReadHeadView);
		mHeaderAdapter.addHeaderView(initCommunityContentTitle());
		mHeaderAdapter.addFooterView(initRecommendEmptyView());

		mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		mCommunityList.setLayoutManager(mLayoutManager);
		mCommunityList.setAdapter(mHeaderAdapter);
		mCommunityList.addOnScrollListener(mExcerptListScrollListener);

		mLoadMoreHelper = new TipsLoadMoreHelper(this);
		mLoadMoreHelper.initMoreLoad(mCommunityList, mHeaderAdapter);
		mLoadMoreHelper.setLoadMoreListener(mLoadMoreListener);

		PullToRefreshHeaderView refreshHeaderView = new PullToRefreshHeaderView(this);
		mPullToRefreshContainer.setHeaderView(refreshHeaderView);
		mPullToRefreshContainer.setPtrHandler(mPullToRefreshHandler);
		mCommunityList.setVisibility(View.INVISIBLE);

		mPullToRefreshContainer.addPtrUIHandler(new PullToRefreshUIHandler(refreshHeaderView));
		// Re-enabled by the load listeners' finish(), so a pull cannot start before the first
		// request completes.
		mPullToRefreshContainer.setEnabled(false);

		// measureBottomButtonScrollY adds onto its field, so it is called exactly once, here.
		measureBottomButtonScrollY();
		mProgressBar.start();
		loadNewData();

	}

	/**
	 * Load-more sends the request that matches the current filter mode and reuses mPageCursor from
	 * the last response.
	 */
	private BasicLoadMoreHelper.OnLoadMoreListener mLoadMoreListener = new BasicLoadMoreHelper.OnLoadMoreListener() {
		@Override
		public void onLoad() {
			if(!mAllTitle.isEnabled()){
				loadMoreData();
			}else {
				loadMoreExcerptData();
			}
		}
	};

	/**
	 * Builds the filter bar header in code. Each title's color comes from a selector keyed on its
	 * enabled state. All starts disabled, which marks it as the active filter, and Recommended
	 * starts enabled. API 23 and later use the theme-aware getColorStateList overload.
	 */
	private View initCommunityContentTitle(){
		mFilterTitle = new LinearLayout(this);
		mFilterTitle.setBackgroundResource(R.color.app_background);
		mFilterTitle.setOrientation(LinearLayout.HORIZONTAL);
		mFilterTitle.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.community_content_title_height)));

		mAllTitle = new TextView(getActivity());
		mAllTitle.setId(R.id.community_content_all);
		mAllTitle.setTextSize(13);
		mAllTitle.setText(R.string.community_content_all);
		mAllTitle.setGravity(Gravity.CENTER);
		mAllTitle.setEnabled(false);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			mAllTitle.setTextColor(getResources().getColorStateList(R.color.btn_community_content_title_text_selector, getActivity().getTheme()));
		}else {
			mAllTitle.setTextColor(getResources().getColorStateList(R.color.btn_community_content_title_text_selector));
		}
		// Both titles route to onClick, which treats them the same as the matching top-bar filter
		// buttons.
		mAllTitle.setOnClickListener(this);
		LinearLayout.LayoutParams allTitleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		int margin = DisplayUtil.dip2px(getActivity(), 13f);
		allTitleParams.setMargins(margin, 0, 0, 0);
		allTitleParams.gravity = Gravity.CENTER_VERTICAL;
		mFilterTitle.addView(mAllTitle, allTitleParams);

		// Half-dp vertical divider between the titles, inset 9 dp top and bottom and 13 dp on each
		// side.
		View divider = new View(getActivity());
		divider.setBackgroundColor(Util.getColor(getActivity(), R.color.community_content_title_text_not_select));
		LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(DisplayUtil.dip2px(getActivity(), 0.5f), ViewGroup.LayoutParams.MATCH_PARENT);
		int dividerMargin = DisplayUtil.dip2px(getActivity(), 9f);
		dividerParams.setMargins(margin, dividerMargin, margin, dividerMargin);
		mFilterTitle.addView(divider, dividerParams);

		mRecommendTitle = new TextView(getActivity());
		mRecommendTitle.setId(R.id.community_content_manager_recommend);
		mRecommendTitle.setText(R.string.community_content_manager_recommend);
		mRecommendTitle.setGravity(Gravity.CENTER);
		mRecommendTitle.setTextSize(13);
		mRecommendTitle.setEnabled(true);
		mRecommendTitle.setOnClickListener(this);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			mRecommendTitle.setTextColor(getResources().getColorStateList(R.color.btn_community_content_title_text_selector, getActivity().getTheme()));
		}else {
			mRecommendTitle.setTextColor(getResources().getColorStateList(R.color.btn_community_content_title_text_selector));
		}
		LinearLayout.LayoutParams recommendTitleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		recommendTitleParams.gravity = Gravity.CENTER_VERTICAL;
		mFilterTitle.addView(mRecommendTitle, recommendTitleParams);
		return mFilterTitle;
	}



	/**
	 * Footer used as filler below short content. It starts collapsed and holds the
	 * recommended-empty guide image, which mNewSelectDataListener shows when no recommended
	 * excerpts come back.
	 */
	private View initRecommendEmptyView(){
		mEmptyView = new FrameLayout(this);
		mEmptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;

		mRecommendGuide = new ImageView(this);
		mRecommendGuide.setId(R.id.community_manager_recommend_empty);
		mRecommendGuide.setImageResource(R.drawable.example);
		mRecommendGuide.setVisibility(View.GONE);
		mEmptyView.addView(mRecommendGuide, params);
		hideHeadView(mEmptyView);
		return mEmptyView;
	}

	/**
	 * Headers and footers sit in RecyclerView rows, which turn the plain params hideHeadView may
	 * have set into RecyclerView.LayoutParams once bound. An explicit height restores a row that
	 * hideHeadView collapsed.
	 */
	private void showHeadView(View view, int height){
		view.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams viewParams = view.getLayoutParams();
		if (viewParams != null){
			viewParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			viewParams.height = height;
			view.requestLayout();
		}else {
			view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		}
	}

	/**
	 * Collapses a header or footer row by hiding it and zeroing both dimensions. A view that has
	 * no params yet gets fresh zero-sized params, which showHeadView later replaces with a
	 * full-width height.
	 */
	private void hideHeadView(View headView){
		headView.setVisibility(View.GONE);
		ViewGroup.LayoutParams layoutParams = headView.getLayoutParams();
		if (layoutParams != null){
			layoutParams.height = 0;
			layoutParams.width = 0;
			headView.requestLayout();
		}else {
			headView.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
		}
	}

	/**
	 * 内容不满一屏时，用底部空白补齐高度。
	 */
	private void fillEmptyView(){
		// Sums estimated row heights until they pass the space left below the status bar, title
		// bar and load-more footer. Example: a 1920 px screen with a 60 px status bar, 144 px
		// title and 120 px footer leaves 1596 px. Rows converted to 600 and 700 px sum to 1300, so
		// the footer is shown 296 px tall. One more 400 px row makes 1700 > 1596, and the footer
		// collapses.
		int screenHeight = getResources().getDisplayMetrics().heightPixels;
		int statusHeight = Util.getStatusBarHeight(this);
		int titleBarHeight = getDipPixelSize(R.dimen.title_bar_height);
		int listFooterHeight = getDipPixelSize(R.dimen.more_load_footer_height);
		int dataHeight = 0;
		int maxHeight = screenHeight - statusHeight - titleBarHeight - listFooterHeight;
		boolean showEmpty = false;
		for (int i = 0; i < mAdapter.getDataList().size(); i++){
			int postType = mAdapter.getDataList().get(i).getPostType();
			if (postType == CommunityPost.TYPE_GRAPHIC){
				// A graphic post with an empty image list is estimated with the shorter height.
				if (Util.isEmpty(mAdapter.getDataList().get(i).getGraphicExcerpt().getImgList())){
					dataHeight += DisplayUtil.dip2px(this, TYPE_GRAPHIC_NOT_PIC_MIN_HEIGHT);
				}else {
					dataHeight += DisplayUtil.dip2px(this, TYPE_GRAPHIC_HAS_PIC_MIN_HEIGHT);
				}
			}else if (postType == CommunityPost.TYPE_REWARD_MANAGER){
				dataHeight += DisplayUtil.dip2px(this, TYPE_REWARD_MIN_HEIGHT);
			}else if (postType == CommunityPost.TYPE_EXCERPT){
				dataHeight += DisplayUtil.dip2px(this, TYPE_EXCERPT_MIN_HEIGHT);
			}else if (postType == CommunityPost.TYPE_READ_END){
				dataHeight += DisplayUtil.dip2px(this, TYPE_READ_END_MIN_HEIGHT);
			}else if (postType == CommunityPost.TYPE_READER_MEMBERS) {
				dataHeight += DisplayUtil.dip2px(this, TYPE_REWARD_MIN_HEIGHT);
			}else if (postType == CommunityPost.TYPE_REMIND_LEADER){
				dataHeight += DisplayUtil.dip2px(this, TYPE_REMIND_LEADER_MIN_HEIGHT);
			}
			// Stops at the first overflow, because the remaining rows cannot change the outcome.
			if (dataHeight > maxHeight){
				showEmpty = true;
				break;
			}
		}

		if (showEmpty){
			hideHeadView(mEmptyView);
		}else {
			// In the full feed, the recommended-empty guide is hidden so that the footer shows
			// only blank space.
			if (!mAllTitle.isEnabled() && ViewUtil.isShow(mRecommendGuide)) mRecommendGuide.setVisibility(View.GONE);
			int height = maxHeight - dataHeight;
			showHeadView(mEmptyView, height);
		}
	}



	/**
	 * Copies the server's community fields into the shared CommunityItem and both headers. It then
	 * derives the membership and type state used by the adapter, the buttons and the join flow. A
	 * null info leaves everything unchanged.
	 */
	private void setCommunityInfo(final CommunityInfo info){

        if(info != null){
			mCommunityInfo = info;
			mCommunityItem.setName(mCommunityInfo.getName());
			mCommunityItem.setUserId(mCommunityInfo.getUserId());
			mCommunityItem.setTagList(mCommunityInfo.getTagList());
			mCommunityItem.setCarrot(mCommunityInfo.getCarrot());
			mInfoHeader.setCommunityInfo(mCommunityInfo, mCommunityItem);
			mReadHeadView.setCommunityInfo(mCommunityInfo, mCommunityItem);
			mCommunityName.setText(mCommunityItem.getName());

			// Needs mCommunityInfo, assigned just above, because it reads the activity ids and the
			// active flag.
			initLaunchActionUGC();

			mMember = info.getMember();
			mCommunityType = info.getCommunityType();

			mAdapter.setLeader(isCommunityManager());
			mAdapter.setJoin(mMember == 1);

			// Passes the chat group's push setting to CacheHelper on every load that carries
			// community info.
			CacheHelper.changeGroupPushStatusList(mCommunityInfo.getChatGroupId(), mCommunityInfo.getChatGroupPush());

			setCommunityStatus(info.getMember(), info.getCommunityType(), info.getCarrot());

			showFirstJoinTips();
		}
	}

	/**
	 * Selecting a filter disables its three views (list title, small top banner, navigation bar)
	 * and enables the other three; the disabled set is the active mode that the rest of the class
	 * reads.
	 */
	private void switchFilterAll(){
		mAllTitle.setEnabled(false);
		mTopAll.setEnabled(false);
		mNavFilterAll.setEnabled(false);

		mRecommendTitle.setEnabled(true);
		mTopRecommend.setEnabled(true);
		mNavFilterRecomment.setEnabled(true);
	}

	private void switchFilterRecommend(){
		mAllTitle.setEnabled(true);
		mTopAll.setEnabled(true);
		mNavFilterAll.setEnabled(true);

		mRecommendTitle.setEnabled(false);
		mTopRecommend.setEnabled(false);
		mNavFilterRecomment.setEnabled(false);
	}

	/**
	 * A null cursor asks for the first page. Each response stores the cursor for the next page,
	 * and "-1" marks the end.
	 */
	private void loadNewData(){
		mPageCursor = null;
		sendAutoCancelRequest(new GetCommunityContentMessage(mCommunityItem.getId(), mPageCursor), mNewDataListener);
	}

	private void loadMoreData(){
		sendAutoCancelRequest(new GetCommunityContentMessage(mCommunityItem.getId(), mPageCursor), mMoreDataListener);
	}

	/**
	 * Recommended excerpts share the mPageCursor field, so the filter clicks reset it through
	 * these first-page loaders when switching modes.
	 */
	private void loadNewSelectExcerptData(){
		mPageCursor = null;
		sendAutoCancelRequest(new GetCommunityFavoriteExcerptListMessage(null,mCommunityItem.getId()), mNewSelectDataListener);
	}

	private void loadMoreExcerptData(){
		sendAutoCancelRequest(new GetCommunityFavoriteExcerptListMessage(mPageCursor, mCommunityItem.getId()), mMoreSelectDataListener);
	}

	/**
	 * 新刷数据的Listener。
	 */
	private RequestErrorAlertListener<GetCommunityContentResult> mNewDataListener = new RequestErrorAlertListener<GetCommunityContentResult>(){

		// Handles a first-page response. It stores the cursor, repositions the list when either
		// top bar is showing, refreshes the community info and then fills the list. Failed local
		// graphic posts are read from the database only while the in-memory array is empty;
		// otherwise the cached array is merged directly.
		@Override
		public void success(GetCommunityContentResult result) {
			super.success(result);
			mPageCursor = result.getPagecursor();
			mAdapter.setCursor(result.getPagecursor());
			// scrollToPositionWithOffset(0, -h) places row 0 h pixels above the list top, tucking
			// the headers under the visible bar. When both checks pass, the second call sets the
			// final position.
			if (mNavigationBtn.isShown()){
				mLayoutManager.scrollToPositionWithOffset(0, -getDipPixelSize(R.dimen.activity_community_three_header_total_height));
			}
			if (ViewUtil.isShow(mTopContentBanner)){
				mLayoutManager.scrollToPositionWithOffset(0, -getDipPixelSize(R.dimen.activity_community_two_header_total_height));
			}
			setCommunityInfo(result.getCommunityInfo());
			if (mFailureArray.size() == 0){
				loadFailureData(result);
			}else {
				setCommunityContent(result, mFailureArray);
			}

			// Non-members get no further pages whatever the cursor says; members continue until
			// the cursor is "-1".
			if (mMember == 1){
				mLoadMoreHelper.hasMoreData(!"-1".equals(mPageCursor));
			}else {
				mLoadMoreHelper.hasMoreData(false);
			}
			// After the content arrives, at most one dialog opens. It is either the read info for
			// an id from the intent, or the statistics dialog for a member whose view status is
			// unread, unless the page was opened for creation.
			if (!TextUtils.isEmpty(mShowReadId)){
				ReadEntity readEntity = new ReadEntity();
				readEntity.setReadId(mShowReadId);
				DialogUtil.showCommunityReadInfo(getActivity(), readEntity);
			}else if (!mIsForCreate && result.getViewStatistics() == GetCommunityContentResult.VIEW_UNREAD && result.getCommunityInfo().getMember() == 1){
				showCommunityStatistics();
			}
			// Registers for chat unread changes after each successful refresh and updates the red
			// dot at once; onDestroy removes the listener.
			MessageUnreadManager.getInstance().addChatGroupListener(mGroupChatUnreadListener);
			setGroupChatUnreadNum();
		}

		@Override
		public void failure(FailureResult result) {
			super.failure(result);
			// Status 249 posts a delayed finish() on the header view, timed with the activity
			// animation duration resource.
			if (result.getStatusCode() == 249){
				mInfoHeader.postDelayed(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				}, getResources().getInteger(R.integer.activity_anim_duration));
			}
		}

		@Override
		public void error(VolleyError error) {
			super.error(error);
		}

		// Runs after success or failure. It ends the pull-to-refresh, stops the spinner and
		// enables pulling, which starts disabled in initContentView.
		@Override
		public void finish() {
			mPullToRefreshContainer.refreshComplete();
			mProgressBar.stop();
			mPullToRefreshContainer.setEnabled(true);
		}
	};

	/**
	 * 加载更多的时候的Listener。
	 */
	private RequestErrorAlertListener<GetCommunityContentResult> mMoreDataListener = new RequestErrorAlertListener<GetCommunityContentResult>(){

		// Appends the next page to the end. setCommunityInfo runs again so that the header and
		// buttons follow the latest community data.
		@Override
		public void success(GetCommunityContentResult result) {
			super.success(result);
			mPageCursor = result.getPagecursor();
			mLoadMoreHelper.hasMoreData(!"-1".equals(mPageCursor));
			setCommunityInfo(result.getCommunityInfo());
			mAdapter.addAllDataToLast(result.getCommunityPostList());
			mAdapter.notifyDataSetChanged();
			mAdapter.setCursor(result.getPagecursor());
		}

		@Override
		public void finish() {
			super.finish();
			mLoadMoreHelper.loadMoreCompleted();
		}
	};

	/**
	 * Loads the first page of recommended excerpts, wraps each one as an excerpt post that
	 * replaces the whole list, and recalculates the filler footer.
	 */
	private MessageRequest.Listener<GetBookExcerptListResult> mNewSelectDataListener = new RequestErrorAlertListener<GetBookExcerptListResult>(){
		@Override
		public void success(GetBookExcerptListResult result) {
			super.success(result);
			mPageCursor = result.getPagecursor();
			mLoadMoreHelper.hasMoreData(!"-1".equals(mPageCursor));
			if (mNavigationBtn.isShown()){
				mLayoutManager.scrollToPositionWithOffset(0, -getDipPixelSize(R.dimen.activity_community_three_header_total_height));
			}
			if (ViewUtil.isShow(mTopContentBanner)){
				mLayoutManager.scrollToPositionWithOffset(0, -getDipPixelSize(R.dimen.activity_community_two_header_total_height));
			}
			mAdapter.setDataList(toCommunityPosts(result.getExcerptList()));
			mAdapter.notifyDataSetChanged();
			fillEmptyView();
		}

		// When the recommended list ends up empty, the load-more footer is reset and the empty
		// guide inside the filler footer appears.
		@Override
		public void finish() {
			mProgressBar.stop();
			mPullToRefreshContainer.refreshComplete();
			mPullToRefreshContainer.setEnabled(true);
			if (Util.isEmpty(mAdapter.getDataList())) {
				mLoadMoreHelper.resetMoreLoadView();
				mRecommendGuide.setVisibility(View.VISIBLE);
			}else {
				mRecommendGuide.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * Appends a recommended page. The insertion range starts at the inner adapter's count after
	 * the append minus the page size, so 20 existing plus 10 new items notifies positions 20 to
	 * 29. An empty page skips both steps but still updates the cursor.
	 */
	private MessageRequest.Listener<GetBookExcerptListResult> mMoreSelectDataListener = new RequestErrorAlertListener<GetBookExcerptListResult>(){
		@Override
		public void success(GetBookExcerptListResult result) {
			super.success(result);
			mPageCursor = result.getPagecursor();
			mLoadMoreHelper.hasMoreData(!"-1".equals(mPageCursor));
			List<Excerpt> list = result.getExcerptList();
			if (Util.noEmpty(list)){
				mAdapter.addAllDataToLast(toCommunityPosts(list));
				mAdapter.notifyItemRangeInserted(mAdapter.getItemCount() - list.size(), list.size());
			}
		}

		@Override
		public void finish() {
			mLoadMoreHelper.loadMoreCompleted();
		}
	};

	/**
	 * Only the unread count matters here; data updates are ignored.
	 */
	private MessageUnreadManager.OnUpdateListener mGroupChatUnreadListener = new MessageUnreadManager.OnUpdateListener() {
		@Override
		public void onUpdateNum(int unreadNum) {
			setGroupChatUnreadNum();
		}

		@Override
		public void onUpdateData(String newJsonData) {

		}
	};

	/**
	 * Adapter callbacks keep the info header's selected count in step with per-item changes. A
	 * data change while the full feed is showing collapses the filter bar row.
	 */
	private CommunityContentAdapter.OnChangeSelectNumListener mOnChangeSelectNumListener = new CommunityContentAdapter.OnChangeSelectNumListener() {
		@Override
		public void add() {
			mInfoHeader.increaseSelectNum();
		}

		@Override
		public void delete() {
			mInfoHeader.decreaseSelectNum();
		}

		@Override
		public void dataChange() {
			if (!mAllTitle.isEnabled()) hideHeadView(mFilterTitle);
		}
	};

	/**
	 * 加载失败书摘
	 */
	private void loadFailureData(final GetCommunityContentResult result){
		// Reads this community's failed graphic excerpts through DbHelper. In the callback, it
		// caches them in mFailureArray before building the list, so later refreshes skip the
		// database while the array is non-empty.
		DbHelper.findFailureGraphicExcerpts(mCommunityItem.getId(), new DbHelper.Callback<List<GraphicExcerpt>>() {
			@Override
			public void result(List<GraphicExcerpt> data) {
				mFailureArray = makeFailurePost(data);
				setCommunityContent(result, mFailureArray);
			}
		});
	}

	/**
	 * Replaces the adapter data with top posts, failed posts and normal posts, then reveals the
	 * list. The filter bar row collapses when nothing is left and is restored at its dimen height
	 * otherwise. The one-shot layout listener then finishes the empty-space work after the next
	 * layout pass.
	 */
	private void setCommunityContent(GetCommunityContentResult result, SparseArray<CommunityPost> array){
		mAdapter.setDataList(mergeTopAndPost(result, convertArrayToList(array)));
		mAdapter.notifyDataSetChanged();
		mCommunityList.setVisibility(View.VISIBLE);
		if (Util.isEmpty(mAdapter.getDataList())){
			hideHeadView(mFilterTitle);
		}else {
			if (!ViewUtil.isShow(mFilterTitle)) showHeadView(mFilterTitle, getResources().getDimensionPixelSize(R.dimen.community_content_title_height));
		}
		mCommunityList.addOnLayoutChangeListener(mListLayoutInitListener);
	}



	private List<CommunityPost> convertArrayToList(SparseArray<CommunityPost> array){
		List<CommunityPost> list = new ArrayList<>();
		// Iterating from the last index yields descending keys, so keys 3, 7 and 12 come out as
		// 12, 7, 3.
		for (int i = array.size() - 1; i >= 0 ; i--){//倒序取出
			list.add(array.valueAt(i));
		}
		return list;
	}

	/**
	 * Wraps each stored graphic excerpt as a graphic post; a repeated primary key keeps only the
	 * later entry.
	 */
	private SparseArray<CommunityPost> makeFailurePost(List<GraphicExcerpt> data){
		SparseArray<CommunityPost> failureArray = new SparseArray<>();
		for (GraphicExcerpt graphicExcerpt : data){
			CommunityPost post = new CommunityPost();
			post.setGraphicExcerpt(graphicExcerpt);
			post.setPostType(CommunityPost.TYPE_GRAPHIC);
			failureArray.put(graphicExcerpt.getPrimaryKey(), post);//用graphicExcerpt是因为之后的对比都用graphicExcerpt
		}
		return failureArray;
	}

	/**
	 * Removes itself first so that it runs once per registration. It then collapses the filter bar
	 * for empty data or sizes the filler footer.
	 */
	private View.OnLayoutChangeListener mListLayoutInitListener = new View.OnLayoutChangeListener() {
		@Override
		public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
			mCommunityList.removeOnLayoutChangeListener(this);
			if (Util.isEmpty(mAdapter.getDataList())){
				hideHeadView(mFilterTitle);
			}else {
				fillEmptyView();
			}

		}
	};

	/**
	 * 下拉刷新使用的Handler
	 */
	private PtrDefaultHandler mPullToRefreshHandler = new PtrDefaultHandler() {

		// Resets the shared PlayerManager, then reloads the first page of whichever filter is
		// active.
		@Override
		public void onRefreshBegin(PtrFrameLayout frame) {
			PlayerManager.getInstance().resetPlayer();
			if(!mAllTitle.isEnabled()){
				loadNewData();
			}else {
				loadNewSelectExcerptData();
			}
		}

		// A pull starts only when the first row sits at the list top and the reading head view is
		// not scrolling.
		@Override
		public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
			return mIsListTop && mCanPull;
		}
	};

	/**
	 * While the reading head view reports scrolling, pull-to-refresh and swipe-back are both
	 * turned off; both return when it stops.
	 */
	private CommunityContentReadHeadView.OnScrollListener mHeadReadListScrollListener = new CommunityContentReadHeadView.OnScrollListener() {
		@Override
		public void onScroll(boolean isScroll) {
			mCanPull = !isScroll;
			mPullToRefreshContainer.setEnabled(mCanPull);
			setSlideable(mCanPull);
		}
	};

	private RecyclerView.OnScrollListener mExcerptListScrollListener = new RecyclerView.OnScrollListener() {

		// The first visible position counts header rows: 0 is info, 1 is the reading head and 2 is
		// the filter bar. Past the filter bar, negative dy calls showSmallTopBanner and positive
		// dy calls hideSmallFilterBar. At the filter bar, only negative dy restores the normal
		// title. Above it, the small banner is hidden and the title is restored.
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			mIsListTop = isExcerptListTop();
			int position = mLayoutManager.findFirstVisibleItemPosition();
			if (position > 2){
				if (dy < 0){
					showSmallTopBanner();
				}else {
					hideSmallFilterBar();
				}
			}else if (position == 2){
				if (dy < 0) resetNavigationBar();
			}else if (position < 2){
				if (ViewUtil.isShow(mTopContentBanner)) mTopContentBanner.setVisibility(View.GONE);
				resetNavigationBar();
			}
		}

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

		}

		// True only when adapter position 0 is the first child and its top equals the list's own
		// top value.
		private boolean isExcerptListTop(){
			boolean isTop = false;
			View firstView = mCommunityList.getChildAt(0);
			if (firstView != null){
				int firstPosition = mCommunityList.getChildAdapterPosition(firstView);
				if (firstPosition == 0){
					int top = firstView.getTop();
					int listTop = mCommunityList.getTop();
					if (top == listTop) isTop = true;
				}
			}
			return isTop;
		}
	};

	/**
	 * 还原过滤条
	 */
	private void resetNavigationBar(){
		// Brings back the back button and title and hides the navigation bar; it does nothing when
		// the bar is already hidden.
		if (ViewUtil.isShow(mNavigationBtn)){
			mBtnBack.setVisibility(View.VISIBLE);
			mCommunityName.setVisibility(View.VISIBLE);
			mNavigationBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示缩小后的过滤条
	 */
	private void showSmallTopBanner(){
		// Fades the navigation bar out and the small banner in over 84 ms, then restores the back
		// button and title, while the bottom buttons slide back to their resting position. The
		// call is ignored while another swap runs or when the navigation bar is not showing.
		if (ViewUtil.isShow(mNavigationBtn) && !mIsAnimation){
			ObjectAnimator alphaOut = ObjectAnimator.ofFloat(mNavigationBtn, "alpha", 1.0f, 0.0f);
			ObjectAnimator alphaIn = ObjectAnimator.ofFloat(mTopContentBanner, "alpha", 0.0f, 1.0f);
			AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.setDuration(FRAME_DURATION * 2);

			animatorSet.addListener(new SimpleAnimatorListener(){
				@Override
				public void onAnimationStart(Animator animator) {
					mIsAnimation = true;
					mTopContentBanner.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationEnd(Animator animator) {
					mIsAnimation = false;
					mBtnBack.setVisibility(View.VISIBLE);
					mCommunityName.setVisibility(View.VISIBLE);
					mNavigationBtn.setVisibility(View.GONE);
				}
			});
			animatorSet.playTogether(alphaOut, alphaIn);
			animatorSet.start();

			mPublishContainer.animate().translationY(0).setDuration(200);
			mGroupChatContainer.animate().translationY(0).setDuration(200);
		}
	}

	/**
	 * 隐藏缩小后的过滤条
	 */
	private void hideSmallFilterBar(){
		// Reverse swap in 42 ms. The navigation bar replaces the title and back button, and the
		// banner fades and ends invisible. The bottom publish and chat groups slide down by
		// mBottomMaxScrollY.
		if (!ViewUtil.isShow(mNavigationBtn) && !mIsAnimation){
			ObjectAnimator alphaIn = ObjectAnimator.ofFloat(mNavigationBtn, "alpha", 0.0f, 1.0f);
			ObjectAnimator alphaOut = ObjectAnimator.ofFloat(mTopContentBanner, "alpha", 1.0f, 0.0f);

			AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.setDuration(FRAME_DURATION);
			animatorSet.playTogether(alphaIn, alphaOut);
			animatorSet.addListener(new SimpleAnimatorListener(){
				@Override
				public void onAnimationStart(Animator animation) {
					mIsAnimation = true;
					mNavigationBtn.setVisibility(View.VISIBLE);
					mCommunityName.setVisibility(View.INVISIBLE);
					mBtnBack.setVisibility(View.INVISIBLE);
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					mIsAnimation = false;
					mTopContentBanner.setVisibility(View.INVISIBLE);
				}
			});
			animatorSet.start();

			mPublishContainer.animate().translationY(mBottomMaxScrollY).setDuration(200);
			mGroupChatContainer.animate().translationY(mBottomMaxScrollY).setDuration(200);
		}

	}

	/**
	 * Chooses button images from the activity ids and the active flag. Managers get a leader-read
	 * toggle on the first button and a together-read toggle on the second. Other users get one
	 * button whose image depends first on active == 2, which the subscriber sets for an in-review
	 * event, and then on whether a together-read is running.
	 */
	private void initLaunchActionUGC(){
		if (isCommunityManager()){
			if (hasLeaderReadActive()){
				mBtnReadingFirst.setImageResource(R.drawable.btn_community_reading_leader_over_selector);
			}else {
				mBtnReadingFirst.setImageResource(R.drawable.btn_community_reading_leader_start_selector);
			}
			if (hasTogetherReadActive()){
				mBtnReadingSecond.setImageResource(R.drawable.btn_community_reading_together_finish_selector);
			}else {
				mBtnReadingSecond.setImageResource(R.drawable.btn_community_reading_together_start_selector);
			}
		}else {
			if (mCommunityInfo.getActive() == 2){
				mBtnReadingFirst.setImageResource(R.drawable.lbk_readbook_sh);
			}else if (hasTogetherReadActive()){
				mBtnReadingFirst.setImageResource(R.drawable.btn_community_reading_together_finish_selector);
			}else {
				mBtnReadingFirst.setImageResource(R.drawable.btn_community_apply_read_together_start_selector);
			}
		}

	}

	/**
	 * Shown to members while Util.isFirst reports the FirstJoinCommunity key as first.
	 * hideFirstJoinTips clears that flag only after the tip view has been looked up here.
	 */
	private void showFirstJoinTips(){
		if (mMember == 1 && Util.isFirst(this, "FirstJoinCommunity")){
			mFirstJoinTips = findViewById(R.id.community_write_tips);
			mFirstJoinTips.setVisibility(View.VISIBLE);
			mFirstJoinTips.setOnClickListener(this);
		}
	}

	private void hideFirstJoinTips(){
		if (mFirstJoinTips != null){
			Util.setNotFirst(getApplicationContext(), "FirstJoinCommunity");
			mFirstJoinTips.setVisibility(View.GONE);
		}
	}

	/**
	 * A member value of 1 shows the member controls; any other value hides them and shows the
	 * not-joined tips. Value 2 shows the pending label, whose text depends on whether the
	 * community is invitation-type, in place of the join button. Other values show the join button
	 * with a price suffix, except direct-join communities. Direct-join communities also hide the
	 * minimum-count view.
	 */
	private void setCommunityStatus(int member, int communityType, int carrot){
		if (member == 1){
			mBtnPublish.setVisibility(View.VISIBLE);
			mBtnMore.setVisibility(View.VISIBLE);
			mBtnTopStatistics.setVisibility(View.VISIBLE);
			mGroupChatContainer.setVisibility(View.VISIBLE);
			mNotJoinTips.setVisibility(View.GONE);
		}else {
			mBtnPublish.setVisibility(View.GONE);
			mBtnMore.setVisibility(View.GONE);
			mBtnTopStatistics.setVisibility(View.GONE);
			mGroupChatContainer.setVisibility(View.GONE);
			mNotJoinTips.setVisibility(View.VISIBLE);
			if (member == 2){
				if (communityType == CommunityCreateActivity.COMMUNITY_TYPE_INVITATION){
					mBtnAssess.setText(R.string.activity_community_radish_master);
				}else {
					mBtnAssess.setText(R.string.activity_community_wait);
				}
				mBtnAssess.setVisibility(View.VISIBLE);
				mBtnJoin.setVisibility(View.GONE);
			}else {
				if (communityType == CommunityCreateActivity.COMMUNITY_TYPE_INVITATION){
					mBtnJoin.setText(getString(R.string.activity_community_invitation_join) + ticketsCarrotStr(carrot));
				}else if (communityType == CommunityCreateActivity.COMMUNITY_TYPE_DIRECTLY){
					mBtnJoin.setText(R.string.activity_community_join_now);
				}else {
					mBtnJoin.setText(getString(R.string.activity_community_join) + ticketsCarrotStr(carrot));
				}
				mBtnJoin.setVisibility(View.VISIBLE);
				mBtnAssess.setVisibility(View.GONE);
			}
			if (communityType == CommunityCreateActivity.COMMUNITY_TYPE_DIRECTLY){
				mNotJoinShowMimimumCount.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Builds the price suffix: 0 gives the free text, and 5 gives prefix + "5" + suffix.
	 */
	private String ticketsCarrotStr(int carrot){
		if (carrot == 0){
			return getString(R.string.activity_community_content_join_tickets_free);
		}else {
			return getString(R.string.activity_community_content_join_tickets_prefix) + carrot + getString(R.string.activity_community_content_join_tickets_suffix);
		}
	}

	/**
	 * 数据源转换
	 */
	private List<CommunityPost> toCommunityPosts(List<Excerpt> excerptList){
		// Each Excerpt becomes a TYPE_EXCERPT post in the same order; an empty list yields an
		// empty result.
		List<CommunityPost> list = new ArrayList<>();
		for (Excerpt excerpt: excerptList){
			CommunityPost post = new CommunityPost();
			post.setPostType(CommunityPost.TYPE_EXCERPT);
			post.setExcerptVo(excerpt);
			list.add(post);
		}
		return list;
	}

	/**
	 * 更新群聊未读数红点
	 */
	private void setGroupChatUnreadNum(){
		// No chat group id exists before the first successful load.
		if (mCommunityInfo == null) return;
		int unreadNum = MessageUnreadManager.getInstance().getGroupUnreadNum(mCommunityInfo.getChatGroupId());
		if (unreadNum > 0){
			mGroupChatRedDot.setVisibility(View.VISIBLE);
			mGroupChatRedDot.setText(String.valueOf(unreadNum));
		}else {
			mGroupChatRedDot.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Distance the bottom buttons travel when hidden: the chat icon's minimum height plus the
	 * container's bottom margin, with either part skipped when absent.
	 */
	private void measureBottomButtonScrollY(){
		Drawable chatDrawable = mBtnGroupChat.getDrawable();
		if (chatDrawable != null) mBottomMaxScrollY += chatDrawable.getMinimumHeight();
		ViewGroup.LayoutParams layoutParams = mGroupChatContainer.getLayoutParams();
		if (layoutParams instanceof ViewGroup.MarginLayoutParams) mBottomMaxScrollY += ((ViewGroup.MarginLayoutParams)layoutParams).bottomMargin;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Builds the list order: top posts, then failed local posts for members, then normal posts.
	 * Top items are flagged as top first, so findNotTopIndex can find the boundary. Example for a
	 * member with graphic top posts T1 and T2, posts P1 and P2, and failure F1: T1, T2, F1, P1,
	 * P2. The server's top list is extended in place.
	 */
	private List<CommunityPost> mergeTopAndPost(GetCommunityContentResult result, List<CommunityPost> failure){
		List<CommunityPost> topList = result.getCommunityTopList();
		List<CommunityPost> postList = result.getCommunityPostList();
		if (Util.noEmpty(topList)){//失败数据放在顶置内容之后
			for (CommunityPost post : topList){
				if (post.getPostType() == CommunityPost.TYPE_GRAPHIC){
					post.getGraphicExcerpt().setTop(true);
				}else if (post.getPostType() == CommunityPost.TYPE_EXCERPT){
					post.getExcerptVo().setIsTop(true);
				}
			}
			if (Util.noEmpty(postList)){
				topList.addAll(postList);
			}
			if (mMember == 1) topList = joinFailure(topList, failure);
			return topList;
		}else {
			return mMember == 1 ? joinFailure(postList, failure) : postList;
		}
	}

	private List<CommunityPost> joinFailure(List<CommunityPost> list, List<CommunityPost> failure){
		// A null list becomes an empty one, so the failures land at index 0.
		if (list == null) list = new ArrayList<>();
		int position = findNotTopIndex(list);
		list.addAll(position, failure);
		return list;
	}

	/**
	 * Handles the publish menu. Most entries start an editor or a read-activity flow and then
	 * close the menu, and tapping the dim background closes it. mBtnCreateExcerpt being shown
	 * serves as the menu-open check.
	 */
	@OnClick({2131624271, 2131624269, 2131624266, 2131624267, 2131624265, 2131624268, 2131624263, 2131624262,
			2131624260})
	public void onPublish(View view) {
		switch (view.getId()){
			case R.id.community_create_background :
				restrictClick(view);
				if (mBtnCreateExcerpt.isShown()) hideCreateGroup();
				break;
			case R.id.community_launch_action_second_btn :
				// With a together-read running, the button disables itself and asks the server
				// before a stop dialog; otherwise it opens book scanning in manager together-read
				// mode.
				if (hasTogetherReadActive()){
					startReadEventAction(view);
					checkLetUsReadStop(view);
				}else {
					ActivityUtil.showScanReadEventBook(this, mCommunityItem, StartReadTogetherEventActivity.MODE_MANAGER_TOGETHER_READ);
				}
				hideCreateGroup();
				break;
			case R.id.community_launch_action_first_btn :
				// Returns before hideCreateGroup, so the menu stays open while active is 2.
				if (mCommunityInfo.getActive() == 2) return;
				// Managers toggle leader reading. Other users enter the stop flow of a running
				// together-read or start a member together-read.
				if (isCommunityManager()){
					if (hasLeaderReadActive()){
						endLeaderReadEvent(mCommunityInfo.getReadActivityId());
					}else {
						ActivityUtil.showScanReadEventBook(this, mCommunityItem, StartReadTogetherEventActivity.MODE_LEADER_READ);
					}
				}else if (hasTogetherReadActive()){
					startReadEventAction(view);
					checkLetUsReadStop(view);
				}else {
					ActivityUtil.showScanReadEventBook(this, mCommunityItem, StartReadTogetherEventActivity.MODE_MEMBERS_TOGETHER_READ);
				}
				hideCreateGroup();
				break;
			case R.id.community_create_original : {
				restrictClick(view);
				Excerpt excerpt = Excerpt.makeEmptyOrigin();
				excerpt.setCommunityId(mCommunityItem.getId());
				ActivityUtil.showWriteOriginal(this, excerpt);
				hideCreateGroup();
				break;
			}
			case R.id.community_create_graphic :
				restrictClick(view);
				ActivityUtil.showPublishPost(this, mCommunityItem);
				hideCreateGroup();
				break;
			case R.id.community_create_excerpt : {
				restrictClick(view);
				Excerpt excerpt = Excerpt.makeEmptyExcerpt();
				excerpt.setCommunityId(mCommunityItem.getId());
				ActivityUtil.showWriteExcerpt(this, excerpt);
				hideCreateGroup();
				break;
			}
			case R.id.community_create_shoot :
				restrictClick(view);
				ActivityUtil.showTakeBookPictureOfCommunity(this, mCommunityItem.getId());
				hideCreateGroup();
				break;
			case R.id.community_publish :
				restrictClick(view);
				hideFirstJoinTips();
				if (mBtnCreateExcerpt.isShown()){
					hideCreateGroup();
				}else {
					showCreateGroup();
				}
				break;
			case R.id.community_write_tips :
				hideFirstJoinTips();
				break;
			default :
				break;
		}
	}

	/**
	 * Filter buttons reload the first page of their mode. Recommended needs a login and
	 * membership; otherwise a login dialog or a toast appears and the mode stays unchanged. The
	 * remaining cases close the page or open settings, chat, statistics or the join flow.
	 */
	@Override
	@OnClick({2131624250, 2131624253, 2131624275, 2131624252, 2131624277, 2131624257, 2131624279, 2131624281,
			2131624247, 2131624249, 2131624278})
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.community_content_all :
			case R.id.community_content_filter_nav_all :
			case R.id.community_content_filter_top_all :
				switchFilterAll();
				mProgressBar.start();
				loadNewData();
				break;
			case R.id.community_content_manager_recommend :
			case R.id.community_content_filter_nav_recommend :
			case R.id.community_content_filter_top_recommend :
				if (Util.noLogin()){
					DialogUtil.showLogin(this);
					return;
				}
				if (mCommunityInfo.getMember() == 1){
					switchFilterRecommend();
					mProgressBar.start();
					loadNewSelectExcerptData();
				}else {
					ToastUtil.show(getResources().getString(R.string.activity_community_join_tips));
				}
				break;
			case R.id.community_btn_back :
				finish();
				break;
			case R.id.community_btn_top_statistics :
				restrictClick(view);
				showCommunityStatistics();
				break;
			case R.id.community_btn_more :
				ActivityUtil.showCommunitySettingForResult(this, mCommunityItem,  mCommunityInfo);
				break;
			case R.id.community_btn_group_chat:
				restrictClick(view);
				if (Util.isLogin()){
					ActivityUtil.showCommunityGroupChatForResult(this, mCommunityItem, mCommunityInfo.getChatGroupId());
				}else {
					DialogUtil.showLogin(this);
				}
				break;
			case R.id.community_btn_join:
				// Join checks run in order: full member count, login, then price. A paid community
				// first checks the wallet balance, while a free one goes straight to the server
				// check.
				if (mCommunityInfo.getCurruntUserNum() >= mCommunityInfo.getMemberLimit()){//群成员已满
					ToastUtil.show(R.string.activity_community_member_over_tips);
					return;
				}
				if (Util.noLogin()){
					DialogUtil.showLogin(this);
					return;
				}

				if (mCommunityInfo.getCarrot() > 0){
					checkCarrot(view, mCommunityInfo.getCarrot());
					return;
				}
				restrictClick(view);
				checkAddCommunityNumber();
				break;
			case R.id.community_btn_bottom_statistics:
				restrictClick(view);
				showCommunityStatistics();
				break;
			case R.id.community_write_tips:
				hideFirstJoinTips();
				break;
		}
	}

	/**
	 * Spinner on and button disabled until the stop dialog is answered or the check fails;
	 * stopReadEventAction undoes both.
	 */
	private void startReadEventAction(View btn){
		mProgressBar.start();
		btn.setEnabled(false);
	}

	private void stopReadEventAction(View btn){
		mProgressBar.stop();
		btn.setEnabled(true);
	}

	/**
	 * Asks how many posts the running together-read has. A count of 0 shows the empty-activity
	 * confirmation, and any other count shows the normal one. Failure and error re-enable the
	 * button, because no dialog will open.
	 */
	private void checkLetUsReadStop(final View btn){
		sendAutoCancelRequest(new CheckLetUsReadStopMessage(mCommunityInfo.getNewActivityId()), new RequestErrorAlertListener<CheckLetUsReadStopResult>(){
			@Override
			public void success(CheckLetUsReadStopResult result) {
				super.success(result);
				if (result.getPostNum() == 0){
					showFinishLetUsEmptyAlterDialog(btn);
				}else {
					showFinishNormalReadAlterDialog(btn);
				}

			}

			@Override
			public void failure(FailureResult result) {
				super.failure(result);
				stopReadEventAction(btn);
			}

			@Override
			public void error(VolleyError error) {
				super.error(error);
				stopReadEventAction(btn);
			}
		});
	}

	/**
	 * Both choices restore the button; confirm also asks the server to end the together-read with
	 * MODE_LET_US.
	 */
	private void showFinishLetUsEmptyAlterDialog(final View btn){
		AlterDialog.showDialog(getActivity(), getString(R.string.activity_let_us_read_event_finish_empty_tips), new AlterDialog.Listener(){
			@Override
			public void onConfirm() {
				stopReadEventAction(btn);
				sendReadEventStopMessage(mCommunityInfo.getNewActivityId(), BusReadEvent.MODE_LET_US);
			}

			@Override
			public void onCancel() {
				stopReadEventAction(btn);
			}
		});
	}

	/**
	 * Same handling as the empty case, with the general finish text.
	 */
	private void showFinishNormalReadAlterDialog(final View btn){
		AlterDialog.showDialog(getActivity(), getString(R.string.activity_read_event_finish_tips), new AlterDialog.Listener(){
			@Override
			public void onConfirm() {
				stopReadEventAction(btn);
				sendReadEventStopMessage(mCommunityInfo.getNewActivityId(), BusReadEvent.MODE_LET_US);
			}

			@Override
			public void onCancel() {
				stopReadEventAction(btn);
			}
		});
	}

	/**
	 * Disables the join button and fetches the wallet. A balance at least equal to the price opens
	 * the confirm dialog: 10 against a price of 10 passes, and 9 does not. finish() re-enables the
	 * button either way.
	 */
	private void checkCarrot(final View view, final int carrot){
		mProgressBar.start();
		view.setEnabled(false);
		sendRequest(new GetUserWalletMessage(), new RequestErrorAlertListener<GetUserWalletResult>(){
			@Override
			public void success(GetUserWalletResult result) {
				super.success(result);
				if (result.getWallet().getAmount() >= carrot){//余额足，展示消费窗
					Logger.v(TAG, "GetUserWalletMessage showConsumeDialog");
					showConsumeDialog();
				}else {//余额不足
					Logger.v(TAG, "GetUserWalletMessage showInsufficientBalanceDialog");
					showInsufficientBalanceDialog();
				}
			}

			@Override
			public void finish() {
				view.setEnabled(true);
				mProgressBar.stop();
			}
		});
	}

	/**
	 * Confirming continues into the server-side join check.
	 */
	private void showConsumeDialog(){
		AlterDialog.showDialog(getActivity(), getString(R.string.activity_community_join_tickets_alter)
				, new AlterDialog.Listener() {
					@Override
					public void onConfirm() {
						super.onConfirm();
						checkAddCommunityNumber();
					}
				});
	}

	private void showInsufficientBalanceDialog(){
		DialogUtil.showInsufficientBalance(getActivity(), null);
	}

	/**
	 * The join check's result reaches mCheckAddCommunityListener, which continues according to the
	 * community type.
	 */
	private void checkAddCommunityNumber(){
		mProgressBar.start();
		sendAutoCancelRequest(new CheckAddCommunityMessage(Util.getLoginUserId(), mCommunityItem.getId()), mCheckAddCommunityListener);
	}

	/**
	 * isJoin reads mCommunityInfo each time the dialog asks, so it reflects membership at that
	 * moment.
	 */
	private void showCommunityStatistics(){
		CommunityStatisticsDialog.CommunityStatus status = new CommunityStatisticsDialog.CommunityStatus(){
			@Override
			public boolean isJoin() {
				return mCommunityInfo.getMember() == 1;
			}
		};
		DialogUtil.showCommunityStatistics(getActivity(), mCommunityItem.getId(), status);
	}

	/**
	 * State code 0 lets the join continue by community type. Invitation switches to the pending
	 * label and sends the join with no message, direct join enters at once, and any other type
	 * asks for a postscript first. Other codes get only the base listener's handling.
	 */
	private RequestErrorAlertListener<AddCommunityResult> mCheckAddCommunityListener = new RequestErrorAlertListener<AddCommunityResult>(){
		@Override
		public void success(AddCommunityResult result) {
			super.success(result);
			if (result.getStateCode() == 0) {//成功
				if (mCommunityType == CommunityCreateActivity.COMMUNITY_TYPE_INVITATION){
					mBtnJoin.setVisibility(View.GONE);
					mBtnAssess.setVisibility(View.VISIBLE);
					mBtnAssess.setText(R.string.activity_community_radish_master);
					AddCommunityMessage message = new AddCommunityMessage(Util.getLoginUserId(), mCommunityItem.getId(), null);
					sendAutoCancelRequest(message, new AddCommunityListener<AddCommunityResult>() {
						@Override
						public void addSuccess(AddCommunityResult result) {
							super.addSuccess(result);
						}
					});
				}else if (mCommunityType == CommunityCreateActivity.COMMUNITY_TYPE_DIRECTLY){
					immediatelyIntoCommunity();
				}else {
					showJoinCommunityDialog();
				}
			}
		}

		@Override
		public void finish() {
			mProgressBar.stop();
		}
	};

	/**
	 * Shows the pending label before the request returns. Text-overstep and text-error codes show
	 * a toast and put the join button back with its type's label.
	 */
	private PostscriptDialog.OnSendListener mSendJoinMessageListener = new PostscriptDialog.OnSendListener() {
		@Override
		public void onSend(String content) {
			mBtnJoin.setVisibility(View.GONE);
			mBtnAssess.setVisibility(View.VISIBLE);
			mBtnAssess.setText(R.string.activity_community_wait);

			AddCommunityMessage message = new AddCommunityMessage(Util.getLoginUserId(), mCommunityItem.getId(), content);
			sendAutoCancelRequest(message, new AddCommunityListener<AddCommunityResult>(){
				@Override
				public void addFailure(AddCommunityResult result) {
					super.addFailure(result);
					if (result.getStateCode() == AddCommunityResult.TEXT_OVERSTEP){
						ToastUtil.showLong(getString(R.string.activity_community_add_text_overstep));
						resetJoinButton();
					}else if (result.getStateCode() == AddCommunityResult.TEXT_ERROR){
						ToastUtil.showLong(getString(R.string.activity_community_add_text_error));
						resetJoinButton();
					}
				}

				// The restored label here carries no price suffix, unlike the one set in
				// setCommunityStatus.
				private void resetJoinButton(){
					if (mCommunityType == CommunityCreateActivity.COMMUNITY_TYPE_INVITATION){
						mBtnJoin.setText(R.string.activity_community_invitation_join);
					}else if (mCommunityType == CommunityCreateActivity.COMMUNITY_TYPE_DIRECTLY){
						mBtnJoin.setText(R.string.activity_community_join_now);
					}else {
						mBtnJoin.setText(R.string.activity_community_join);
					}
					mBtnJoin.setVisibility(View.VISIBLE);
					mBtnAssess.setVisibility(View.GONE);
				}
			});
		}
	};

	private void showJoinCommunityDialog(){
		DialogUtil.showPostscript(this, "APPLY", mSendJoinMessageListener);
	}

	/**
	 * 直接加入社群
	 */
	private void immediatelyIntoCommunity(){
		// On success, the reading head returns to full opacity, the tips hide, the first page
		// reloads with member data, and a BusJoinCommunityEvent is posted.
		sendAutoCancelRequest(new AddCommunityMessage(Util.getLoginUserId(), mCommunityItem.getId(), null), new AddCommunityListener<AddCommunityResult>() {
			@Override
			public void addSuccess(AddCommunityResult result) {
				mReadHeadView.setAlpha(1.0f);
				mNotJoinTips.setVisibility(View.GONE);
				loadNewData();
				postJoinEvent();
			}
		});
	}

	/**
	 * 发送加入社群的BusEvent
	 */
	private void postJoinEvent() {
		postBusEvent(new BusJoinCommunityEvent(mCommunityItem));
	}

	/**
	 * 社群是否有领读
	 */
	private boolean hasLeaderReadActive(){
		// TextUtils.isEmpty treats both null and an empty id as no leader reading.
		return !TextUtils.isEmpty(mCommunityInfo.getReadActivityId());
	}

	/**
	 * 社群是否有共读
	 */
	private boolean hasTogetherReadActive(){
		return !TextUtils.isEmpty(mCommunityInfo.getNewActivityId());
	}

	/**
	 * 结束领读
	 */
	private void endLeaderReadEvent(final String readActivityId){
		// Only confirm ends the leader reading; cancel does nothing.
		AlterDialog.showDialog(this, getString(R.string.activity_read_event_finish_tips)
				, getString(R.string.activity_read_event_finish_tips_cancel)
				, getString(R.string.activity_read_event_finish_tips_confirm)
				, new AlterDialog.Listener(){
					@Override
					public void onConfirm() {
						sendReadEventStopMessage(readActivityId, BusReadEvent.MODE_LEAD);
					}

					@Override
					public void onCancel() {

					}
				});
	}

	/**
	 * State 0 and EXCERPT_EMPTY both count as ended: the head view and buttons update, and a
	 * read-end post is inserted only when the activity had posts.
	 */
	private void sendReadEventStopMessage(final String readActivityId, final int readMode){
		sendAutoCancelRequest(new SendReadEventFinishMessage(readActivityId), new RequestErrorAlertListener<SendReadEventFinishResult>(){
			@Override
			public void success(SendReadEventFinishResult result) {
				super.success(result);
				int code = result.getStateCode();
				if  (code == 0 || code == SendReadEventFinishResult.EXCERPT_EMPTY){
					stopReadEvent(result.getPostNum(), readMode);
					if (result.getPostNum() != 0){
						addCommunityReadEnd(result.getReadActivity());
					}
				}
			}
		});
	}

	private void showCreateGroup(){
		//背景层 --------------------------------------------------------------------------------------------------

		ObjectAnimator backgroundAnim = ObjectAnimator.ofFloat(mCreateGroupBackground, "alpha", 0f, 1f);
		// The background fades in over 336 ms after a one-frame delay, and its start also reveals
		// both dividers.
		backgroundAnim.setStartDelay(FRAME_DURATION);
		backgroundAnim.setDuration(FRAME_DURATION * 8);
		backgroundAnim.start();
		backgroundAnim.addListener(new SimpleAnimatorListener(){
			@Override
			public void onAnimationStart(Animator animation) {
				mCreateGroupBackground.setVisibility(View.VISIBLE);
				mReadDivider.setVisibility(View.VISIBLE);
				mPublishDivider.setVisibility(View.VISIBLE);
			}
		});


		//共读会发布共用按钮

		ObjectAnimator nodeAlphaOut = ObjectAnimator.ofFloat(mBtnPublish, "alpha", 1.0f, 0.0f);
		// The publish button fades out while rotating 45 degrees, and the center button fades in
		// with the same rotation, all over 336 ms.
		ObjectAnimator nodeRotationOut = ObjectAnimator.ofFloat(mBtnPublish, "rotation", 0f, 45.0f);

		ObjectAnimator readDividerIn = ObjectAnimator.ofFloat(mReadDivider, "alpha", 0.0f, 1.0f);
		ObjectAnimator publishDividerIn = ObjectAnimator.ofFloat(mPublishDivider, "alpha", 0.0f, 1.0f);

		//共读会+发布 --------------------------------------------------------------------------------------------------

		ObjectAnimator publishRotationIn = ObjectAnimator.ofFloat(mBtnCenter, "rotation", 0f, 45.0f);
		ObjectAnimator publishAlphaIn = ObjectAnimator.ofFloat(mBtnCenter, "alpha", 0.0f, 1.0f);


		AnimatorSet publishAnim = new AnimatorSet();
		publishAnim.setDuration(FRAME_DURATION * 8);
		publishAnim.addListener(new SimpleAnimatorListener(){
			@Override
			public void onAnimationStart(Animator animation) {
				mBtnCenter.setVisibility(View.VISIBLE);
			}
		});

		publishAnim.playTogether(backgroundAnim, nodeAlphaOut, nodeRotationOut
		, readDividerIn, publishDividerIn, publishRotationIn, publishAlphaIn);
		publishAnim.start();

		//创建共读会等子节点弹出 -------------------------------------------------------------------------------------

		btnShowAnimator(mBtnCreateGraphic);
		// Each menu button pops in with its own animation; the second reading button appears only
		// for managers.
		btnShowAnimator(mBtnCreateOriginal);
		btnShowAnimator(mBtnCreateExcerpt);
		btnShowAnimator(mBtnCreateShoot);
		btnShowAnimator(mBtnReadingFirst);
		if (isCommunityManager()) btnShowAnimator(mBtnReadingSecond);

	}

	/**
	 * Reverses showCreateGroup. The center and publish buttons rotate back from 45 degrees. The
	 * background and dividers fade through one ValueAnimator and turn invisible at its end. The
	 * menu buttons shrink away.
	 */
	private void hideCreateGroup(){

		//共读会+发布 --------------------------------------------------------------------------------------------------

		ObjectAnimator publishRotationOut = ObjectAnimator.ofFloat(mBtnCenter, "rotation", 45f, 0.0f);
		ObjectAnimator publishAlphaOut = ObjectAnimator.ofFloat(mBtnCenter, "alpha", 1.0f, 0.0f);

		ObjectAnimator publishRotationIn = ObjectAnimator.ofFloat(mBtnPublish, "rotation", 45f, 0.0f);
		ObjectAnimator publishAlphaIn = ObjectAnimator.ofFloat(mBtnPublish, "alpha", 0.0f, 1.0f);

		AnimatorSet publishAnim = new AnimatorSet();
		publishAnim.setDuration(FRAME_DURATION * 8);
		publishAnim.addListener(new SimpleAnimatorListener(){
			@Override
			public void onAnimationEnd(Animator animation) {
				mBtnCenter.setVisibility(View.INVISIBLE);
			}
		});
		publishAnim.playTogether(publishRotationIn, publishAlphaIn, publishRotationOut, publishAlphaOut);
		publishAnim.start();

		//背景层 --------------------------------------------------------------------------------------------------

		ValueAnimator backgroundAnim = ValueAnimator.ofFloat(1.0f, 0.0f);
		backgroundAnim.setDuration(FRAME_DURATION * 8);
		backgroundAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (float)animation.getAnimatedValue();
				mCreateGroupBackground.setAlpha(value);
				mReadDivider.setAlpha(value);
				mPublishDivider.setAlpha(value);
			}
		});
		backgroundAnim.addListener(new SimpleAnimatorListener(){
			@Override
			public void onAnimationEnd(Animator animation) {
				mCreateGroupBackground.setVisibility(View.INVISIBLE);
				mReadDivider.setVisibility(View.INVISIBLE);
				mPublishDivider.setVisibility(View.INVISIBLE);
			}
		});
		backgroundAnim.start();

		//消失动画 --------------------------------------------------------------------------------------------------

		btnHideAnimator(mBtnCreateGraphic);
		btnHideAnimator(mBtnCreateOriginal);
		btnHideAnimator(mBtnCreateExcerpt);
		btnHideAnimator(mBtnCreateShoot);
		btnHideAnimator(mBtnReadingFirst);
		// The second reading button is animated only if it is visible, matching its manager-only
		// show.
		if (ViewUtil.isShow(mBtnReadingSecond)) btnHideAnimator(mBtnReadingSecond);
	}

	/**
	 * Pops a button in. Alpha goes from 0 to 1 and scale from 0.7 to 1.1 over 336 ms, then scale
	 * returns from 1.1 to 1 over 42 ms for a slight overshoot, about 378 ms in total. Visibility
	 * turns on when the fade starts.
	 */
	private void btnShowAnimator(final View view){
		ObjectAnimator alphaAnimIn = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).setDuration(FRAME_DURATION * 8);
		ObjectAnimator scaleXAnimIn = ObjectAnimator.ofFloat(view, "scaleX", 0.7f, 1.1f).setDuration(FRAME_DURATION * 8);
		ObjectAnimator scaleXAnimInOver = ObjectAnimator.ofFloat(view, "scaleX", 1.1f, 1f).setDuration(FRAME_DURATION);
		ObjectAnimator scaleYAnimIn = ObjectAnimator.ofFloat(view, "scaleY", 0.7f, 1.1f).setDuration(FRAME_DURATION * 8);
		ObjectAnimator scaleYAimInOver = ObjectAnimator.ofFloat(view, "scaleY", 1.1f, 1f).setDuration(FRAME_DURATION);

		alphaAnimIn.addListener(new SimpleAnimatorListener(){
			@Override
			public void onAnimationStart(Animator animation) {
				view.setVisibility(View.VISIBLE);
			}
		});

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(alphaAnimIn, scaleXAnimIn, scaleYAnimIn);
		// The X overshoot follows the main X scale, and the Y overshoot starts together with it.
		animatorSet.playSequentially(scaleXAnimIn, scaleXAnimInOver);
		animatorSet.playTogether(scaleXAnimInOver, scaleYAimInOver);
		animatorSet.start();
	}

	/**
	 * Fades the view out and shrinks it to 0.7 over 336 ms, then marks it invisible.
	 */
	private void btnHideAnimator(final View view){
		ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
		ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.7f);
		ObjectAnimator scaleYaimn = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.7f);

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.addListener(new SimpleAnimatorListener(){
			@Override
			public void onAnimationEnd(Animator animator) {
				view.setVisibility(View.INVISIBLE);
			}
		});
		animatorSet.playTogether(alphaAnim, scaleXAnim, scaleYaimn);
		animatorSet.setDuration(FRAME_DURATION * 8);
		animatorSet.start();
	}

	/**
	 * Public entry that jumps to the first row, headers included.
	 */
	public void scrollToTop(){
		mCommunityList.scrollToPosition(0);
	}

	/**
	 * Settings returns the updated info on RESULT_OK; any other result for that request closes
	 * this page.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CommunitySettingActivity.REQUEST_CODE){
			if (resultCode == RESULT_OK){
				mCommunityInfo = data.getParcelableExtra("ResultCommunityInfo");
			}else {
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MessageUnreadManager.getInstance().removeChatGroupListener(mGroupChatUnreadListener);
	}

	/**
	 * Every exit uses the right-out transition.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.activity_right_out);
	}

	/**
	 * A changed excerpt triggers a fresh first page rather than a local update.
	 */
	private void changePostExcerpt(Excerpt excerpt){
		if (!mAllTitle.isEnabled()){//如果在精选模式(不在所有模式就算在精选模式)，都不处理
			loadNewData();
		}
	}

	//Subscribe
//================================================================================================

	@Override
	protected void initSubscribe() {
		super.initSubscribe();

		// A login while the full feed is active reloads it, so user-specific fields refresh.
		subscribeBusEvent(BusUserStatusEvent.class, new Consumer<BusUserStatusEvent>() {
			@Override
			public void accept(BusUserStatusEvent busUserStatusEvent) throws Exception {
				if(busUserStatusEvent.getStatus() == BusUserStatusEvent.STATUS_LOGIN){
					if(!mAllTitle.isEnabled()){
						loadNewData();
					}
				}
			}
		});

		// Events raised by this page's own adapter carry TAG and are skipped; other events patch
		// likes, favorites or comment counts in place.
		subscribeBusEvent(BusChangeExcerptEvent.class, new Consumer<BusChangeExcerptEvent>() {
			@Override
			public void accept(BusChangeExcerptEvent busChangeExcerptEvent) throws Exception {
				if(!TAG.equals(busChangeExcerptEvent.getTag())){
					if(busChangeExcerptEvent.getMode() == BusChangeExcerptEvent.MODE_LIKE){
						Excerpt excerpt = busChangeExcerptEvent.getExcerpt();
						mAdapter.updateExcerptLikeList(excerpt.getId());
					}else if(busChangeExcerptEvent.getMode() == BusChangeExcerptEvent.MODE_FAVORITE){
						mAdapter.updateExcerptCollectList(busChangeExcerptEvent.getExcerptId());
					}else if(busChangeExcerptEvent.getMode() == BusChangeExcerptEvent.MODE_COMMENT_NUM){//评论
						mAdapter.updateCommentNum(busChangeExcerptEvent.getCommentNum(), busChangeExcerptEvent.getExcerptId());
					}
				}
			}
		});

		// Read activity status drives both the head view and the activity fields in
		// mCommunityInfo. Finish clears the matching id, pass sets active to 1, and refuse removes
		// the item. Withdraw also resets active to 0 and clears the together id. The remaining
		// statuses record the id and start the event display.
		subscribeBusEvent(BusReadEvent.class, new Consumer<BusReadEvent>() {
			@Override
			public void accept(BusReadEvent busReadEvent) throws Exception {
				if (busReadEvent.getStatus() == BusReadEvent.STATUS_FINISH){
					ReadEvent readEvent = busReadEvent.getReadEvent();
					stopReadEvent(readEvent.getPostNum(), busReadEvent.getMode());
					if (readEvent.getPostNum() != 0){
						addCommunityReadEnd(readEvent);
					}

				}else if (busReadEvent.getStatus() == BusReadEvent.STATUS_PASS){
					ReadEvent readEvent = busReadEvent.getReadEvent();
					updateReadEvent(readEvent);
				}else if (busReadEvent.getStatus() == BusReadEvent.STATUS_REFUSE){
					ReadEvent readEvent = busReadEvent.getReadEvent();
					mReadHeadView.deleteReadEvent(readEvent.getId(), BusReadEvent.STATUS_REFUSE);
				}else if (busReadEvent.getStatus() == BusReadEvent.STATUS_WITHDRAW){
					ReadEvent readEvent = busReadEvent.getReadEvent();
					mReadHeadView.deleteReadEvent(readEvent.getId(), BusReadEvent.STATUS_WITHDRAW);
					mCommunityInfo.setActive(0);
					mCommunityInfo.setNewActivityId(null);
					initLaunchActionUGC();
				}else {
					//记录ReadId
					if (busReadEvent.getMode() == BusReadEvent.MODE_LEAD && busReadEvent.getStatus() == BusReadEvent.STATUS_START){
						// A leader start stores the read id; together events store the new id, and
						// in-review status sets active to 2.
						mCommunityInfo.setReadActivityId(busReadEvent.getReadEvent().getId());
					}else if (busReadEvent.getMode() == BusReadEvent.MODE_LET_US){
						mCommunityInfo.setNewActivityId(busReadEvent.getReadEvent().getId());
						if (busReadEvent.getStatus() != BusReadEvent.STATUS_START){
							if (busReadEvent.getStatus() == BusReadEvent.STATUS_IN_REVIEW){
								mCommunityInfo.setActive(2);
							}
						}
					}
					startReadEvent(busReadEvent.getReadEvent(), busReadEvent.getMode());
				}

			}
		});

		subscribeBusEvent(BusRePostExcerptEvent.class, new Consumer<BusRePostExcerptEvent>() {
			@Override
			public void accept(BusRePostExcerptEvent busRePostExcerptEvent) throws Exception {
				// Changed reposts reload the full feed; deleted ones are removed by id.
				if (busRePostExcerptEvent.getStatus() == BusRePostExcerptEvent.STATUS_CHANGE){
					changePostExcerpt(busRePostExcerptEvent.getExcerpt());
				}else if (busRePostExcerptEvent.getStatus() == BusRePostExcerptEvent.STATUS_DELETE){
					mAdapter.deletePostExcerpt(busRePostExcerptEvent.getExcerpt().getId());
				}
			}
		});

		subscribeBusEvent(BusRewardManagerEvent.class, new Consumer<BusRewardManagerEvent>() {
			@Override
			public void accept(BusRewardManagerEvent busRewardEvent) throws Exception {
				// Reward posts are added only for this community's id and only while the full feed
				// is showing.
				ExpenseCalendar expenseCalendar = busRewardEvent.getExpenseCalendar();
				if (mCommunityItem.getId().equals(expenseCalendar.getCommunityId())){
					if (!mAllTitle.isEnabled()) addCommunityReward(expenseCalendar);
				}
			}
		});

		initSubscribeGraphicEvent();
		initSubscribeExcerptEvent();
		initSubscribeCommunityEvent();
	}

	private void initSubscribeGraphicEvent(){
		//图文
		subscribeBusEvent(BusSendGraphicEvent.class, new Consumer<BusSendGraphicEvent>() {
			// Graphic send progress applies only in the full feed. Start inserts or refreshes the
			// post, failure records it as failed, and success clears it from the failed set.
			@Override
			public void accept(BusSendGraphicEvent busGraphicEvent) throws Exception {
				if (!mAllTitle.isEnabled()){
					if (busGraphicEvent.getStatus() == BusSendGraphicEvent.STATUS_START){
						addNewGraphicExcerpt(busGraphicEvent.getGraphicExcerpt());
					}else if (busGraphicEvent.getStatus() == BusSendGraphicEvent.STATUS_FAILURE){//更新失败
						updateFailureGraphicExcerpt(busGraphicEvent.getGraphicExcerpt());

					}else if (busGraphicEvent.getStatus() == BusSendGraphicEvent.STATUS_SUCCESS){//更新成功
						updateSuccessGraphicExcerpt(busGraphicEvent.getGraphicExcerpt());
					}
				}

			}
		});
	}

	private void initSubscribeExcerptEvent(){
		//书摘
		subscribeBusEvent(BusSendExcerptEvent.class, new Consumer<BusSendExcerptEvent>() {
			@Override
			public void accept(BusSendExcerptEvent busExcerptEvent) throws Exception {
				// Works on the result of clone() rather than the event's own object.
				Excerpt excerpt = busExcerptEvent.getExcerpt().clone();
				if (!mAllTitle.isEnabled()){
					// Start in community mode inserts the excerpt, and start in public mode
					// updates it in place. Success updates it for public or community mode, while
					// private mode removes it and decrements the reading head's book count.
					if (busExcerptEvent.getStatus() == BusSendExcerptEvent.STATUS_START){
						if (busExcerptEvent.getMode() == BusSendExcerptEvent.MODE_COMMUNITY) {
							addExcerptToListTop(excerpt);
						} else if (busExcerptEvent.getMode() == BusSendExcerptEvent.MODE_PUBLIC) {
							mAdapter.updateExcerpt(excerpt);
						}
					}else if (busExcerptEvent.getStatus() == BusSendExcerptEvent.STATUS_SUCCESS){
						// 修改
						if (busExcerptEvent.getMode() == BusSendExcerptEvent.MODE_PUBLIC || busExcerptEvent.getMode() == BusSendExcerptEvent.MODE_COMMUNITY){
							mAdapter.updateExcerpt(excerpt);
						}
						//删除
						else if (busExcerptEvent.getMode() == BusSendExcerptEvent.MODE_PRIVATE){
							mAdapter.removeExcerpt(excerpt);
							mReadHeadView.removeBookNum(excerpt);
						}
					}
				}
			}
		});

		//删除一条书摘
		subscribeBusEvent(BusDeleteExcerptEvent.class, new Consumer<BusDeleteExcerptEvent>() {
			@Override
			public void accept(BusDeleteExcerptEvent busDeleteExcerptEvent) throws Exception {
				// Deletion applies in either filter mode.
				mAdapter.removeExcerpt(busDeleteExcerptEvent.getExcerpt());
				mReadHeadView.removeBookNum(busDeleteExcerptEvent.getExcerpt());
			}
		});

		//设置/取消 精选一条
		subscribeBusEvent(BusBestExcerptEvent.class, new Consumer<BusBestExcerptEvent>() {
			@Override
			public void accept(BusBestExcerptEvent busBestExcerptEvent) throws Exception {
				// In recommended mode, an excerpt whose select flag drops to 0 leaves the list.
				if (!mRecommendTitle.isEnabled()){//精选模式，精选更改了，去掉
					if (busBestExcerptEvent.getExcerpt().getIsSelect() == 0){
						mAdapter.removeExcerpt(busBestExcerptEvent.getExcerpt());
					}
				}
			}
		});
	}

	private void initSubscribeCommunityEvent(){
		//社群退出
		subscribeBusEvent(BusQuitCommunityEvent.class, new Consumer<BusQuitCommunityEvent>() {
			@Override
			public void accept(BusQuitCommunityEvent busQuitEvent) throws Exception {
				// Quitting this community closes the page; other ids are ignored.
				if(busQuitEvent.getCommunityId().equals(mCommunityItem.getId()))
					finish();
			}
		});
		//更新社群信息
		subscribeBusEvent(BusUpdateCommunityEvent.class, new Consumer<BusUpdateCommunityEvent>() {
			@Override
			public void accept(BusUpdateCommunityEvent busUpdateCommunityEvent) throws Exception {
				// Replaces the held item reference and refreshes the title from it.
				mCommunityItem = busUpdateCommunityEvent.getCommunityItem();
				mCommunityName.setText(mCommunityItem.getName());
			}
		});
		//社群踢掉群成员
		subscribeBusEvent(BusKickedOutCommunityMemberEvent.class, new Consumer<BusKickedOutCommunityMemberEvent>() {
			@Override
			public void accept(BusKickedOutCommunityMemberEvent busKickedOutCommunityMemberEvent) throws Exception {
				// Kicking a member lowers the cached member count by one and rebinds the info
				// header.
				if(busKickedOutCommunityMemberEvent.getCommunityId().equals(mCommunityItem.getId())){
					mCommunityInfo.setCurruntUserNum(mCommunityInfo.getCurruntUserNum() - 1);
					mInfoHeader.setCommunityInfo(mCommunityInfo, mCommunityItem);
				}
			}
		});
	}


//================================================================================================

	private void startReadEvent(ReadEvent readEvent, int readMode){
		// Buttons refresh from the ids the subscriber has already stored, and then the head view
		// shows the event.
		initLaunchActionUGC();
		mReadHeadView.readEventStart(readEvent, readMode);
	}

	private void stopReadEvent(int postNum, int readMode){
		// The current id is handed to the head view before it is cleared, so these steps keep
		// their order; the buttons then show no running activity of that mode.
		if (readMode == BusReadEvent.MODE_LEAD){
			mReadHeadView.stopReadEvent(postNum, mCommunityInfo.getReadActivityId(), readMode);
			mCommunityInfo.setReadActivityId(null);
		}else {
			mReadHeadView.stopReadEvent(postNum, mCommunityInfo.getNewActivityId(), readMode);
			mCommunityInfo.setNewActivityId(null);
		}
		initLaunchActionUGC();
	}

	private void updateReadEvent(ReadEvent readEvent){
		// Passing review sets active to 1, which moves non-managers off the in-review image.
		mCommunityInfo.setActive(1);
		mReadHeadView.updateReadEvent(readEvent);
		initLaunchActionUGC();
	}

	/**
	 * Re-sending a graphic that is already listed (same key, not -1) only updates its status in
	 * place. Otherwise the post goes to the first non-top position and the list scrolls there. An
	 * empty list is replaced with a one-item list. The filter bar row is restored first if it is
	 * collapsed.
	 */
	private void addNewGraphicExcerpt(GraphicExcerpt excerpt){
		if (!ViewUtil.isShow(mFilterTitle)) showHeadView(mFilterTitle, getResources().getDimensionPixelSize(R.dimen.community_content_title_height));
		CommunityPost post = CommunityPost.makeGraphicPost(excerpt);
		List<CommunityPost> list = mAdapter.getDataList();
		if (!Util.isEmpty(list)){
			int index = findNotTopIndex(list);
			boolean isUpdate = false;
			for (int i = 0; i < list.size(); i++){
				CommunityPost item = list.get(i);
				if (isSameGraphic(item, excerpt)){
					item.getGraphicExcerpt().setStatus(excerpt.getStatus());
					mAdapter.notifyItemChanged(i);
					isUpdate = true;
					break;
				}
			}
			if (!isUpdate){
				list.add(index, post);
				mAdapter.setDataList(list);
				mAdapter.notifyDataSetChanged();
				mCommunityList.scrollToPosition(index);
			}
		}else {
			List<CommunityPost> postList = new ArrayList<>();
			postList.add(post);
			mAdapter.setDataList(postList);
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Removes the key from the failed set so that the next refresh does not merge it again, then
	 * swaps in a fresh post at the same index.
	 */
	private void updateSuccessGraphicExcerpt(GraphicExcerpt excerpt){
		CommunityPost post = CommunityPost.makeGraphicPost(excerpt);
		List<CommunityPost> list = mAdapter.getDataList();
		if (Util.isEmpty(list)) return;
		mFailureArray.remove(excerpt.getPrimaryKey());
		for (int i = 0; i < list.size(); i++){
			CommunityPost item = list.get(i);
			if (isSameGraphic(item, excerpt)){
				list.remove(i);
				list.add(i, post);
				mAdapter.notifyItemChanged(i);
				break;
			}
		}
	}

	/**
	 * Records the post as failed unless its key is already present, then replaces the matching row
	 * with the new post.
	 */
	private void updateFailureGraphicExcerpt(GraphicExcerpt excerpt){
		CommunityPost post = CommunityPost.makeGraphicPost(excerpt);
		List<CommunityPost> list = mAdapter.getDataList();
		if (Util.isEmpty(list)) return;
		if (mFailureArray.get(excerpt.getPrimaryKey()) == null) mFailureArray.put(excerpt.getPrimaryKey(), post);
		for (int i = 0; i < list.size(); i++){
			CommunityPost item = list.get(i);
			if (isSameGraphic(item, excerpt)){
				list.remove(i);
				list.add(i, post);
				mAdapter.notifyItemChanged(i);
				break;
			}
		}
	}

	/**
	 * Only graphic posts compare, by primary key, and a key of -1 never matches.
	 */
	private boolean isSameGraphic(CommunityPost post, GraphicExcerpt graphicExcerpt){
		if (post.getPostType() == CommunityPost.TYPE_GRAPHIC){
			GraphicExcerpt tmpExcerpt = post.getGraphicExcerpt();
			if (tmpExcerpt.getPrimaryKey() == graphicExcerpt.getPrimaryKey() && tmpExcerpt.getPrimaryKey() != -1){
				return true;
			}
		}
		return false;
	}

	/**
	 * Only graphic posts report top status here; every other type counts as not top for
	 * findNotTopIndex.
	 */
	private boolean isCommunityPostTop(CommunityPost post){
		if (post.getPostType() == CommunityPost.TYPE_GRAPHIC){
			return post.getGraphicExcerpt().isTop();
		}
		return false;
	}

	/**
	 * Excerpt posts match by primary key or by server id; sameKey rejects -1 keys and sameId
	 * rejects empty ids.
	 */
	private boolean isSameExcerpt(CommunityPost post, Excerpt excerpt){
		if (post.getPostType() == CommunityPost.TYPE_EXCERPT){
			Excerpt tmpExcerpt = post.getExcerptVo();
			return (sameKey(excerpt, tmpExcerpt) || sameId(excerpt, tmpExcerpt));
		}
		return false;
	}

	private boolean sameKey(Excerpt excerpt, Excerpt tmpExcerpt){
		return excerpt.getPrimaryKey() == tmpExcerpt.getPrimaryKey() && excerpt.getPrimaryKey() != -1;
	}

	private boolean sameId(Excerpt excerpt, Excerpt tmpExcerpt){
		return excerpt.getId().equals(tmpExcerpt.getId()) && !TextUtils.isEmpty(excerpt.getId());
	}

	/**
	 * 把新书摘加到非顶置内容的最前面。
	 */
	private void addExcerptToListTop(Excerpt excerpt){
		// A duplicate (same key or id) is ignored. While FirstSendExcerptSuccess is still first, a
		// non-together excerpt is flagged to show the more-tips guide, and a scroll listener
		// watches its index.
		if (!ViewUtil.isShow(mFilterTitle)) showHeadView(mFilterTitle, getResources().getDimensionPixelSize(R.dimen.community_content_title_height));
		CommunityPost post = CommunityPost.makeExcerptPost(excerpt);
		List<CommunityPost> list = mAdapter.getDataList();
		if (Util.isEmpty(list)){
			list = new ArrayList<>();
			list.add(post);
			mAdapter.setDataList(list);
			mAdapter.notifyDataSetChanged();
			return;
		}
		int index = findNotTopIndex(list);

		boolean isAdd  = true;
		for (int i = 0; i < list.size(); i++){
			CommunityPost item = list.get(i);
			if (isSameExcerpt(item, excerpt)){
				isAdd = false;
				break;
			}
		}
		if (isAdd){
			if (Util.isFirst(getActivity(), "FirstSendExcerptSuccess") && !excerpt.isTogetherExcerpt()){//第一次发共读除外
				Util.setNotFirst(getActivity(), "FirstSendExcerptSuccess");
				excerpt.setShowMoreTips(true);
				mCommunityList.addOnScrollListener(new OnExcerptGuideVisibleListener(index, excerpt));
			}
			list.add(index, post);
			mAdapter.setDataList(list);
			mAdapter.notifyDataSetChanged();
			mCommunityList.scrollToPosition(index);
			mIsListTop = true;//定位到Top
		}
	}

	/**
	 * Reward posts, like read-end posts below, go to the first non-top position with no duplicate
	 * check, so each call adds a new row.
	 */
	private void addCommunityReward(ExpenseCalendar calendar){
		if (!ViewUtil.isShow(mFilterTitle)) showHeadView(mFilterTitle, getResources().getDimensionPixelSize(R.dimen.community_content_title_height));
		CommunityPost post = CommunityPost.makeRewardPost(calendar);
		List<CommunityPost> list = mAdapter.getDataList();
		if (Util.isEmpty(list)){
			list = new ArrayList<>();
			list.add(post);
			mAdapter.setDataList(list);
			mAdapter.notifyDataSetChanged();
			return;
		}
		int index = findNotTopIndex(list);
		mAdapter.getDataList().add(index, post);
		mAdapter.notifyDataSetChanged();
		mCommunityList.scrollToPosition(index);
	}

	private void addCommunityReadEnd(ReadEvent event){
		if (!ViewUtil.isShow(mFilterTitle)) showHeadView(mFilterTitle, getResources().getDimensionPixelSize(R.dimen.community_content_title_height));
		CommunityPost post = CommunityPost.makeReadEnd(event);
		List<CommunityPost> list = mAdapter.getDataList();
		if (Util.isEmpty(list)){
			list = new ArrayList<>();
			list.add(post);
			mAdapter.setDataList(list);
			mAdapter.notifyDataSetChanged();
			return;
		}
		int index = findNotTopIndex(list);
		mAdapter.getDataList().add(index, post);
		mAdapter.notifyDataSetChanged();
		mCommunityList.scrollToPosition(index);
	}

	/**
	 * 获取非顶置Item的位置。
	 */
	private int findNotTopIndex(List<CommunityPost> list){
		// Returns the index of the first non-top post, or the list size when every post is top.
		// Traces: [top, top, post] gives 2, [top, top] gives 2, [post] gives 0, and an empty list
		// gives 0.
		int index = 0;
		for (int i = 0; i < list.size(); i++){
			if (!isCommunityPostTop(list.get(i))){
				index = i;
				break;
			}
			if (i == list.size() - 1 && index == 0){//都是顶置内容
				index = list.size();
			}
		}
		return index;
	}

	/**
	 * Compares the logged-in user id with the owner id, so it needs mCommunityInfo from a
	 * completed load.
	 */
	private boolean isCommunityManager(){
		return Util.getLoginUserId().equals(mCommunityInfo.getUserId());
	}

	/**
	 * Back first dismisses a full-size image fragment found by its simple-class-name tag; the
	 * normal back handling runs only when there is none.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(KeyEvent.KEYCODE_BACK == keyCode){
			FullSizeImageFragment fragment = findSearchFragment();
			if(fragment != null){
				fragment.dismiss();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private FullSizeImageFragment findSearchFragment() {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(FullSizeImageFragment.class.getSimpleName());
		if (fragment != null) {
			return (FullSizeImageFragment) fragment;
		}
		return null;
	}

	/**
	 * Page name this activity reports to the base class.
	 */
	@Override
	protected String statisticPageName() {
		return "CommunityContent";
	}
}
