/*
 * Shows a user's profile: a header with counts, three tabs each hosted as a child
 * ExcerptFilterFragment, a search mode entered and left with animations, and follow or unfollow of
 * the shown user. Setup reads the mode and user id from the arguments, adjusts buttons when the
 * page is the logged-in user's own, selects the release tab, and requests the user info. The
 * response goes through setUserInfo, which falls back to the cached copy on a network error.
 * mUserInfo, mUserId, mFilterTabType and mCurrentFilterFragment are shared by click handlers,
 * request listeners and bus subscriptions. Login, draft and send events re-trigger loading.
 */
package com.torlaria.teldalio.activity.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.torlaria.android.bean.CacheBean;
import com.torlaria.android.common.util.UiUtils;
import com.torlaria.android.view.AlterDialog;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.IPlayback;
import com.torlaria.teldalio.abstracts.listeners.AbstractFollowRequestListener;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.abstracts.listeners.SimpleAnimatorListener;
import com.torlaria.teldalio.activity.MainActivity;
import com.torlaria.teldalio.app.CacheHelper;
import com.torlaria.teldalio.app.DbHelper;
import com.torlaria.teldalio.bus.event.BusMainBandStatusEvent;
import com.torlaria.teldalio.bus.event.BusReadBookChangeEvent;
import com.torlaria.teldalio.bus.event.BusSendExcerptEvent;
import com.torlaria.teldalio.bus.event.BusUserRelationEvent;
import com.torlaria.teldalio.bus.event.BusUserStatusEvent;
import com.torlaria.teldalio.dialog.UserInfoMoreDialog;
import com.torlaria.teldalio.manager.PlayerManager;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.model.Relation;
import com.torlaria.teldalio.model.UserInfo;
import com.torlaria.teldalio.model.UserInfoBook;
import com.torlaria.teldalio.model.cache.CacheUserInfo;
import com.torlaria.teldalio.model.message.FollowMessage;
import com.torlaria.teldalio.model.message.GetUserInfoMessage;
import com.torlaria.teldalio.model.result.FollowResult;
import com.torlaria.teldalio.model.result.GetUserInfoResult;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.DialogUtil;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.util.ViewUtil;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.torlaria.teldalio.widget.SearchInputView;
import com.torlaria.teldalio.widget.StickyNavLayout;
import com.torlaria.teldalio.widget.UserInfoHeaderView;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * 用户信息的Fragment
 * 展示用户头像和摘录列表
 */
public class UserInfoFragment extends BaseFragment{

	private static final String TAG = UserInfoFragment.class.getSimpleName();
	
	
	/**
	 * Argument and saved-state keys: the mode and user id are read from the arguments in
	 * initContentView, and mUserInfo is written under SAVE_USER_INFO.
	 */
	public static final String INTENT_MODE = "IntentMode";
	
	public static final String INTENT_USER_ID = "IntentUserId";

	public static final String SAVE_USER_INFO = "SaveUserInfo";
	
	/**
	 * MODE_TAB is 1 and MODE_NORMAL is 2. Tab mode hides the back button, may show the first-visit
	 * guide, and is the only mode that counts drafts.
	 */
	public static final int MODE_TAB = 1;
	
	public static final int MODE_NORMAL = MODE_TAB << 1;
	
	/**
	 * Tab ids are 0, 1 and 2, since TAB_FORWARD reuses MODE_TAB and TAB_COLLECTION shifts it. They
	 * are passed to ExcerptFilterFragment.newInstance to pick the child's list.
	 */
	public static final int TAB_RELEASE = 0;
	
	public static final int TAB_FORWARD = MODE_TAB;
	
	public static final int TAB_COLLECTION = MODE_TAB << 1;
	
	/**
	 * mCurrentViewMode starts at 0, which is neither constant. enterSearchExcerptMode only tests
	 * for VIEW_MODE_SEARCH, so 0 behaves like normal mode.
	 */
	private static final int VIEW_MODE_NORMAL = 1;
	
	private static final int VIEW_MODE_SEARCH = 2;
	
	@Bind(R.id.info_btn_back)
	protected View mBtnBack;
	
	@Bind(R.id.info_btn_more)
	protected View mBtnMore;
	
	@Bind(R.id.info_btn_search)
	protected View mBtnSearch;
	
	@Bind(R.id.info_btn_add)
	protected ImageView mBtnAdd;
	
	/** 设置 **/
	@Bind(R.id.info_btn_setting)
	protected View mBtnSetting;
	
	@Bind(R.id.tv_title)
	protected TextView mTitle;
	
	@Bind(R.id.info_progressbar)
	protected LoadProgressBar mProgressBar;
	
	/** 导航 **/
	@Bind(R.id.info_navigation)
	protected View mNavigation;
	
	/** 分类引导 **/
	@Bind(R.id.flck_guide)
	protected View mClassifyGuide;
	@Bind(R.id.flck_guide_container)
	protected View mGuideContainer;

