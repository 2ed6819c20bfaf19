/*
 * Searches users by nickname and pages the results into a pull-to-refresh list. It also animates
 * its own search box from the host's search field into place on open, and back again on close.
 * search resets the paging and list state, then loadData and loadMoreData send requests that share
 * mLoadNewUserListener, which replaces or appends results depending on mPageCursor. Both the open
 * and close animations read the position and width stored by setSearchViewInfo. mAnimationStarting
 * makes the open trigger and finish ignore calls while an animation is running.
 */
package com.torlaria.teldalio.activity.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.MessageRequest;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.abstracts.listeners.SimpleAnimatorListener;
import com.torlaria.teldalio.activity.BaseSwipeBackActivity;
import com.torlaria.teldalio.activity.UserInfoActivity;
import com.torlaria.teldalio.adapter.UserListAdapter;
import com.torlaria.teldalio.model.User;
import com.torlaria.teldalio.model.message.GetSearchUserNicknameMessage;
import com.torlaria.teldalio.model.result.SearchUserNicknameResult;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.FragmentUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.util.ViewUtil;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.torlaria.teldalio.widget.MyPullToRefreshListView;
import com.torlaria.teldalio.widget.SearchInputView;
import com.lee.pullrefresh.ui.PullToRefreshBase;

/**
 * 根据用户昵称搜索用户
 *
 */
public class SearchUserNicknameFragment extends BaseFragment{


	
	/**
	 * Length of the list fade-in, and also the start delay and length of the fade-out, so the
	 * fade-out ends at 150 + 150 = 300 ms, the same moment as the input animation.
	 */
	private final static int BACKGROUND_DURATION=150;
	private final static int INPUT_DURATION=300;
	
	@Bind(R.id.user_nickname_search_list)
	protected MyPullToRefreshListView mRefreshListView;
	
	@Bind(R.id.search_input)
	protected SearchInputView mSearchInput;
	
	@Bind(R.id.user_search_empty)
	protected View mEmptyView;
	
	@Bind(R.id.search_network_error)
	protected View mNetworkErrorView;
	
	@Bind(R.id.search_progress)
	protected LoadProgressBar mProgressBar;
	
	@Bind(R.id.search_user_list_container)
	protected ViewGroup mListContainer;
	
	@Bind(R.id.excerpt_search_main_container)
	protected ViewGroup mMainContainer;
	
	/**
	 * Created empty in initContentView, and holds every loaded page in order.
	 */
	private UserListAdapter mAdapter;
	private String mSearchContent; // 输入的搜索内容
	/**
	 * Null means the next response is a first page that replaces the list, and "-1" from the
	 * server means no further pages.
	 */
	private String mPageCursor;
	
	private ListView mUsertList;
	/**
	 * Set only once a search has run out of pages; search removes it before a new query.
	 */
	private View mNoMoreFooterView;
	
	// 下拉刷新列表listener
	private MessageRequest.Listener<SearchUserNicknameResult> mLoadNewUserListener=new RequestErrorAlertListener<SearchUserNicknameResult>() {
		
		@Override
		public void success(SearchUserNicknameResult retult) {
			super.success(retult);
			if( Util.noEmpty(retult.getUserList()) ){
				mRefreshListView.setVisibility(View.VISIBLE);
			}
			if( mPageCursor == null ){
				mAdapter.setDataList(retult.getUserList());
			}else{
				mAdapter.addDataList(retult.getUserList());
			}
			mAdapter.notifyDataSetChanged();
			mPageCursor=retult.getPagecursor();
			// "-1"表示没有更多数据
			if("-1".equals(mPageCursor)){
				if( !Util.isEmpty(mAdapter.getDataList())){
					mRefreshListView.setHasMoreData(false);
					mRefreshListView.setScrollLoadEnabled(false);
					// The footer-count check stops a second no-more footer from being added on
					// later "-1" responses.
					if( mUsertList.getFooterViewsCount() < 2 ){
						mNoMoreFooterView=ViewUtil.createNoMoreFooterView(getActivity());
						mUsertList.addFooterView(mNoMoreFooterView, null, false);
					}
				}
			}
		}
		
		@Override
		public void error(VolleyError e) {
			super.error(e);
			mNetworkErrorView.setVisibility(View.VISIBLE);
		}
		
		@Override
		public void finish() {
			mProgressBar.stop();
			mRefreshListView.onPullUpRefreshComplete();
			mRefreshListView.onPullDownRefreshComplete();
			if( Util.isEmpty(mAdapter.getDataList()))
				mEmptyView.setVisibility(View.VISIBLE);
		}
	};
	
