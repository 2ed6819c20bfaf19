/*
 * Shows the user's communities in a two-column grid, and falls back to a recommendation list or to
 * guide pages when the user is logged out or the list comes back empty. initContentView picks the
 * starting screen. loadNewData and loadMoreData page the grid through mPageCursor, and their
 * listeners decide which of grid, recommendation container and guide view is visible and set mMode
 * to match. Bus events and the filter window change the grid in place or reload it.
 * mIsFilterWindowAnimRunning keeps the show and hide animations from overlapping, and a cursor of
 * "-1" from the server marks the last page.
 */
package com.torlaria.teldalio.activity.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.MessageRequest;
import com.torlaria.android.common.util.UiUtils;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.abstracts.listeners.SimpleAnimatorListener;
import com.torlaria.teldalio.adapter.CommunityGridAdapter;
import com.torlaria.teldalio.adapter.CommunityListAdapter;
import com.torlaria.teldalio.adapter.HeaderViewRecyclerAdapter;
import com.torlaria.teldalio.app.CacheHelper;
import com.torlaria.teldalio.bus.event.BusCreateCommunityEvent;
import com.torlaria.teldalio.bus.event.BusQuitCommunityEvent;
import com.torlaria.teldalio.bus.event.BusUpdateCommunityEvent;
import com.torlaria.teldalio.bus.event.BusUpdateCommunityListEvent;
import com.torlaria.teldalio.bus.event.BusUserStatusEvent;
import com.torlaria.teldalio.manager.CommunityUnreadManager;
import com.torlaria.teldalio.model.CommunityItem;
import com.torlaria.teldalio.model.cache.CacheCommunityGrid;
import com.torlaria.teldalio.model.message.GetCommunityGridMessage;
import com.torlaria.teldalio.model.message.GetRecommendCommunityMessage;
import com.torlaria.teldalio.model.result.GetCommunityGridResult;
import com.torlaria.teldalio.model.result.GetRecommendCommunityResult;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.util.ViewUtil;
import com.torlaria.teldalio.widget.BasicLoadMoreHelper;
import com.torlaria.teldalio.widget.CommunityCreateFooter;
import com.torlaria.teldalio.widget.CommunityGuidePagesView;
import com.torlaria.teldalio.widget.CommunitySearchFooter;
import com.torlaria.teldalio.widget.CommunityTipsFooter;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.torlaria.teldalio.widget.TipsLoadMoreHelper;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MainCommunityListFragment  extends BaseFragment {

	/**
	 * mMode becomes MODE_GRID_LIST when an unfiltered reload returns items or a community is
	 * created; the bus handlers edit the grid only in that mode.
	 */
	public final static int MODE_NOT_GRID_LIST					= 0;
	public final static int MODE_GRID_LIST						= 1;

	@Bind(R.id.community_community_list) 						protected RecyclerView  mCommunityGridList;
	@Bind(R.id.community_community_linear_list)					protected RecyclerView mCommunityLinearList;
	@Bind(R.id.community_btn_search) 							protected View mBtnNavigationSearch;
	@Bind(R.id.community_navigation) 							protected View mNavigation;
	@Bind(R.id.community_btn_create)							protected View mBtnNavigationCreate;

	@Bind(R.id.community_guide_view)							protected CommunityGuidePagesView mGuidePagesView;

	@Bind(R.id.community_main_recommend_container)	View			mRecommendContainer;


	@Bind(R.id.load_progress)									LoadProgressBar mProgressBar;

	@Bind(R.id.community_title_arrow)							ImageView mCommunityArrow;
	@Bind(R.id.community_filter_dialog)							View mFilterDialog;
	@Bind(R.id.btn_filter_all)									View mFilterAll;
	@Bind(R.id.btn_filter_create)								View mFilterCreate;
	@Bind(R.id.btn_filter_join)									View mFilterJoin;
	@Bind(R.id.community_filter_dialog_container)				View mDialogBG;

	@Bind(R.id.community_title)									TextView mCommunityTiltle;

	/**
	 * FRAME_DURATION scales the show animation: 5, 7 and 8 frames give 210, 294 and 336 ms.
	 */
	public static final int FRAME_DURATION = 42;
	/**
	 * Sent as the filter argument of GetCommunityGridMessage. Only FILTER_ALL replies are cached
	 * and change mMode.
	 */
	public static final int FILTER_ALL  					= 0;
	public static final int FILTER_CREATE 					= 1;
	public static final int FILTER_JOIN   					= 3;

	/**
	 * Stays null until a first recommendation page arrives, and loadMoreRecommendData does nothing
	 * while it is null.
	 */
	private String mRecommendPageCursor;
	private String mPageCursor;	// 列表的游标.
	private CommunityGridAdapter mGridAdapter;			// RecycleView的适配器。
	private BasicLoadMoreHelper mLoadMoreHelper;		// 加载更多的帮助类。
	private BasicLoadMoreHelper mRecommendLoadMoreHelper;
	private CommunityListAdapter mRecommendListAdapter;
	private HeaderViewRecyclerAdapter mHeaderAdapter;
	private int mCurrentFilterState     =   FILTER_ALL;

	/**
	 * Set when a show or hide animation starts and cleared when it ends; both entry points return
	 * at once while it is set.
	 */
	private boolean mIsFilterWindowAnimRunning;

	private int mMode;					// 当前显示模式。
	/**
	 * Set only after an unfiltered reload succeeds. It starts at 0, so the first refreshData call
	 * always reloads.
	 */
	private long mLastLoadTime;			// 最后一次加载时间


	@Override
	protected int getLayoutResId(){
		return R.layout.fragment_grid_community;
	}

	@Override
	protected String statisticPageName() {
		return "MainCommunityList";
	}

	/**
	 * Logged out: only the guide shows, no request is sent, and mMode keeps its default of
	 * MODE_NOT_GRID_LIST. Logged in: the grid adapter is built on the cached list, so a non-empty
	 * cache is on screen before the network reply replaces it.
	 */
	@Override
	protected void initContentView(View contentView, Bundle savedInstanceState) {
		// 初始化数据，展示首页列表。
		if( Util.noLogin() ){
			mMode = MODE_NOT_GRID_LIST;
			// 没有登陆，直接显示引导。
			mGuidePagesView.setVisibility(View.VISIBLE);
			mCommunityArrow.setVisibility(View.GONE);
		}else{
			// 已经登陆,显示列表。
			initRecyclerViewToGridModel();
			// 看看是否有缓存, 有缓存则先展示一次缓存。
			if( Util.noEmpty(CacheHelper.getCommunityGrid().getExcerptList()) ){
				mMode = MODE_GRID_LIST;
				mCommunityGridList.setVisibility(View.VISIBLE);
				mCommunityArrow.setVisibility(View.VISIBLE);
				mCommunityArrow.setBackgroundResource(R.drawable.sx_n);
			}
			// 立即请求网络数据。
			loadNewData();
		}
	}

	/**
	 * Runs the first time a recommendation reply succeeds. The header wrapper is kept only as a
	 * local; data goes to mRecommendListAdapter, and the load-more helper calls
	 * mMoreCommunityListener.
	 */
	private void initRecyclerViewToLinearModel(){
		mRecommendListAdapter = new CommunityListAdapter(this, null);
		HeaderViewRecyclerAdapter recommendHeaderAdapter = new HeaderViewRecyclerAdapter(mRecommendListAdapter);
		mCommunityLinearList.setLayoutManager(new LinearLayoutManager(getActivity()));
		mCommunityLinearList.setAdapter(recommendHeaderAdapter);
		recommendHeaderAdapter.addHeaderView(createHotCommunityHeader());
		mRecommendLoadMoreHelper = new TipsLoadMoreHelper(getActivity());
		mRecommendLoadMoreHelper.initMoreLoad(mCommunityLinearList, recommendHeaderAdapter);
		mRecommendLoadMoreHelper.setLoadMoreListener(mMoreCommunityListener);
	}

	/**
	 *
	 * initRecyclerViewToGridModel 初始化Grid模式。
	 */
	private void initRecyclerViewToGridModel(){
		mGridAdapter = new CommunityGridAdapter(this, CacheHelper.getCommunityGrid().getExcerptList());
		// Two spans per row. GroupSpanSizeLookup widens the last two positions to the full row,
		// and the three footers added below come after the items.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
		mCommunityGridList.setLayoutManager(gridLayoutManager);
		gridLayoutManager.setSpanSizeLookup(new GroupSpanSizeLookup(gridLayoutManager));

		mHeaderAdapter = new HeaderViewRecyclerAdapter(mGridAdapter);
		CommunitySearchFooter communitySearchFooter = new CommunitySearchFooter(getActivity());
		CommunityCreateFooter communityCreateFooter = new CommunityCreateFooter(getActivity());
		CommunityTipsFooter communityTipsFooter = new CommunityTipsFooter(getActivity());
		mHeaderAdapter.addFooterView(communitySearchFooter);
		mHeaderAdapter.addFooterView(communityCreateFooter);
		mHeaderAdapter.addFooterView(communityTipsFooter);
		mCommunityGridList.setAdapter(mHeaderAdapter);
		mLoadMoreHelper = new BasicLoadMoreHelper(getActivity());
		mLoadMoreHelper.initMoreLoad(mCommunityGridList, mHeaderAdapter);	// 初始化加载更多帮助类。
		mLoadMoreHelper.setLoadMoreListener(mLoadMoreListener);
		// Removed again in onDestroyView. Logged-out starts never reach this line, so nothing is
		// registered for them.
		CommunityUnreadManager.getInstance().addUpdateListener(mUpdateListener);
	}

	private View createHotCommunityHeader(){
		TextView textView = new TextView(getActivity());
		textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDimenPixel(R.dimen.community_recommend_title_width)));
		// The size is read in pixels and set with COMPLEX_UNIT_PX, so it is not scaled a second
		// time.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.community_recommend_title_text_size));
		textView.setText(R.string.community_recommend_title);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(getColor(R.color.app_grey));
		textView.setBackgroundColor(Util.getColor(getActivity(), R.color.app_white));
		return textView;
	}

	private void showCommunityGridList(){
		// Does nothing when the grid is already visible. Otherwise it hides the guide and
		// recommendations and resets the arrow to sx_n, the FILTER_ALL drawable.
		if (ViewUtil.noShow(mCommunityGridList)){
			mGuidePagesView.setVisibility(View.GONE);
			mRecommendContainer.setVisibility(View.GONE);
			mCommunityGridList.setVisibility(View.VISIBLE);
			mCommunityArrow.setVisibility(View.VISIBLE);
			mCommunityArrow.setBackgroundResource(R.drawable.sx_n);
		}
	}

	private void loadNewRecommendData(){
		// Always restarts at the first recommendation page. mGetRecommendListener stops the
		// progress bar again in its finish.
		mProgressBar.start();
		mRecommendPageCursor = null;
		sendAutoCancelRequest(new GetRecommendCommunityMessage(null, GetRecommendCommunityMessage.TYPE_CONNECT), mGetRecommendListener);
	}

	private void loadMoreRecommendData(){
		// A null cursor means no first page has arrived yet, so there is nothing to continue from.
		if( null == mRecommendPageCursor ){
			return;
		}
		sendAutoCancelRequest(new GetRecommendCommunityMessage(mRecommendPageCursor, GetRecommendCommunityMessage.TYPE_CONNECT), mGetMoreRecommendListener);
	}

	/**
	 * 
	 * loadNewData  加载新数据(重新)。
	 */
	private void loadNewData(){
		// Logged-out users get no request. Otherwise the cursor is cleared and the grid scrolled
		// to the top before page one is requested with the current filter.
		if( Util.noLogin() ){
			return;
		}
		mPageCursor = null;
		mProgressBar.start();
		mCommunityGridList.scrollToPosition(0);
		sendAutoCancelRequest(new GetCommunityGridMessage(null, -1, mCurrentFilterState), mNewDataListener);
	}
	
	/**
	 * 
	 * loadMoreData 加载更多数据。
	 */
	private void loadMoreData(){
		// With no cursor the helper is told there is nothing more and the pending load is closed,
		// so its loading state ends without a request.
		if( null == mPageCursor ){
			mLoadMoreHelper.hasMoreData(false);
			mLoadMoreHelper.loadMoreCompleted();
			return;
		}
		sendAutoCancelRequest(new GetCommunityGridMessage(mPageCursor, -1, mCurrentFilterState), mMoreDataListener);
	}

	public void refreshData(){
		// Example: with the last reload at 10000 ms, a call at 14000 ms gives 4000, which is not
		// above 5000, so nothing happens; a call at 15001 ms reloads.
		if( System.currentTimeMillis() - mLastLoadTime > 5000L ){	// 距离上一次刷新已经超过5s。
			loadNewData();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void initSubscribe() {
		subscribeBusEvent(BusQuitCommunityEvent.class, new Consumer<BusQuitCommunityEvent>() {
			@Override
			public void accept(BusQuitCommunityEvent event) throws Exception {
				// The item is removed locally first so it disappears at once, and the reload then
				// brings the grid in line with the server.
				if( mMode == MODE_GRID_LIST ){
					deleteCommunity(event.getCommunityId());
					loadNewData();
				}
			}
		});
		subscribeBusEvent(BusUpdateCommunityEvent.class, new Consumer<BusUpdateCommunityEvent>() {
			@Override
			public void accept(BusUpdateCommunityEvent event) throws Exception {
				if( mMode == MODE_GRID_LIST ){
					updateCommunity(event.getCommunityItem());
				}
			}
		});
		subscribeBusEvent(BusCreateCommunityEvent.class, new Consumer<BusCreateCommunityEvent>() {
			@Override
			public void accept(BusCreateCommunityEvent event) throws Exception {
				// A new community goes on top only while the grid shows the unfiltered list. From
				// the guide or recommendation state the grid is switched on first and then the
				// item is added. In grid mode with another filter, nothing changes.
				if( mMode == MODE_GRID_LIST && mCurrentFilterState == FILTER_ALL){
					addCommunity(event.getCommunityItem());
				}else if( mMode == MODE_NOT_GRID_LIST ){
					mMode = MODE_GRID_LIST;
					showCommunityGridList();
					addCommunity(event.getCommunityItem());
				}
			}
		});
		subscribeBusEvent(BusUpdateCommunityListEvent.class, new Consumer<BusUpdateCommunityListEvent>() {
			@Override
			public void accept(BusUpdateCommunityListEvent busUpdateCommunityListEvent) throws Exception {
				// Any list-update event reloads page one with the current filter.
				loadNewData();
			}
		});
		subscribeBusEvent(BusUserStatusEvent.class, new Consumer<BusUserStatusEvent>() {
			@Override
			public void accept(BusUserStatusEvent busUserStatusEvent) throws Exception {
				// STATUS_LOGIN reloads the grid. STATUS_LOGOUT switches to the guide view at once,
				// without a request.
				if( busUserStatusEvent.getStatus() == BusUserStatusEvent.STATUS_LOGIN ){
					loadNewData();
				}else if( busUserStatusEvent.getStatus() == BusUserStatusEvent.STATUS_LOGOUT ){
					// 立即显示引导页面。
					mMode = MODE_NOT_GRID_LIST;
					mCommunityGridList.setVisibility(View.GONE);
					mRecommendContainer.setVisibility(View.GONE);
					mGuidePagesView.setVisibility(View.VISIBLE);
					mCommunityArrow.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Removes only the first item whose id equals communityId and redraws the whole grid. An empty
	 * list or an unknown id leaves everything as it is.
	 */
	private void deleteCommunity( String communityId ){
		if( mGridAdapter == null ){
			return;
		}
		List<CommunityItem> dataList = mGridAdapter.getDataList();
		if( Util.isEmpty(dataList) ){
			return;
		}
		for( int i =0 ; i < dataList.size() ; i++ ){
			CommunityItem community = dataList.get(i);
			if( community.getId().equals(communityId) ){
				dataList.remove(i);
				mGridAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * Copies name, cover, user id, introduction and type into the item already in the list, so the
	 * adapter keeps the same object, and redraws only that position.
	 */
	private void updateCommunity( CommunityItem communityItem ){
		if( mGridAdapter == null ){
			return;
		}
		List<CommunityItem> dataList = mGridAdapter.getDataList();
		if( Util.isEmpty(dataList) ){
			return;
		}
		for( int i = 0 ; i < dataList.size() ; i++ ){
			CommunityItem currentCommunity = dataList.get(i);
			if( currentCommunity.getId().equals(communityItem.getId()) ){
				currentCommunity.setName(communityItem.getName());
				currentCommunity.setCoverUrl(communityItem.getCoverUrl());
				currentCommunity.setUserId(communityItem.getUserId());
				currentCommunity.setIntroduction(communityItem.getIntroduction());
				currentCommunity.setCommunityType(communityItem.getCommunityType());
				mGridAdapter.notifyItemChanged(i);
				break;
			}
		}
	}

	/**
	 * An empty list is swapped for a new ArrayList before the insert, and setDataList hands the
	 * list to the adapter so it holds the list that received the item. The insert at 0 is
	 * announced as a single item, and the grid scrolls up to show it.
	 */
	private void addCommunity( CommunityItem community ){
		if( mGridAdapter == null ){
			return;
		}
		List<CommunityItem> dataList = mGridAdapter.getDataList();
		if( Util.isEmpty(dataList) ){
			dataList = new ArrayList<>();
		}
		dataList.add(0, community);
		mGridAdapter.setDataList(dataList);
		mGridAdapter.notifyItemInserted(0);
		mCommunityGridList.smoothScrollToPosition(0);
	}
	
	@OnClick({R.id.community_btn_search, R.id.community_title_container,R.id.community_btn_create, R.id.guide_pager_create,
			R.id.community_filter_dialog_container, R.id.btn_filter_all_container, R.id.btn_filter_create_container, R.id.btn_filter_join_container})
	@Override
	public void onClick( View v ) {
		// Runs first for every wired id, before the switch picks a branch.
		restrictClick(v);
		switch( v.getId() ){
		case R.id.community_btn_search:		// 点击首页搜索。
			ActivityUtil.showJoinCommunity(getActivity());
			break;
		case R.id.community_title_container://过滤对话框弹出部分
			// The title opens or closes the filter window only while the grid is visible; in the
			// guide or recommendation state the tap is ignored.
			if(ViewUtil.noShow(mCommunityGridList)){
				return;
			}
			if(ViewUtil.isShow(mFilterDialog)){
				hideFilterWindow();
			}else{
				showFilterWindow();
			}
			break;
		case R.id.community_btn_create: 	// 点击首页新建。
		case R.id.guide_pager_create:
			ActivityUtil.showCommunityCreate( getActivity() );
			break;
		// A tap on the dimmed background can only close the window, never open it.
		case R.id.community_filter_dialog_container:
			if(ViewUtil.isShow(mFilterDialog)){
				hideFilterWindow();
			}
			break;
		// Each filter choice updates the title and the check marks, closes the window and reloads
		// page one with the new filter value.
		case R.id.btn_filter_all_container:
			mCurrentFilterState = FILTER_ALL;
			changeFilterType();
			hideFilterWindow();
			loadNewData();
			break;
		case R.id.btn_filter_create_container:
			mCurrentFilterState = FILTER_CREATE;
			changeFilterType();
			hideFilterWindow();
			loadNewData();
			break;
		case R.id.btn_filter_join_container:
			mCurrentFilterState = FILTER_JOIN;
			changeFilterType();
			hideFilterWindow();
			loadNewData();
			break;
		}
	}

	/**
	 * 改变过滤状态后
	 对标题和选中标记做处理
	 */
	private void changeFilterType(){
		// All three marks are hidden first so that exactly one ends up visible. A state outside
		// the three constants leaves all of them hidden and the title unchanged.
		mFilterAll.setVisibility(View.INVISIBLE);
		mFilterCreate.setVisibility(View.INVISIBLE);
		mFilterJoin.setVisibility(View.INVISIBLE);
		switch (mCurrentFilterState){
			case FILTER_ALL://0
				mCommunityTiltle.setText(getString(R.string.community_fragment_title_all));
				mFilterAll.setVisibility(View.VISIBLE);
				break;
			case FILTER_CREATE://1
				mCommunityTiltle.setText(getString(R.string.community_fragment_title_create));
				mFilterCreate.setVisibility(View.VISIBLE);
				break;
			case FILTER_JOIN://3
				mCommunityTiltle.setText(getString(R.string.community_fragment_title_join));
				mFilterJoin.setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * 过滤框的显示
	 */
	private void showFilterWindow(){
		// The dialog fades from 0.5 to full alpha over 210 ms. At the same time the dialog and the
		// background slide down from minus the dialog's height over 294 ms, with the dialog going
		// 10 dp too far. The dialog then settles back to 0 over 336 ms, so the flag clears after
		// 630 ms.
		if( mIsFilterWindowAnimRunning ){
			return;
		}
		mIsFilterWindowAnimRunning = true;
		//根据 mCurrentFilterState 的值，更新标题和选中标记.
		changeFilterType();
		// 10 dp converted to pixels: how far the dialog slides past its resting place before it
		// settles.
		final int height = UiUtils.dip2px(getActivity(),10);
		//alpha 为 1 的时候不透明，0 的时候完全透明
		ObjectAnimator showAnimator = ObjectAnimator.ofFloat(mFilterDialog, "alpha", 0.5f, 1f);
		showAnimator.setDuration(FRAME_DURATION * 5);
		//设置动画监听器
		showAnimator.addListener(new SimpleAnimatorListener(){
			@Override
			public void onAnimationEnd(Animator animation) {
				if(mCurrentFilterState == FILTER_ALL){
					mCommunityArrow.setBackgroundResource(R.drawable.sx_pre);
				} else {
					mCommunityArrow.setBackgroundResource(R.drawable.sx_red_pre);
				}
			}
		});
		//移动获得往下的动画，一开始的向下移动，然后又向上移动
		// dialogBg 是大的布局
		//mFilterDialog 是上部的开始位置，在上部的界面上
		//mDialogBG  框从上往下 移动
		ObjectAnimator slideDownAnimator = ObjectAnimator.ofFloat(mDialogBG, "translationY", -mFilterDialog.getHeight(),0);
		slideDownAnimator.setDuration(FRAME_DURATION * 7);
		slideDownAnimator.addListener(new SimpleAnimatorListener(){
			@Override
			public void onAnimationStart(Animator animation) {
				// The arrow is set at the start of the slide and again when the fade ends, both
				// times sx_pre for FILTER_ALL and sx_red_pre for any other filter.
				if(mCurrentFilterState == FILTER_ALL){
					mCommunityArrow.setBackgroundResource(R.drawable.sx_pre);
				} else {
					mCommunityArrow.setBackgroundResource(R.drawable.sx_red_pre);
				}
				// The background is made visible only as its slide starts, so it never appears at
				// its resting place before it moves.
				mDialogBG.setVisibility(View.VISIBLE);
			}
		});
		ObjectAnimator slideDownAnimator2 = ObjectAnimator.ofFloat(mFilterDialog, "translationY", -mFilterDialog.getHeight() ,height);
		slideDownAnimator2.setDuration(FRAME_DURATION * 7);
		slideDownAnimator2.addListener(new SimpleAnimatorListener(){
			@Override
			public void onAnimationStart(Animator animation) {
				mFilterDialog.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
			}
		});

		//滑动往上的动画
		ObjectAnimator slideUpAnimator = ObjectAnimator.ofFloat(mFilterDialog, "translationY", height, 0);
		slideUpAnimator.setDuration(FRAME_DURATION * 8);
		slideUpAnimator.addListener(new SimpleAnimatorListener(){
			@Override
			public void onAnimationEnd(Animator animation) {
				mIsFilterWindowAnimRunning = false;
			}
		});

		AnimatorSet set = new AnimatorSet();
		set.play(showAnimator).with(slideDownAnimator2).with(slideDownAnimator);
		// slideUpAnimator waits only for slideDownAnimator2. The three parallel animators last at
		// most 294 ms, so it starts at 294 ms.
		set.play(slideUpAnimator).after(slideDownAnimator2);
		set.start();
	}

	/**
	 * 过滤框的隐藏
	 */
	private void hideFilterWindow(){
		if( mIsFilterWindowAnimRunning ){
			return;
		}
		mIsFilterWindowAnimRunning = true;
		// The arrow switches to its closed drawable at once, sx_n for FILTER_ALL and sx_red for
		// the other filters.
		if( mCurrentFilterState == FILTER_ALL ){
			mCommunityArrow.setBackgroundResource(R.drawable.sx_n);
		}else{
			mCommunityArrow.setBackgroundResource(R.drawable.sx_red);
		}
		Animator hideAnimator	= ObjectAnimator.ofFloat(mFilterDialog, "alpha" ,  1f, 0f);
		hideAnimator.setDuration( 200L );
		hideAnimator.addListener( new SimpleAnimatorListener(){
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// The dialog leaves the layout, while the background goes INVISIBLE and keeps its
				// space, ready for the next slide.
				mFilterDialog.setVisibility(View.GONE);
				mDialogBG.setVisibility(View.INVISIBLE);
				mIsFilterWindowAnimRunning = false;
			}
		});
		hideAnimator.start();

	}

	@Override
	public void onHiddenChanged( boolean hidden ) {
		super.onHiddenChanged( hidden );
		// mFilterDialog is null before bind and after unbind, so the check keeps a hide without a
		// view from touching it.
		if( hidden && mFilterDialog != null ){
			if( ViewUtil.isShow(mFilterDialog) ){
				hideFilterWindow();
			}
		}

	}

	/**	加载更多的回调。 **/
	private BasicLoadMoreHelper.OnLoadMoreListener mLoadMoreListener = new BasicLoadMoreHelper.OnLoadMoreListener() {
		@Override
		public void onLoad() {
			loadMoreData();
		}
	};

	private BasicLoadMoreHelper.OnLoadMoreListener mMoreCommunityListener = new BasicLoadMoreHelper.OnLoadMoreListener() {
		@Override
		public void onLoad() {
			loadMoreRecommendData();
		}
	};

	/**
	 * The first recommendation page builds the linear list on first use and stores the cursor. An
	 * empty reply shows the guide, otherwise the recommendations show. The arrow stays hidden in
	 * both cases, because the title opens the filter only over the grid.
	 */
	private MessageRequest.Listener<GetRecommendCommunityResult> mGetRecommendListener = new RequestErrorAlertListener<GetRecommendCommunityResult>() {
		@Override
		public void success(GetRecommendCommunityResult result) {
			super.success(result);
			if( mRecommendListAdapter == null ){
				initRecyclerViewToLinearModel();
			}
			mRecommendPageCursor = result.getPagecursor();
			mRecommendLoadMoreHelper.hasMoreData(!"-1".equals(mRecommendPageCursor) );
			List<CommunityItem> communityList = result.getCommunityList();
			if (Util.isEmpty(communityList)){
				mRecommendContainer.setVisibility(View.GONE);
				mGuidePagesView.setVisibility(View.VISIBLE);
				mCommunityArrow.setVisibility(View.GONE);
			}else{
				mRecommendContainer.setVisibility(View.VISIBLE);
				mCommunityArrow.setVisibility(View.GONE);
				mRecommendListAdapter.setDataList(communityList);
				mRecommendListAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void finish() {
			mProgressBar.stop();
		}
	};

	private MessageRequest.Listener<GetRecommendCommunityResult> mGetMoreRecommendListener = new RequestErrorAlertListener<GetRecommendCommunityResult>() {
		@Override
		public void success(GetRecommendCommunityResult result) {
			super.success(result);
			List<CommunityItem> communityList = result.getCommunityList();
			if (Util.noEmpty(communityList)){
				// Appends after the existing items. The insert range starts at the new count minus
				// the batch size: 20 old items plus 5 new ones announce positions 20 to 24.
				mRecommendListAdapter.addAllDataToLast(communityList);
				// 通知刷新。
				mRecommendListAdapter.notifyItemRangeInserted(mRecommendListAdapter.getItemCount() - communityList.size(), communityList.size());
			}
			mRecommendPageCursor = result.getPagecursor();
			mRecommendLoadMoreHelper.hasMoreData(! "-1".equals( mRecommendPageCursor) );
		}

		@Override
		public void finish() {
			super.finish();
			// Closing the pending load lets the helper ask for the next page again.
			mRecommendLoadMoreHelper.loadMoreCompleted();
		}
	};

	// 刷新数据监听器。
	private MessageRequest.Listener<GetCommunityGridResult> mNewDataListener = new RequestErrorAlertListener<GetCommunityGridResult>(){
		@Override
		public void success(GetCommunityGridResult result) {
			super.success(result);
			// The grid is built only when initContentView ran logged in; without it the reply is
			// dropped.
			if( mGridAdapter == null ){
				return;
			}
			if( mCurrentFilterState == FILTER_ALL ){
				// Only unfiltered replies are cached, empty ones included, so an empty reply
				// leaves no cached grid for the next start.
				CacheHelper.putCommunityGrid(new CacheCommunityGrid(result.getCommunityList()));
				// 判断是首次加载进行显示Grid还是显示推荐。
				if( Util.isEmpty(result.getCommunityList()) ){
					// 当前已经显示的是Grid，但是数据为空，直接移除列表。
					mMode = MODE_NOT_GRID_LIST;
					// With no communities, the grid and the guide are hidden, and the
					// recommendation reply then decides between recommendations and guide.
					mRecommendPageCursor = null;
					mGuidePagesView.setVisibility(View.GONE);
					mCommunityGridList.setVisibility(View.GONE);
					loadNewRecommendData();
				}else{
					mMode = MODE_GRID_LIST;
					showCommunityGridList();
					mPageCursor = result.getPagecursor();
					mLoadMoreHelper.hasMoreData( ! "-1".equals(mPageCursor));
					mGridAdapter.setDataList(result.getCommunityList());
					mGridAdapter.notifyDataSetChanged();
				}
				mLastLoadTime = System.currentTimeMillis();
			}else{
				// Filtered replies replace the grid but leave mMode, the cache and mLastLoadTime
				// untouched.
				mPageCursor = result.getPagecursor();
				mLoadMoreHelper.hasMoreData( ! "-1".equals(mPageCursor));
				mGridAdapter.setDataList(result.getCommunityList());
				mGridAdapter.notifyDataSetChanged();
			}
			// This runs only after an unfiltered reload that filled the grid, so the cache holds
			// the full list.
			if( mCurrentFilterState == FILTER_ALL && mMode == MODE_GRID_LIST ){
				CacheHelper.putCommunityGrid(new CacheCommunityGrid(mGridAdapter.getDataList()));
			}
		}

		@Override
		public void error(VolleyError error) {
			// With no cached list there is nothing worth keeping on screen, so the guide replaces
			// the grid and the recommendations. With a cache, the current view stays.
			super.error(error);
			// 没有缓存，显示引导页面。
			if( Util.isEmpty(CacheHelper.getCommunityGrid().getExcerptList()) ){
				mCommunityGridList.setVisibility(View.GONE);
				mRecommendContainer.setVisibility(View.GONE);
				mGuidePagesView.setVisibility(View.VISIBLE);
				mCommunityArrow.setVisibility(View.GONE);
			}
		}

		@Override
		public void finish() {
			// Stops the bar started by loadNewData.
			mProgressBar.stop();
		}
	};
	
	// 加载更多数据监听器。
	private MessageRequest.Listener<GetCommunityGridResult> mMoreDataListener = new RequestErrorAlertListener<GetCommunityGridResult>(){
		@Override
		public void success(GetCommunityGridResult result) {
			super.success(result);
			// The next cursor and the more-data flag are stored first; then the batch is appended
			// and the whole grid redrawn.
			mPageCursor = result.getPagecursor();
			mLoadMoreHelper.hasMoreData( ! "-1".equals(mPageCursor));
			mGridAdapter.addAllDataToLast(result.getCommunityList());
			mGridAdapter.notifyDataSetChanged();
		}

		@Override
		public void finish() {
			super.finish();
			mLoadMoreHelper.loadMoreCompleted();
		}
	};


	/**
	 * 未读消息
	 */
	private CommunityUnreadManager.OnUpdateListener mUpdateListener = new CommunityUnreadManager.OnUpdateListener() {
		@Override
		public void unreadNumber( Map<String, Integer> data, int totalNumber) {
			// Redraws the grid only when the adapter's isRead() returns true; data and totalNumber
			// are not used here.
			if( mGridAdapter.isRead() ){
				mGridAdapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	public void onDestroyView() {
		// Unregisters the listener added in initRecyclerViewToGridModel before the view goes, so
		// manager callbacks stop reaching the grid adapter.
		CommunityUnreadManager.getInstance().removeUpdateListener(mUpdateListener);
		super.onDestroyView();
	}

	/**
	 * 列表帮助类。 让列表最后两项占满一整行。
	 */
	private static class GroupSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

		private GridLayoutManager layoutManager;

		GroupSpanSizeLookup( GridLayoutManager layoutManager ){
			this.layoutManager = layoutManager;
		}

		@Override
		public int getSpanSize( int position ) {
			// Counts back from the layout manager's item count. Example with 2 spans and 12 items:
			// positions 10 and 11 return 2 and take a full row each, and every earlier position
			// returns 1.
			if( position >= getFullSpanRow() ){
				return layoutManager.getSpanCount();
			}
			return 1;
		}

		private int getFullSpanRow(){
			return layoutManager.getItemCount() - 2;
		}
	}
}