	@Bind(R.id.info_search_input)
	protected SearchInputView mSearchInput;

	@Bind(R.id.info_excerpt_list_container)
	protected StickyNavLayout mListContainer;
	
	@Bind(R.id.id_stickynavlayout_topview)
	protected UserInfoHeaderView mUserInfoView;
	
	@Bind(R.id.info_tabs_fabu_num)
	protected TextView mReleaseNum;
	@Bind(R.id.info_tabs_zhuanfa_num)
	protected TextView mForwardNum;
	@Bind(R.id.info_tabs_collection_num)
	protected TextView mCollectionNum;
	@Bind(R.id.info_tabs_fabu_container)
	protected View mReleaseTab;
	@Bind(R.id.info_tabs_zhuanfa_container)
	protected View mForwardTab;
	@Bind(R.id.info_tabs_collection_container)
	protected View mCollectionTab;
	
	@Bind(R.id.id_stickynavlayout_content)
	protected FrameLayout mStickContent;

	private String mUserId;

	private UserInfo mUserInfo;
	
	/**
	 * The two post counts are kept separately because a removed excerpt decrements one or the
	 * other. The release tab shows their sum.
	 */
	private int mPostExcerptNum;
	
	private int mPostOriginNum;
	
	/**
	 * The child fragment for the selected tab. It is replaced by a new instance on every tab
	 * switch and is null until initFilterView first calls setTabButton.
	 */
	private ExcerptFilterFragment mCurrentFilterFragment;
	
	/**
	 * Minimum gap in milliseconds between two loads triggered by refreshUserInfo.
	 */
	private static final long MAX_LOAD_TIME = 10000L;
	
	private long mLastLoadDataTime;
	
	// 当前加载模式
	private int mCurrentMode;

	// 当前视图模式
	private int mCurrentViewMode;
	
	/**
	 * Reset to 0 whenever a tab is chosen or resetUserInfo runs.
	 */
	public int mFilterState = 0;
	
	private int mFilterTabType;
	
	/**
	 * Taken from the loaded user info and updated by the more dialog's callback. The next dialog
	 * therefore opens with the latest status.
	 */
	private int mReportStatus;
	

	@Override
	protected String statisticPageName() {
		// Depends on mUserId, so the name is only meaningful after initContentView has read the
		// arguments.
		return isLoginUser() ? "MyUserInfo" : "OtherUserInfo";
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_user_info;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// mUserInfo is null here if the first load has not finished, in which case a null
		// parcelable is stored.
		super.onSaveInstanceState(outState);
		// 保存用户信息
		outState.putParcelable(SAVE_USER_INFO, mUserInfo);
	}

	@Override
	protected void initContentView(View container, Bundle savedInstanceState) {
		// The order matters: the mode and user id must be read before initUserInfo tests
		// isLoginUser and before setTabButton builds the child fragment from them. Both loads also
		// use mUserId.
		initContentView();
		initUserInfo();
		initFilterView();
		loadNewData();
		loadDraftData();
	}

	@Override
	public void onResume() {
		// When hosted in MainActivity the profile keeps the bottom bar shown. The search records
		// are reloaded in case a search made elsewhere changed them.
		super.onResume();
		FragmentActivity activity = getActivity();
		if (activity instanceof MainActivity){
			MainActivity mainActivity = (MainActivity)activity;
			if (!mainActivity.isShowBottomBar()){
				mainActivity.showBottomBar();
			}
		}
		if (mSearchInput != null){
			mSearchInput.updateSearchRecords();
		}
	}

	// 初始化视图
	private void initContentView() {
		// A missing mode argument defaults to MODE_NORMAL, which shows the back button.
		mCurrentMode = getArguments().getInt(INTENT_MODE, MODE_NORMAL);
		mUserId = getArguments().getString(INTENT_USER_ID);
		
		mBtnBack.setVisibility(mCurrentMode == MODE_TAB ? View.GONE : View.VISIBLE);
		
		mSearchInput.setHintText(R.string.fragment_my_info_search_hint);
		mSearchInput.setSearchTypeText(R.string.fragment_my_info_search);
		mSearchInput.setListener(mSearchViewListener);
		mSearchInput.setCanShowSearchGuide(true);
		mSearchInput.setSearchType("SearchUserInfoExcerpt");	// 搜索类型
		
		mUserInfoView.setUserId(mUserId);
		
		showClassifyGuide();
	}

	// 根据用户信息确定用户按钮
	private void initUserInfo(){
		// Only the logged-in user's own page changes the buttons. Other users keep the layout's
		// defaults, including visible more and follow buttons. The collection tab is made visible
		// only for the own page in tab mode.
		if (isLoginUser()){
			if (mCurrentMode == MODE_TAB) {
				// 登录用户, 并且是tab模式,显示
				mTitle.setVisibility(View.VISIBLE);
				mTitle.setText(R.string.fragment_my_info_title);
				mBtnSearch.setVisibility(View.VISIBLE);
				// 收藏夹
				mCollectionTab.setVisibility(View.VISIBLE);
			}else{
				mTitle.setVisibility(View.GONE);
				mTitle.setText("");
				mBtnSearch.setVisibility(View.GONE);
			}
			mBtnSetting.setVisibility(View.VISIBLE);
			mBtnMore.setVisibility(View.GONE);
			mBtnAdd.setVisibility(View.GONE);
		}
	}