	// 列表item点击
	private AdapterView.OnItemClickListener mUserItemClickListener=new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The position indexes the adapter. The user-info screen opens for a result with
			// REQUEST_CODE_USER_INFO, which onActivityResult handles.
			User user=mAdapter.getItem(position);
			ActivityUtil.showUserInfoForResult(getActivity(), user.getId(),UserInfoActivity.REQUEST_CODE_USER_INFO);
		}
	};
	
	/**
	 * Pull-down reloads from the first page and pull-up asks for the next one. initContentView
	 * turns off both pull gestures and leaves scroll-loading on.
	 */
	private PullToRefreshBase.OnRefreshListener mRefreshListener=new PullToRefreshBase.OnRefreshListener() {
		
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			loadData();
		}
		
		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			loadMoreData();
		}
	};
	
	private SearchInputView.Listener mSearchViewListener=new SearchInputView.Listener() {
		
		@Override
		public void onTextChanged() {
		}
		
		@Override
		public void onSearch(String content) {
			search(content);
		}
		
		@Override
		public void onShowGuide() {
		}
		
		@Override
		public void onHideGuide() {
		}
		
		@Override
		public void onCancel() {
			finish();
		}
		
		// Starts the input and background entry animations together. The flag stops a layout pass
		// that happens during the animation from restarting it.
		@Override
		public void onGlobalLayout() {
			if( mAnimationStarting ) return;
			inputViewInAnimation();
			backgroundInAnimation();
		}
		
	};
	
	/**
	 * Start values captured from the host's search field and hint. The in and out animations use
	 * them as the far end of their movement.
	 */
	private float mInputStartX;
	private float mInputStartY;
	private float mHintStartX;
	private float mHintStartY;
	private int mInputStartWidth; // 搜索框本身的宽度
	/**
	 * The host's search field, hidden while this fragment's copy is animating and shown again once
	 * the exit animation ends.
	 */
	private View mUnderInputView;
	private boolean mAnimationStarting; // 在动画执行过程中，不再响应搜索框状态的更新 
	
	@Override
	protected void initContentView(View contentView, Bundle savedInstanceState) {
		initContentView();
		hideContainer();
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_search_user_nickname;
	}

	/**
	 * The adapter starts with no data. Pull gestures are disabled and scroll-loading is enabled,
	 * which leaves scrolling as the way to reach loadMoreData.
	 */
	private void initContentView(){
		mSearchInput.setHintText(R.string.activity_invite_search_user_nickname);
		mSearchInput.setListener(mSearchViewListener);
		mSearchInput.setCanShowSearchGuide(false);
		mAdapter = new UserListAdapter(this, null);
		
		mRefreshListView.setOnRefreshListener(mRefreshListener);
		mRefreshListView.setPullLoadEnabled(false);
		mRefreshListView.setPullRefreshEnabled(false);
		mRefreshListView.setScrollLoadEnabled(true);
		mUsertList=mRefreshListView.getRefreshableView();
		mUsertList.setAdapter(mAdapter);
		mUsertList.setDividerHeight(0);
		mUsertList.setOnItemClickListener(mUserItemClickListener);	
		mUsertList.setVerticalScrollBarEnabled(false);
	}
	
	/**
	 * Clearing the cursor makes the success handler replace the list instead of appending to it.
	 */
	private void loadData(){
		mPageCursor=null;
		sendAutoCancelRequest(new GetSearchUserNicknameMessage(mSearchContent,mPageCursor),mLoadNewUserListener);
	}
	
	/**
	 * Does nothing until a first page has set a cursor.
	 */
	private void loadMoreData(){
		if ( mPageCursor != null)
			sendAutoCancelRequest(new GetSearchUserNicknameMessage(mSearchContent,mPageCursor),mLoadNewUserListener);
	}

	/**
	 * Ignored while an animation is running. It clears the input and starts both exit animations,
	 * and the fragment is removed when the input animation ends.
	 */
	public void finish(){
		if( mAnimationStarting )	return;
		
		mSearchInput.hideSoftInput();
		mSearchInput.clearInputText();
		inputViewOutAnimation();
		backgroundOutAnimation();
	}
	
	/**
	 * The content is stored even when it is empty, and an empty search stops there. Otherwise the
	 * footer, paging flags, visible views and adapter data are all reset before loadData, so the
	 * old results cannot mix with the new ones.
	 */
	private void search(String content){
		mSearchContent = content;
		if( TextUtils.isEmpty(mSearchContent) ) return;
		mSearchInput.hideSoftInput();
		mProgressBar.start();
		mPageCursor=null;
		if( mNoMoreFooterView != null ){
			mUsertList.removeFooterView(mNoMoreFooterView);
			mNoMoreFooterView=null;
		}
		mRefreshListView.setHasMoreData(true);
		mRefreshListView.setScrollLoadEnabled(true);
		mEmptyView.setVisibility(View.GONE);
		mRefreshListView.setVisibility(View.GONE);
		mNetworkErrorView.setVisibility(View.GONE);
		mAdapter.setDataList(null);
		loadData();
	}
	
	/**
	 * The field position is read in window coordinates and the hint position in screen
	 * coordinates. The width is the field's measured width at the time of the call.
	 */
	public void setSearchViewInfo(View searchView,View hintView){
		int[] location = new int[2];
		// 搜索框的绝对位置
		searchView.getLocationInWindow(location);
		mInputStartX=location[0];
		mInputStartY=location[1];
		// 搜索框的宽度
		mInputStartWidth=searchView.getMeasuredWidth();
		// 提示字符的绝对位置
		hintView.getLocationOnScreen(location);
		mHintStartX=location[0];
		mHintStartY=location[1];
		mUnderInputView=searchView;
	}
	
	/**
	 * sX aligns the centres of the two fields, because scaleX pivots on the centre. For example,
	 * with the host at x 40 and width 600, and the input at x 100 and width 400: sX = 40 - 100 +
	 * (600 - 400) / 2 = 40, and scale = 600 / 400 = 1.5. The input starts over the host field and
	 * then slides and shrinks to its own place.
	 */
	private void inputViewInAnimation(){
		mAnimationStarting=true;
		int searchInputX=0,searchInputY=0;
		int inputHintX=0,inputHintY=0;
		int[] location = new int[2];
		final View searchInput=mSearchInput.getInputView();
		final View inputHint = mSearchInput.getInputHintView();
		// 搜索框的绝对位置
		searchInput.getLocationOnScreen(location);
		searchInputX=location[0];
		searchInputY=location[1];
		// 整个距离
		float sX = mInputStartX - searchInputX+(mInputStartWidth- searchInput.getMeasuredWidth()) / 2.0f;
		float sY = mInputStartY-searchInputY;
		// 放大倍数
		float width = mInputStartWidth;
		float scale = width / searchInput.getMeasuredWidth();
		
		// 搜索框提示字符的绝对位置
		inputHint.getLocationInWindow(location);
		inputHintX=location[0];
		inputHintY=location[1];
		float hX = mHintStartX - inputHintX;
		float hY = mHintStartY - inputHintY;
		
		AnimatorSet animatorSet=new AnimatorSet();  
		animatorSet.playTogether(  
			    ObjectAnimator.ofFloat(searchInput, "translationX", new float[]{sX,0}),  
			    ObjectAnimator.ofFloat(searchInput, "translationY", new float[]{sY,0}),  
			    ObjectAnimator.ofFloat(inputHint, "translationX", new float[]{hX,0}),
			    ObjectAnimator.ofFloat(inputHint, "translationY", new float[]{hY,0}),
			    ObjectAnimator.ofFloat(searchInput, "scaleX", new float[]{scale,1}) 
			);
		animatorSet.setInterpolator(new AccelerateInterpolator());
		animatorSet.setDuration(INPUT_DURATION);
		animatorSet.addListener(new AnimatorListener(){
			
			// Hides the host field as the copy begins to move, so that only one box shows.
			public void onAnimationStart(Animator animator) {
				if( mUnderInputView != null )
					mUnderInputView.setVisibility(View.INVISIBLE);
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				// Clearing the flag here lets finish run again. Focus and the keyboard wait until
				// the box has settled.
				mAnimationStarting=false;
				mSearchInput.showCancel();
				mSearchInput.requestInputFocus();
				mSearchInput.showSoftInput();
			}
			
		});
		animatorSet.start();
	}
	
	/**
	 * The container becomes visible at alpha 0 and fades to 1 over 150 ms, and then the input's
	 * search background appears.
	 */
	private void backgroundInAnimation(){
		showContainer();
		
		ValueAnimator inAnim = ValueAnimator.ofFloat(0, 1);
		inAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator enumvalue) {
				setContainerAlpha((Float)enumvalue.getAnimatedValue());
			}
		});
		inAnim.addListener(new SimpleAnimatorListener(){
			@Override
			public void onAnimationEnd(Animator animation) {
				mSearchInput.showSearchBackground();
			}
		});
		inAnim.setDuration(BACKGROUND_DURATION);
		inAnim.start();
	}
	
	
	private void inputViewOutAnimation(){
		// Reverses the in-animation by going from 0 to the same offsets. sY equals mInputStartY -
		// searchInputY, the same value the in-animation uses.
		mAnimationStarting=true;
		int searchInputX=0,searchInputY=0;
		int inputHintX=0,inputHintY=0;
		int[] location = new int[2];
		final View searchInput=mSearchInput.getInputView();
		final View inputHint = mSearchInput.getInputHintView();
		// 搜索框的绝对位置
		searchInput.getLocationOnScreen(location);
		searchInputX=location[0];
		searchInputY=location[1];
		// 整个距离
		float sX = mInputStartX - searchInputX+(mInputStartWidth- searchInput.getMeasuredWidth()) / 2.0f;
		float sY = 0 - (searchInputY - mInputStartY);
		// 放大倍数
		float width = mInputStartWidth;
		float scale = width / searchInput.getMeasuredWidth();
		
		// 搜索框提示字符的绝对位置
		inputHint.getLocationInWindow(location);
		inputHintX=location[0];
		inputHintY=location[1];
		float hX = mHintStartX - inputHintX;
		float hY = mHintStartY - inputHintY;
		
		AnimatorSet animatorSet=new AnimatorSet();  
		animatorSet.playTogether(  
			    ObjectAnimator.ofFloat(searchInput, "translationX", new float[]{0,sX}),  
			    ObjectAnimator.ofFloat(searchInput, "translationY", new float[]{0,sY}),  
			    ObjectAnimator.ofFloat(inputHint, "translationX", new float[]{0,hX}),
			    ObjectAnimator.ofFloat(inputHint, "translationY", new float[]{0,hY}),
			    ObjectAnimator.ofFloat(searchInput, "scaleX", new float[]{1,scale}) 
				);
		animatorSet.setInterpolator(new AccelerateInterpolator());
		animatorSet.setDuration(INPUT_DURATION);
		animatorSet.addListener(new SimpleAnimatorListener(){
			@Override
			public void onAnimationEnd(Animator animation) {
				// When the box is back over the host field, the host field is shown again, sliding
				// is turned back on for a BaseSwipeBackActivity host, and the fragment removes
				// itself.
				mAnimationStarting=false;
				if( mUnderInputView != null )
					mUnderInputView.setVisibility(View.VISIBLE);
				
				if( getActivity() instanceof BaseSwipeBackActivity ){
	        		((BaseSwipeBackActivity)getActivity()).setSlideable(true);
	        	}
				FragmentUtil.remove(getFragmentManager(), SearchUserNicknameFragment.this);
			}
		});
		animatorSet.start();
	}
	
	private void backgroundOutAnimation(){
		// Waits 150 ms, then fades from 1 to 0 over 150 ms, hiding the search background as the
		// fade begins.
		ValueAnimator outAnim = ValueAnimator.ofFloat(1, 0);
		outAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator enumvalue) {
				setContainerAlpha((Float)enumvalue.getAnimatedValue());
			}
		});
		outAnim.addListener(new SimpleAnimatorListener(){
			@Override
			public void onAnimationStart(Animator animation) {
				mSearchInput.hideSearchBackground();
			}
		});
		outAnim.setStartDelay(BACKGROUND_DURATION);
		outAnim.setDuration(BACKGROUND_DURATION);
		outAnim.start();
	}
	

	// 隐藏内容页
	private void hideContainer(){
		mListContainer.setVisibility(View.INVISIBLE);
		mSearchInput.hideSearchBackground();
		mSearchInput.hideCancel();
	}
	
	// 显示内容页
	private void showContainer(){
		mListContainer.setVisibility(View.VISIBLE);
	}
	
	// 设置内容部分的透明度
	private void setContainerAlpha(float alpha){
		mListContainer.setAlpha(alpha);
	}
	

	/**
	 * Provides empty bodies for all four callbacks, so the anonymous subclass in
	 * inputViewInAnimation overrides only start and end.
	 */
	static class AnimatorListener implements  Animator.AnimatorListener{

		@Override
		public void onAnimationCancel(Animator animation) {
		}
		@Override
		public void onAnimationEnd(Animator animation) {
		}
		@Override
		public void onAnimationRepeat(Animator animation) {
		}
		@Override
		public void onAnimationStart(Animator animation) {
		}
	}
	
	@Override
	@OnClick(R.id.search_btn_network_error_reload)
	public void onClick(View v) {
		if( v.getId() == R.id.search_btn_network_error_reload ){
			search(mSearchInput.getInputText());
		}
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if( Util.isEmpty( mAdapter.getDataList()) ) return;
		
		// 结果点击逻辑
		if( requestCode == UserInfoActivity.REQUEST_CODE_USER_INFO && resultCode == Activity.RESULT_OK ){
			String userId=data.getStringExtra("ResultUserId");
			int relation=data.getIntExtra("ResultRelation",0);
			for( User user : mAdapter.getDataList() ){
				if( user.getId().equals(userId) ){
					if( user.getRelation() != relation ){
						user.setRelation(relation);
					}
				}
			}
			mAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected String statisticPageName() {
		return "SearchNickname";
	}
}
