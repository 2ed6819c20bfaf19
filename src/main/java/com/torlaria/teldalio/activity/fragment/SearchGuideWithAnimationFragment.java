/*
 * Search overlay that animates open from a search button elsewhere on screen and animates back on
 * cancel. setSearchViewInfo must run before the first layout pass so the button, its screen
 * position and the navigation view are known. On a global layout, the hint icon moves and scales
 * from the button into place while the list container fades in. mAnimationStarting blocks
 * layout-driven replays and cancels while either input animation runs. A non-empty query opens the
 * search-all screen. Cancel reverses both animations and removes the fragment once the input
 * animation ends.
 */
package com.torlaria.teldalio.activity.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import butterknife.Bind;

import com.torlaria.android.common.util.UiUtils;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.SimpleAnimatorListener;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.FragmentUtil;
import com.torlaria.teldalio.widget.SearchInputView;

/**
 * 搜索引导页
 */
@SuppressWarnings("ResourceType")
public class SearchGuideWithAnimationFragment extends BaseFragment{

	public static final String TAG = "SearchGuideWithAnimationFragment";
	/**
	 * Milliseconds for the icon or button move-and-scale in both directions.
	 */
	private static final int INPUT_DURATION = 300;
	/**
	 * The outgoing background fade is delayed by this much and lasts this much, so it runs from
	 * 150 to 300 ms and ends with the 300 ms input animation.
	 */
	private static final int BACKGROUND_DURATION = 150;

	@Bind(R.id.search_input)
	protected SearchInputView mSearchInput;

	@Bind(R.id.excerpt_search_list_container)
	protected ViewGroup mListContainer;

	/**
	 * Holds the last query passed to search(), even an empty one.
	 */
	private String mSearchContent;		// 要搜索的内容

	/**
	 * Screen coordinates of the search button, captured in setSearchViewInfo and used as the
	 * icon's starting offset.
	 */
	private float mInputStartX;
	private float mInputStartY;
	/**
	 * Set in inputViewInAnimation and reused by inputViewOutAnimation; it stays 0 if the
	 * in-animation never ran.
	 */
	private float mBtnSearchPadding;

	private View mBtnSearchView;
	private View mNavigationView;

	/**
	 * True from the start to the end of either input animation; onGlobalLayout and finish return
	 * early while it is set.
	 */
	private boolean mAnimationStarting;

	private GestureDetector mGesture;

	@Override
	protected void initContentView(View view, Bundle state) {
		// The container is hidden after setup, so it stays invisible until backgroundInAnimation
		// shows it.
		initContentView();
		// 隐藏背景部分
		hideContainer();
	}

	@Override
	public void onResume() {
		super.onResume();
		if( mSearchInput != null )
			mSearchInput.updateSearchRecords();
	}

	/**
	 * 初始化View
	 */
	@SuppressWarnings("ConstantConditions")
	private void initContentView(){
		mSearchInput.setHintText(R.string.fragment_search_hint);
		mSearchInput.setSearchTypeText(R.string.fragment_search_type_user_excerpt);

		mSearchInput.setListener(mSearchViewListener);
		mSearchInput.setCanShowSearchGuide(true);
		mSearchInput.setSearchType("SearchUserAndExcerpt");	// 默认设置的是用户+摘录
		
		// Every touch on the list container is fed to this detector.
		mGesture = new GestureDetector(getActivity(), mListContainerGestureListener );
		mListContainer.setOnTouchListener(mListContainerTouchListener);
	}


	/**
	 * Listener
	 */

	/**
	 * 下面这些Listener都是为了禁用列表容器的一些手势
	 */