	// 初始化过滤视图
	private void initFilterView() {
		// 默认选中发布标签
		mFilterTabType = TAB_RELEASE;
		// mReleaseTab is not selected yet, so this call creates the first child fragment. The
		// timestamp then makes a refreshUserInfo call within 10000 ms of setup return without
		// loading.
		setTabButton();
		mLastLoadDataTime = System.currentTimeMillis();
	}

	// 加载草稿数据
	private void loadDraftData() {
		// Drafts are counted only in tab mode. The callback sets the count only if a child exists
		// and the release tab is still the current one when the query returns.
		if (mCurrentMode == MODE_TAB){
			DbHelper.findFailureExcerpts(new DbHelper.Callback<List<Excerpt>>() {
				@Override
				public void result(List<Excerpt> excerpts) {
					if (mCurrentFilterFragment != null && mFilterTabType == TAB_RELEASE){
						// 更新发布列表的草稿数量
						mCurrentFilterFragment.setDraftNum(excerpts.size());
					}
				}
			});
		}
	}

	// 显示进度条
	private void showProgressBar() {
		mProgressBar.start();
		// The search button is disabled while loading so search mode cannot start before the
		// header is filled in.
		mBtnSearch.setEnabled(false);
	}

	// 隐藏进度条
	private void hideProgressBar() {
		mProgressBar.stop();
		mBtnSearch.setEnabled(true);
	}
	
	
	private void loadNewData(){
		// The request carries only the user id, and its listener fills the header and hides the
		// progress bar.
		sendAutoCancelRequest(new GetUserInfoMessage(mUserId, null), new LoadNewExcerptsListener());
	}

	// 显示向导
	private void showClassifyGuide() {
		// The flag is cleared right after the guide is shown. Later visits in tab mode skip it
		// until the flag is reset elsewhere.
		if (mCurrentMode == MODE_TAB && Util.isFirst(getActivity(), "FirstEnterMyHomePage")) {
			mGuideContainer.setVisibility(View.VISIBLE);
			mClassifyGuide.setVisibility(View.VISIBLE);
			Util.setNotFirst(getActivity(), "FirstEnterMyHomePage");
		}
	}

	// 设置用户基本
	private void setUserInfo(UserInfo userInfo) {
		// A null user leaves the previous info and counts on screen unchanged.
		if (userInfo == null) {
			return;
		}
		mUserInfo = userInfo;
		mReportStatus = userInfo.getIsReport();
		// 更新设置用户信息
		mPostExcerptNum = userInfo.getPostNum();
		mPostOriginNum = userInfo.getPostOriginalNum();

		// The release tab counts both kinds of posts, for example 5 excerpts and 3 originals show
		// as 8.
		mReleaseNum.setText(String.valueOf(mPostExcerptNum + mPostOriginNum));
		mForwardNum.setText(String.valueOf(userInfo.getRepostNum()));
		mCollectionNum.setText(String.valueOf(userInfo.getFavoriteNum()));

		// 更新头像信息
		mUserInfoView.setUserInfo(userInfo);

		if (null != mCurrentFilterFragment) {
			mCurrentFilterFragment.setUserName(userInfo.getUserName());
		}
		
		// Chooses the follow button icon from the relation. A relation matching none of the four
		// cases keeps the current icon.
		if (userInfo.getRelation() == Relation.UNADD || userInfo.getRelation() == Relation.ADDME) {
			mBtnAdd.setImageResource(R.drawable.btn_follow_right_selector);
		} else if (userInfo.getRelation() == Relation.ADDED) {
			mBtnAdd.setImageResource(R.drawable.btn_cancel_follow_selector);
		} else if (userInfo.getRelation() == Relation.MUTUAL) {
			mBtnAdd.setImageResource(R.drawable.btn_follow_each_other_selector);
		}

		// This updates the login user's type whenever the loaded id matches the logged-in id,
		// while the sync below uses isLoginUser, which also rejects the id "-1".
		if (Util.getLoginUserId().equals(userInfo.getId())){
			Util.changeLoginUserType(userInfo.getUserType());
		}

		// 同步用户信息
		if (isLoginUser()) {
			Util.syncUserInfo(getActivity(), userInfo);
		}
		
		// Reads the cache entry for this id, replaces its user info and writes it back. The search
		// listener and the error path later read the name and info from this entry.
		CacheUserInfo cacheUserInfo = CacheHelper.getUserInfo(mUserInfo.getId());
		cacheUserInfo.setUserInfo(mUserInfo);
		CacheHelper.putCacheUserInfo(cacheUserInfo);
	}