	// 滚动监听
	private GestureDetector.SimpleOnGestureListener mListContainerGestureListener = new GestureDetector.SimpleOnGestureListener(){

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// Returns the default value; the touch listener ignores it either way.
			return super.onSingleTapUp(e);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return super.onScroll(e1, e2, distanceX, distanceY);
		}
	};

	// touch监听，为了禁用手势
	private View.OnTouchListener mListContainerTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			mGesture.onTouchEvent(event);
			// Returning true consumes every touch that reaches the container itself, so nothing
			// falls through to views below the overlay.
			return true;
		}
	};

	// SearchView监听
	private SearchInputView.Listener mSearchViewListener = new SearchInputView.Listener() {

		@Override
		public void onSearch(String searchContent) {
			search(searchContent);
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

		@Override
		public void onGlobalLayout() {
			// While an animation is running, further layout passes do not restart it.
			if( mAnimationStarting ) return ;
			inputViewInAnimation();
			backgroundInAnimation();
		}

		@Override
		public void onTextChanged() {

		}
	};

	/**
	 * 进行搜索
	 */
	private void search( String mSearchContent ){
		this.mSearchContent = mSearchContent;
		// An empty query is stored, but nothing is launched.
		if( TextUtils.isEmpty(this.mSearchContent) ) return ;
		// Focus and keyboard are dropped before the next screen opens.
		mSearchInput.getInputView().clearFocus();
		mSearchInput.hideSoftInput();
		ActivityUtil.showSearchAllForResult(getActivity(), this.mSearchContent);
	}

	public void finish(){
		// A cancel that arrives during an animation is ignored.
		if( mAnimationStarting ) return ;
		mSearchInput.hideSoftInput();
		mSearchInput.clearInputText();
		inputViewOutAnimation();
		backgroundOutAnimation();
	}

	@Override
	protected int getLayoutResId(){
		return R.layout.view_search_guide;
	}

	@Override
	protected String statisticPageName() {
		return "SearchExcerpt";
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 控制动画
	 */

	public void setSearchViewInfo(View btnSearchView, View navigationContainer){
		int location[] = new int[2];
		// getLocationOnScreen fills the array with absolute x and y, matching the icon coordinates
		// read later.
		btnSearchView.getLocationOnScreen(location);
		mInputStartX = location[0];
		mInputStartY = location[1];
		mBtnSearchView = btnSearchView;
		mNavigationView = navigationContainer;
	}

	/**
	 * 搜索框、位置和大小动画。就是从一个searchView到另一个，包括图标，输入框，搜索按钮。
	 */
	private void inputViewInAnimation(){
		// With no button set, nothing animates, the flag stays false, and the input keeps its
		// laid-out state.
		if( mBtnSearchView == null ) return ;
		mSearchInput.setVisibility(View.VISIBLE);
		mBtnSearchView.setVisibility(View.INVISIBLE);
		mAnimationStarting = true;
		int location[] = new int[2];
		mSearchInput.getInputHintIcon().getLocationOnScreen(location);

		// 16dp converted to pixels.
		mBtnSearchPadding = UiUtils.dip2px(getActivity(), 16);

		// Example: button at x=100, icon at x=40 and padding 48 give 100-40+48=108, so the icon
		// starts 108px to the right and slides to 0.
		float translationX = mInputStartX - location[0] + mBtnSearchPadding;
		float translationY = mInputStartY - location[1] + mBtnSearchPadding;
		// Example: a 144px button with 48px padding and a 48px icon gives (144-48)/48=2, so the
		// icon starts at twice its size and shrinks to 1.
		float scaleX = (mBtnSearchView.getMeasuredWidth() - mBtnSearchPadding) / (float)mSearchInput.getInputHintIcon().getMeasuredWidth();
		float scaleY = (mBtnSearchView.getMeasuredHeight() - mBtnSearchPadding) / (float)mSearchInput.getInputHintIcon().getMeasuredHeight();

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(
				ObjectAnimator.ofFloat( mSearchInput.getInputHintIcon(), "translationX",  translationX, 0),
				ObjectAnimator.ofFloat( mSearchInput.getInputHintIcon(), "translationY", translationY, 0),
				ObjectAnimator.ofFloat( mSearchInput.getInputHintIcon(), "scaleX", scaleX, 1),
				ObjectAnimator.ofFloat( mSearchInput.getInputHintIcon(), "scaleY", scaleY, 1),
				ObjectAnimator.ofFloat( mSearchInput, "alpha", 0, 1));
		animatorSet.setInterpolator(new AccelerateInterpolator());
		animatorSet.setDuration(INPUT_DURATION);
		animatorSet.addListener(new SimpleAnimatorListener() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// The button is shown again only once the overlay covers its spot, and the
				// navigation view is hidden.
				if( mBtnSearchView != null )
					mBtnSearchView.setVisibility(View.VISIBLE);
				if( mNavigationView != null )
					mNavigationView.setVisibility(View.INVISIBLE);
				mAnimationStarting = false;
				mSearchInput.showCancel();
				mSearchInput.requestInputFocus();
				// Cancel, focus and keyboard appear only after the icon has settled.
				mSearchInput.showSoftInput();
			}
		});
		animatorSet.start();
	}

	/**
	 * searchView背景动画
	 */
	private void backgroundInAnimation(){
		showContainer();
		ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Container alpha follows the animated value from 0 to 1 over BACKGROUND_DURATION.
				setContainerAlpha((Float) animation.getAnimatedValue());
			}
		});
		animator.addListener(new SimpleAnimatorListener() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// The input's own background appears only after the container is fully opaque.
				mSearchInput.showSearchBackground();
			}
		});
		animator.setDuration(BACKGROUND_DURATION);
		animator.start();
	}

	private void inputViewOutAnimation(){
		// With no button set, no animation runs and the fragment is not removed here.
		if( mBtnSearchView == null ) return ;
		mAnimationStarting = true;
		if( mNavigationView != null )
			mNavigationView.setVisibility(View.VISIBLE);
		mSearchInput.clearInputText();
		// The icon is hidden, and the real button moves in its place.
		mSearchInput.getInputHintIcon().setVisibility(View.INVISIBLE);

		int location[] = new int[2];
		mBtnSearchView.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];

		mSearchInput.getInputHintIcon().getLocationOnScreen(location);
		// This mirrors the in-animation: the button starts at the icon's spot minus the padding
		// and slides back to its own position.
		float translationX = location[0] - x - mBtnSearchPadding;
		float translationY = location[1] - y - mBtnSearchPadding;
		// Example: a 48px icon and a 144px button with 48px padding give 48/(144-48)=0.5. The
		// float padding makes this float division.
		float scaleX = mSearchInput.getInputHintIcon().getMeasuredWidth() / (mBtnSearchView.getMeasuredWidth() - mBtnSearchPadding);
		float scaleY = mSearchInput.getInputHintIcon().getMeasuredHeight() / (mBtnSearchView.getMeasuredHeight() - mBtnSearchPadding);

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(
				ObjectAnimator.ofFloat( mBtnSearchView, "translationX", translationX, 0),
				ObjectAnimator.ofFloat( mBtnSearchView, "translationY", translationY, 0),
				ObjectAnimator.ofFloat( mBtnSearchView, "scaleX", scaleX, 1),
				ObjectAnimator.ofFloat( mBtnSearchView, "scaleY", scaleY, 1),
				ObjectAnimator.ofFloat( mSearchInput, "alpha", 1, 0));
		animatorSet.setInterpolator(new AccelerateInterpolator());

		animatorSet.setDuration(INPUT_DURATION);
		animatorSet.addListener(new SimpleAnimatorListener() {
			@Override
			public void onAnimationEnd(Animator animation) {
				mAnimationStarting = false;
				mSearchInput.setVisibility(View.INVISIBLE);
				mSearchInput.hideSoftInput();
				hideContainer();
				// The fragment is removed only after the button has returned and the input has
				// faded out.
				FragmentUtil.remove(getFragmentManager(), SearchGuideWithAnimationFragment.this);
			}
		});
		animatorSet.start();
	}

	private void backgroundOutAnimation(){
		ValueAnimator animator = ValueAnimator.ofFloat(1, 0);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setContainerAlpha((Float) animation.getAnimatedValue());
			}
		});
		animator.addListener(new SimpleAnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				// The input background is hidden as soon as the delayed fade starts.
				mSearchInput.hideSearchBackground();
			}
		});
		animator.setStartDelay(BACKGROUND_DURATION);
		animator.setDuration(BACKGROUND_DURATION);
		animator.start();
	}

	private void hideContainer(){
		// INVISIBLE rather than GONE keeps the container's layout space while it is hidden.
		mListContainer.setVisibility(View.INVISIBLE);
		mSearchInput.hideSearchBackground();
		mSearchInput.hideCancel();
	}

	private void showContainer(){
		mListContainer.setVisibility(View.VISIBLE);
	}

	private void setContainerAlpha( float alpha ){
		mListContainer.setAlpha(alpha);
	}
}