	// 是否登录用户
	private boolean isLoginUser() {
		// True only when mUserId equals the logged-in id and is not "-1". If both ids are "-1",
		// the page is still treated as another user's.
		return CacheBean.getInstance().getLoginUserId().equals(mUserId) && !"-1".equals(mUserId);
	}

	// 删除摘录后更新发布数量
	private void changeRemoveExcerpt(Excerpt excerpt) {
		if (mUserInfoView == null) {
			return;
		}
		// Only status 100 changes the counts. An excerpt with no book id lowers the original
		// count, and one with a book id lowers the excerpt count. The pre-decrement passes the new
		// value, so 5 becomes 4 before the header receives it.
		if (excerpt.getStatus() == 100) {
			if (TextUtils.isEmpty(excerpt.getBookId())) {
				mUserInfoView.textNumberChange(mPostExcerptNum, --mPostOriginNum);
			} else {
				mUserInfoView.textNumberChange(--mPostExcerptNum, mPostOriginNum);
				deleteExcerptToFilter(excerpt);
			}
		}
	}

    @OnClick({
			R.id.info_btn_back,
			R.id.info_btn_more,
			R.id.info_btn_search,
			R.id.info_btn_add,
			R.id.info_btn_setting,
			R.id.flck_guide,
            R.id.info_tabs_fabu_container, R.id.info_tabs_zhuanfa_container, R.id.info_tabs_collection_container})
	@Override
	public void onClick(View view) {
		restrictClick(view);
		// One handler serves all nine bound ids and dispatches on the view id.
		switch (view.getId()) {
			case R.id.info_btn_back:
				// 返回
				getActivity().finish();
				break;
			case R.id.info_btn_search:
				enterSearchExcerptMode();
				break;
			case R.id.info_btn_add:
				restrictClick(view);
				// A visitor who is not logged in gets the login dialog, and the relation is left
				// untouched.
				if (Util.noLogin()){
					DialogUtil.showLogin(getActivity());
					break;
				}
				changeFollowStatus();
				break;
			case R.id.info_btn_more:
				// 更多
				showMoreDialog();
				break;
			case R.id.info_btn_setting:
				// 设置
				ActivityUtil.showSetting(getActivity());
                break;
			case R.id.info_tabs_fabu_container:
				// 发布
				mFilterTabType = TAB_RELEASE;
				mFilterState = 0;
                setTabButton();
                break;
			case R.id.info_tabs_zhuanfa_container:
				// 转发
				mFilterTabType = TAB_FORWARD;
				mFilterState = 0;
                setTabButton();
                break;
			case R.id.info_tabs_collection_container:
				// 收藏
				mFilterTabType = TAB_COLLECTION;
				mFilterState = 0;
                setTabButton();
                break;
			case R.id.flck_guide:
				// Only the container is hidden. mClassifyGuide itself keeps its visibility, which
				// the search animations check before changing its alpha.
				mGuideContainer.setVisibility(View.GONE);
				break;
		}
	}

	private void enterSearchExcerptMode() {
		// Ignores a second tap while search mode is already active, so the animation is not
		// restarted.
		if (mCurrentViewMode == VIEW_MODE_SEARCH) {
			return;
		}
		mCurrentViewMode = VIEW_MODE_SEARCH;
		// Brings the input above the navigation bar so it covers the bar while it fades in.
		mSearchInput.bringToFront();
		mSearchInput.setVisibility(View.VISIBLE);
		// INVISIBLE rather than GONE keeps the button laid out, so the enter animation can still
		// read its screen position and size.
		mBtnSearch.setVisibility(View.INVISIBLE);
		if (ViewUtil.isShow(mListContainer)) {
			mListContainer.setVisibility(View.INVISIBLE);
		}
		animEnterSearchExcerpt();
	}

	private void animEnterSearchExcerpt() {
		// The hint icon starts over the search button and moves back to its own place while the
		// input fades in. The button's box is inset by a 16 dp bleed. For example, a button at x
		// 300 and an icon at x 40 with a 16 px bleed give a start shift of 300 - 40 + 16 = 276.
		final float bleeding = UiUtils.dip2px(getContext(), 16.0F);
		// 当前的点击按钮在屏幕上的位置
		final int[] location = new int[2];
		mBtnSearch.getLocationOnScreen(location);
		// The coordinates are copied out because the same array is overwritten by the icon's
		// position next.
		final int btnX = location[0];
		final int btnY = location[1];

		//  用来计算的initial状态
		mSearchInput.getInputHintIcon().getLocationOnScreen(location);
		int clickedX = location[0];
		int clickedY = location[1];
		float translationX = (btnX - clickedX) + bleeding;
		float translationY = btnY - clickedY + bleeding;

		// The start scale maps the icon onto the inset button. For example, a 48 px button, a 16
		// px bleed and a 24 px icon give (48 - 16) / 24 = 1.33.
		float scaleX = (mBtnSearch.getMeasuredWidth() - bleeding) / mSearchInput.getInputHintIcon().getMeasuredWidth();
		float scaleY = (mBtnSearch.getMeasuredHeight() - bleeding) / mSearchInput.getInputHintIcon().getMeasuredHeight();
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(
				ObjectAnimator.ofFloat(mSearchInput.getInputHintIcon(), "translationX", translationX, 0),
				ObjectAnimator.ofFloat(mSearchInput.getInputHintIcon(), "translationY", translationY, 0),
				ObjectAnimator.ofFloat(mSearchInput.getInputHintIcon(), "scaleX", scaleX, 1),
				ObjectAnimator.ofFloat(mSearchInput.getInputHintIcon(), "scaleY", scaleY, 1),
				ObjectAnimator.ofFloat(mSearchInput, "alpha", 0.0f, 1.0f));

		animatorSet.addListener(new SimpleAnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				if (ViewUtil.isShow(mClassifyGuide)) {
					mClassifyGuide.setAlpha(0.0f);
				}
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Focus and the soft keyboard wait until the animation ends. The navigation is
				// then hidden, and the search button is shown again behind the input.
				mSearchInput.requestInputFocus();
				mSearchInput.showSoftInput();

				mNavigation.setVisibility(View.INVISIBLE);
				mBtnSearch.setVisibility(View.VISIBLE);
			}
		});
		animatorSet.start();

	}

	/**
	 * The hint icon is hidden first so only the search button is seen moving back. The listener in
	 * animOutSearchExcerpt shows the icon again at the end.
	 */
	private void outSearchExcerptMode() {

		// 清空输入视图
		mSearchInput.clearInputText();
		// 导航移到最前面
		mNavigation.bringToFront();
		mNavigation.setVisibility(View.VISIBLE);
		mSearchInput.getInputHintIcon().setVisibility(View.INVISIBLE);
		mCurrentViewMode = VIEW_MODE_NORMAL;
		animOutSearchExcerpt();
	}

	/**
	 * Mirrors the enter animation: the search button starts at the hint icon's place and returns
	 * to its own while the navigation fades in. With the same example numbers, the start shift is
	 * 40 - 300 - 16 = -276 and the scale is 24 / 32 = 0.75.
	 */
	private void animOutSearchExcerpt() {
		final float bleeding = UiUtils.dip2px(getContext(), 16.0F);
		final int[] location = new int[2];
		mBtnSearch.getLocationOnScreen(location);
		final int btnX = location[0];
		final int btnY = location[1];

		//  用来计算的initial状态
		mSearchInput.getInputHintIcon().getLocationOnScreen(location);
		int clickedX = location[0];
		int clickedY = location[1];
		float translationX = (clickedX - btnX) - bleeding;
		float translationY = (clickedY - btnY) - bleeding;

		float scaleX = (mSearchInput.getInputHintIcon().getMeasuredWidth()) / (mBtnSearch.getMeasuredWidth() - bleeding);
		float scaleY = mSearchInput.getInputHintIcon().getMeasuredHeight() / (mBtnSearch.getMeasuredHeight() - bleeding);

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(
				ObjectAnimator.ofFloat(mBtnSearch, "translationX", translationX, 0),
				ObjectAnimator.ofFloat(mBtnSearch, "translationY", translationY, 0),
				ObjectAnimator.ofFloat(mBtnSearch, "scaleX", scaleX, 1),
				ObjectAnimator.ofFloat(mBtnSearch, "scaleY", scaleY, 1),
				ObjectAnimator.ofFloat(mNavigation, "alpha", 0.0f, 1.0f));

		animatorSet.addListener(new SimpleAnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// The search input is hidden and the keyboard closed only after the button has
				// landed, so the input stays on screen during the move.
				mSearchInput.getInputHintIcon().setVisibility(View.VISIBLE);
				mSearchInput.setVisibility(View.INVISIBLE);
				mSearchInput.hideSoftInput();
				if (ViewUtil.isShow(mClassifyGuide)) {
					mClassifyGuide.setAlpha(1.0f);
				}
			}
		});
		animatorSet.start();
	}

	/**
	 * Updates the relation and icon before the request is sent, and the listener rolls the change
	 * back on failure. Adding a follow happens at once, while removing one goes through a confirm
	 * dialog and changes nothing on cancel. Without loaded info there is nothing to toggle.
	 */
	private void changeFollowStatus(){
		if (mUserInfo == null){
			return;
		}
		if (mUserInfo.getRelation() == Relation.UNADD) {
			mUserInfo.setRelation(Relation.ADDED);
			mBtnAdd.setImageResource(R.drawable.grzy_followcancel);
			sendFollowChangeMessage();
		} else if (mUserInfo.getRelation() == Relation.ADDED) {
			showConfirmDialog(new AlterDialog.Listener() {
				@Override
				public void onConfirm() {
					mUserInfo.setRelation(Relation.UNADD);
					mBtnAdd.setImageResource(R.drawable.grzy_following);
					sendFollowChangeMessage();
				}

				@Override
				public void onCancel() {

				}
			});
		} else if (mUserInfo.getRelation() == Relation.ADDME) {
			mUserInfo.setRelation(Relation.MUTUAL);
			mBtnAdd.setImageResource(R.drawable.grzy_followec);
			sendFollowChangeMessage();
		} else if (mUserInfo.getRelation() == Relation.MUTUAL) {
			showConfirmDialog(new AlterDialog.Listener() {
				@Override
				public void onConfirm() {
					mUserInfo.setRelation(Relation.ADDME);
					mBtnAdd.setImageResource(R.drawable.grzy_following);
					sendFollowChangeMessage();
				}

				@Override
				public void onCancel() {

				}
			});
		}
	}

	private void sendFollowChangeMessage() {
		// The request carries only the shown user's id, and the new relation has already been set
		// locally.
		sendAutoCancelRequest(new FollowMessage(mUserId), new AbstractFollowListener());
	}


	private void postRelationChangeEvent(){
		postBusEvent(new BusUserRelationEvent(getUserId(), getRelation()));
	}


	class AbstractFollowListener extends AbstractFollowRequestListener<FollowResult>{
		@Override
		public void success(FollowResult result) {
			super.success(result);
			// A state code of 1 or more counts as failure. followOverFlow then restores the
			// previous relation, and no relation event is posted.
			if (result.getStateCode() >= 1){
				ToastUtil.showLong(R.string.follow_error);
				followOverFlow();
			}else{
				// 通知其他关注页面改变关注状态
				postRelationChangeEvent();
			}
		}

		@Override
		public void followOverFlow() {
			// Rolls the relation back by its numeric value: 0 and 2 go up by one, and 1 and 3 go
			// down by one. Any other value is left as it is.
			int relation = mUserInfo.getRelation();
			if (relation == 0 || relation == 2) {
				mUserInfo.setRelation(relation + 1);
				mBtnAdd.setImageResource(relation == 0 ? R.drawable.grzy_followcancel : R.drawable.grzy_following);
			} else if (relation == 1 || relation == 3) {
				mUserInfo.setRelation(relation - 1);
				mBtnAdd.setImageResource(relation == 1 ? R.drawable.grzy_following : R.drawable.grzy_followec);
			}
		}

		@Override
		public void finish() {
			super.finish();
		}
	}

	private void showConfirmDialog(AlterDialog.Listener listener){
		// Only the confirm button applies the change, through the given listener's onConfirm.
		AlterDialog.showDialog(getActivity(), getString(R.string.dialog_follow_cancel),
				getString(R.string.fal), getString(R.string.yes), listener);
	}

	private void showMoreDialog(){
		// The dialog receives the current report status, and its callback stores any change in
		// mReportStatus for getIsReport and the next dialog.
		UserInfoMoreDialog.OnReportStatusChangeListener onReportStatusChangeListener = new UserInfoMoreDialog.OnReportStatusChangeListener() {
			@Override
			public void onReportStatusChange(int status) {
				mReportStatus = status;
			}
		};
		UserInfoMoreDialog.SimpleDialogListener listener = new UserInfoMoreDialog.SimpleDialogListener(
				getActivity(), mUserId, mReportStatus, onReportStatusChangeListener
		);
		UserInfoMoreDialog.show(getActivity(), mReportStatus, listener);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK){
			if (requestCode == UserInfoHeaderView.REQUEST_CODE_EDIT){
				// 重新刷新信息
				mUserInfoView.refreshUserInfo();
			}else if(requestCode == UserInfoHeaderView.REQUEST_CODE_FOLLOW_INCREASE && Util.getLoginUserId().equals(mUserId)
					&& mUserInfo != null) {
				// The follow and fans codes add a delta from the result, where a missing extra
				// means 0 (no change). The communities code replaces the community count outright.
				// All three apply only on the user's own page with info already loaded.
				mUserInfo.setFollowNum(mUserInfo.getFollowNum() + data.getIntExtra("RequestFollowIncrease", 0));
				mUserInfoView.followNumberChange(mUserInfo.getFollowNum());
			}else if(requestCode == UserInfoHeaderView.REQUEST_CODE_COMMUNITYS && Util.getLoginUserId().equals(mUserId)
					&& mUserInfo != null) {
				mUserInfo.setCommunityNum(data.getIntExtra("requestCommunityNum", 0));
				mUserInfoView.communityNumberChange(mUserInfo.getCommunityNum());
			}else if(requestCode == UserInfoHeaderView.REQUEST_CODE_FANS && Util.getLoginUserId().equals(mUserId)
					&& mUserInfo != null) {
				mUserInfo.setFansNum(mUserInfo.getFansNum() + data.getIntExtra("RequestFollowDecrease", 0));
				mUserInfoView.fansNumberChange(mUserInfo.getFansNum());
			}
		}
		// The parent is called for every result, including those not handled here.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void initSubscribe() {
		super.initSubscribe();
		
		subscribeBusEvent(BusReadBookChangeEvent.class, new Consumer<BusReadBookChangeEvent>() {
			@Override
			public void accept(BusReadBookChangeEvent busReadBookChangeEvent){
				// Read-book changes can arrive before the header has any user info, so both must
				// exist.
				if (mUserInfoView != null && mUserInfo != null){
					mUserInfoView.readBookNumberChange(busReadBookChangeEvent.getReadBookNum(), mUserInfo.getRecentRead());
				}
			}
		});
		
		// 用户状态改变, 刷新界面
		subscribeBusEvent(BusUserStatusEvent.class, new Consumer<BusUserStatusEvent>() {
			@Override
			public void accept(BusUserStatusEvent event) throws Exception {
				if (event.getStatus() == BusUserStatusEvent.STATUS_LOGIN){
					// After a login the page switches to the logged-in user and reloads. If the
					// release tab is already selected, setTabButton keeps the existing child, so
					// that child is given the new id and refreshed directly.
					mUserId = CacheBean.getInstance().getLoginUserId();
					mFilterTabType = TAB_RELEASE;
					setTabButton();
					loadNewData();
					mUserInfoView.setUserId(mUserId);
					mCurrentFilterFragment.setUserId(mUserId);
					mCurrentFilterFragment.refreshData();
				}
			}
		});
		
		// 主界面状态改变, 刷新草稿数量
		subscribeBusEvent(BusMainBandStatusEvent.class, new Consumer<BusMainBandStatusEvent>() {
			@Override
			public void accept(BusMainBandStatusEvent event) throws Exception {
				// Any change of the main band status re-counts the drafts.
				loadDraftData();
			}
		});
		
		// 发送摘录状态改变, 刷新草稿数量
		subscribeBusEvent(BusSendExcerptEvent.class, new Consumer<BusSendExcerptEvent>() {
			@Override
			public void accept(BusSendExcerptEvent event) throws Exception {
				// Only a failed send adds a draft, so only that status re-counts.
				if (event.getStatus() == BusSendExcerptEvent.STATUS_FAILURE){
					loadDraftData();
				}
			}
		});
	}

	// 从我的摘录中删除
	public void deleteExcerptToFilter(Excerpt excerpt) {
		if (!TextUtils.isEmpty(excerpt.getBookId())) {
			// 是书籍摘录
			UserInfoBook book = new UserInfoBook();
			book.setCoverUrl(excerpt.getCoverUrl());
			book.setBuyUrl(excerpt.getBuyUrl());
			book.setBookName(excerpt.getBookName());
			book.setAuthor(excerpt.getAuthor());
			book.setId(excerpt.getBookId());
		}
	}
	
	/**
	 * Returns -1 until user info has loaded. postRelationChangeEvent sends this value.
	 */
	public int getRelation(){
		if (mUserInfo != null){
			return mUserInfo.getRelation();
		}
		return -1;
	}
	
	public String getUserId(){
		return mUserId;
	}
	
	public int getIsReport(){
		return mReportStatus;
	}
	
	public boolean isOpenUserIcon(){
		// Null-safe so it can be asked before the views are bound.
		return mUserInfoView != null && mUserInfoView.isOPenUserIcon();
	}
	
	public void closeUserIcon(){
		mUserInfoView.closeUserICon();
	}
	
	public void resetUserInfo(){
		// Does nothing while the fragment is not attached. If the release tab is already selected,
		// the existing child is kept and only scrolled to the top.
		if (isAdded()){
			// 切换当前查询状态为未过滤
			mFilterState = 0;
			mFilterTabType = TAB_RELEASE;
			setTabButton();
			mCurrentFilterFragment.scrollTop();
			mListContainer.scrollTop();
		}
	}
	
	public void refreshUserInfo(){
		// Throttles reloads. With the last load at 0 ms, a call at 9000 ms returns, while one at
		// 12000 ms reloads the header and the list. The timestamp advances only when a child
		// exists to refresh.
		if (System.currentTimeMillis() - mLastLoadDataTime < MAX_LOAD_TIME){
			return ;
		}
		loadNewData();
		if (isAdded() && mCurrentFilterFragment != null){
			mLastLoadDataTime = System.currentTimeMillis();
			mCurrentFilterFragment.refreshData();
		}
	}
	
	/**
	 * 监听搜索View
	 */
	private SearchInputView.Listener mSearchViewListener = new SearchInputView.Listener() {

		@Override
		public void onTextChanged() {
		}

		@Override
		public void onSearch(String searchKey) {
			mSearchInput.hideSoftInput();
			// The user name comes from the cache entry that setUserInfo or the error fallback
			// filled for this id.
			String userName = CacheHelper.getUserInfo(mUserId).getUserInfo().getUserName();
			// 搜索动作
			ActivityUtil.showSearchUserExcerptFragment(getActivity(), searchKey, userName);
		}

		@Override
		public void onCancel() {
			// Cancel in the input leaves search mode through the reverse animation.
			outSearchExcerptMode();
		}

		@Override
		public void onGlobalLayout() {
		}

		@Override
		public void onShowGuide() {
			// The list is hidden while the search guide shows so the two do not overlap, and
			// onHideGuide shows it again.
			if (ViewUtil.isShow(mListContainer)){
				mListContainer.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public void onHideGuide() {
			if (!ViewUtil.isShow(mListContainer)){
				mListContainer.setVisibility(View.VISIBLE);
			}
		}
	};
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Back first closes an opened user icon and consumes the key. Any other key, or back with
		// no icon open, goes to the parent.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& isOpenUserIcon()) {
			closeUserIcon();
			return true;
		}
		return super.onKey(v, keyCode, event);
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// When the page is hidden during a search, the list is made visible and search mode is
		// left, so the page reopens in normal mode. Playback that is running is paused.
		if (hidden){
			// 隐藏时, 如果当前处在搜索界面,改变状态
			if (ViewUtil.isShow(mSearchInput)){
				if (!ViewUtil.isShow(mListContainer)){
					mListContainer.setVisibility(View.VISIBLE);
				}
				outSearchExcerptMode();
			}
			IPlayback instance = PlayerManager.getInstance();
			if (instance.isPlaying()){
				instance.pauseMoment();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void setTabButton () {
		// Rebuilds the child only when the wanted tab is not already selected, so repeated calls
		// for the same tab are no-ops. An id outside the three tabs changes nothing.
		if (mFilterTabType == TAB_RELEASE && !mReleaseTab.isSelected()) {
			setReleaseTab();
		}else if(mFilterTabType == TAB_FORWARD && !mForwardTab.isSelected()) {
			setForwardTab();
		} else if(mFilterTabType == TAB_COLLECTION && !mCollectionTab.isSelected()){
			setCollectionTab();
		}
	}

	private void setReleaseTab(){
		clearTabButtonSelected();
		mReleaseTab.setSelected(true);
		// Each tab switch builds a new child from the mode, tab id and user id. The name is passed
		// only if the user info has already loaded; otherwise setUserInfo passes it later.
		mCurrentFilterFragment = ExcerptFilterFragment.newInstance(mCurrentMode, TAB_RELEASE, mUserId);
		if (mUserInfo != null) {
			mCurrentFilterFragment.setUserName(mUserInfo.getUserName());
		}
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		transaction.replace(R.id.id_stickynavlayout_content, mCurrentFilterFragment);
		// commitAllowingStateLoss lets the switch run even after state has been saved, for example
		// from a bus event, at the cost of the change not being kept in that saved state.
		transaction.commitAllowingStateLoss();

		// Only the release tab shows drafts, and the new child starts without a count, so drafts
		// are re-counted.
		loadDraftData();
	}

	private void setForwardTab(){
		clearTabButtonSelected();
		mCurrentFilterFragment = ExcerptFilterFragment.newInstance(mCurrentMode, TAB_FORWARD, mUserId);
		mForwardTab.setSelected(true);
		if (mUserInfo != null) {
			mCurrentFilterFragment.setUserName(mUserInfo.getUserName());
		}
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		transaction.replace(R.id.id_stickynavlayout_content, mCurrentFilterFragment);
		transaction.commitAllowingStateLoss();
	}

	private void setCollectionTab(){
		clearTabButtonSelected();
		mCollectionTab.setSelected(true);
		mCurrentFilterFragment = ExcerptFilterFragment.newInstance(mCurrentMode, TAB_COLLECTION, mUserId);
		if (mUserInfo != null) {
			mCurrentFilterFragment.setUserName(mUserInfo.getUserName());
		}
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		transaction.replace(R.id.id_stickynavlayout_content, mCurrentFilterFragment);
		transaction.commitAllowingStateLoss();
	}

	private void clearTabButtonSelected() {
		// All three are cleared so exactly one tab ends up selected after each switch.
		mReleaseTab.setSelected(false);
		mForwardTab.setSelected(false);
		mCollectionTab.setSelected(false);
	}

	/**
	 * Feeds the user-info response into setUserInfo. On a network error it shows the cached copy
	 * instead, and either way it hides the progress bar at the end.
	 */
	private class LoadNewExcerptsListener extends RequestErrorAlertListener<GetUserInfoResult> {

		@Override
		public void success(GetUserInfoResult result) {
			super.success(result);
			setUserInfo(result.getUser());
		}

		@Override
		public void error(VolleyError error) {
			super.error(error);
			// 更新显示用户信息
			setUserInfo(CacheHelper.getUserInfo(mUserId).getUserInfo());
		}

		@Override
		public void finish() {
			hideProgressBar();
		}
	}
}
