/*
 * Linear layout that slides itself up by up to the height of its first child, so that child acts
 * as a header that nested-scrolling children push out of view and pull back. On the first layout
 * it stores the header height as the negative limit mMaxScrollY. It also makes itself one screen
 * taller than that, adjusted for the status and navigation bars. onNestedPreScroll moves the whole
 * layout through translation, which clamps the offset to the range mMaxScrollY to 0 and consumes
 * only the part it used. When the finger lifts with the header partly hidden, dispatchTouchEvent
 * snaps it fully shown or hidden with a 300 ms animation.
 */
package com.torlaria.teldalio.widget;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.NestedScrollingParentHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.torlaria.teldalio.util.Util;

public class NestedLinearLayout extends LinearLayout
		implements NestedScrollingParent, Nested{
	public static final int ANIM_DURATION = 300;

	private OnHeaderScrollListener mListener;
	private int mMaxScrollY;
	private int mTranslationY;
	private boolean mIsFirst = true;
	/**
	 * These two flags are read only by setParentLayoutHeight during the first layout, so they must
	 * be set before then.
	 */
	private boolean mHasNavigationBar = true;
	private boolean mHasStatusBar = true;
	/**
	 * Set through setScrollTop and consulted on downward scrolls only when mTogether is false.
	 */
	private boolean mScrollTop = true;
	/**
	 * 控件是否可以一起滚动
	 */
	private boolean mTogether = true;
	private NestedScrollingParentHelper mParentHelper;
	/**
	 * ACTION_DOWN y 坐标
	 */
	private float mDownY = 0;

	public NestedLinearLayout(Context context){
		super(context);
		init(context);
	}

	public NestedLinearLayout(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context);
	}

	public NestedLinearLayout(Context context, AttributeSet attrs, int defStyleAttr){
		super(context, attrs, defStyleAttr);
		init(context);
	}

	@TargetApi (Build.VERSION_CODES.LOLLIPOP)
	public NestedLinearLayout(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes){
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}


	private void init(Context context){
		mParentHelper = new NestedScrollingParentHelper(this);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom){
		super.onLayout(changed, left, top, right, bottom);
		if(mIsFirst){
			mIsFirst = false;
			// The header height is read once, so mMaxScrollY stays 0 or negative.
			mMaxScrollY = -getChildAt(0).getMeasuredHeight();
			mTranslationY = 0;
			setParentLayoutHeight();

		}
	}

	/**
	 * 方 法 名   : isHasStatusBar
	 * 功能描述   : 是否有状态栏
	 */
	public boolean isHasStatusBar(){
		return mHasStatusBar;
	}

	public void setHasStatusBar(boolean hasStatusBar){
		mHasStatusBar = hasStatusBar;
	}

	/**
	 * 方 法 名   : isHasNavigationBar
	 * 功能描述   : 是否有底部导航
	 */
	public boolean isHasNavigationBar(){
		return mHasNavigationBar;
	}

	public void setHasNavigationBar(boolean hasNavigationBar){
		mHasNavigationBar = hasNavigationBar;
	}

	/**
	 * 方 法 名   : setScrollTop
	 * 功能描述   : 设置控件是否完全滑动到顶部
	 */
	@Override
	public void setScrollTop(boolean true_false){
		mScrollTop = true_false;
	}

	public int getMaxScrollY(){
		return mMaxScrollY;
	}

	@Override
	public void onNestedPreScroll(final View target, int dx, int dy, final int[] consumed){
		// A dy above 0 means the child is about to scroll its content up; the header is pushed out
		// first until it is fully hidden.
		if(dy > 0 && mTranslationY > mMaxScrollY){//手指向上滑动
			translation(target, dy, consumed);
		} else if(dy < 0 &&
				mTranslationY < 0){//dy 小于0     滑动距离
			// With mTogether true, a downward scroll pulls the header back whenever it is partly
			// hidden; otherwise it does so only when mScrollTop is set.
			if(mTogether)
				translation(target, dy, consumed);
			else if(mScrollTop)
				translation(target, dy, consumed);
		} else if(dy < 0 &&
				mTranslationY < mMaxScrollY){//手指向下滑动mMaxScrollY小于0      控件距离
			if(mTogether)// mTranslationY手指滑动
				translation(target, dy, consumed);
			else if(mScrollTop)
				translation(target, dy, consumed);
		}
	}

	private void translation(final View target, int dy, final int[] consumed){
		// Clamps the offset to the range mMaxScrollY to 0 and cuts dy by the overshoot so the
		// child gets the rest. Example: with limit -200, offset -190 and dy 30, the offset would
		// be -220, so it is clamped to -200 and 10 is consumed, leaving 20 for the child.
		mTranslationY -= dy;
		if(mTranslationY > 0){
			// Example: offset -10 with dy -30 gives 20, so dy becomes -10 and the offset becomes
			// 0.
			dy += mTranslationY;
			mTranslationY = 0;
		} else if(mTranslationY < mMaxScrollY){
			dy -= mMaxScrollY - mTranslationY;
			mTranslationY = mMaxScrollY;
		}
		consumed[1] = dy;
		getTranslationView().setTranslationY(mTranslationY);
		if(mListener != null){
			mListener.onScroll(mTranslationY, true, mMaxScrollY);
		}
	}

	@Override
	public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes){
		// Only vertical nested scrolls are accepted.
		return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
	}

	@Override
	public void onNestedScrollAccepted(View child, View target, int axes){
		mParentHelper.onNestedScrollAccepted(child, target, axes);
	}

	@Override
	public int getNestedScrollAxes(){
		return mParentHelper.getNestedScrollAxes();
	}

	@Override
	public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed){
		return false;
	}

	@Override
	public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
			int dyUnconsumed){

	}

	/* 计算控件的高度 */
	private void setParentLayoutHeight(){
		// getLayoutParams is non-null here because the view is already being laid out inside a
		// parent.
		ViewGroup.LayoutParams layoutParams = getLayoutParams();
		int height = getResources().getDisplayMetrics().heightPixels;
		// Taller than the screen by the header height, so the rest still fills the screen when the
		// layout moves up by that height. Example: a 1920 px screen and a 200 px header give 2120
		// before the bar adjustments.
		layoutParams.height = height + Math.abs(mMaxScrollY);
		if(getContext() instanceof Activity){
			Activity activity = (Activity) getContext();
			// The status bar height is taken off only outside full screen when mHasStatusBar is
			// set; the navigation bar height is added only outside full screen when
			// mHasNavigationBar is false.
			if(noFullScreen(activity) && mHasStatusBar)
				layoutParams.height -= Util.getStatusBarHeight(getContext());
			if(noFullScreen(activity) && !mHasNavigationBar)
				layoutParams.height += Util.getNavigationBarHeight(getContext());
		}
		setLayoutParams(layoutParams);
	}

	private boolean noFullScreen(Activity activity){
		int fullFlag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		int currentFlag = activity.getWindow().getAttributes().flags;
		// True when FLAG_FULLSCREEN is not set in the window flags.
		return (currentFlag & fullFlag) != fullFlag;
	}

	@Override
	public boolean onNestedPreFling(View target, float velocityX, float velocityY){
		return false;
	}

	@Override
	public void onStopNestedScroll(View target){

	}

	@Override
	public boolean isShowHeader(){
		return mTranslationY == 0;
	}

	/**
	 * 方 法 名   : dispatchTouchEvent
	 * 功能描述   : 当松开手时，根据手指滑动的距离进行判断，是否要自动复原头部
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event){
		switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				// Stores the header offset, not the touch position, so the release logic compares
				// offsets.
				mDownY = mTranslationY;
				return super.dispatchTouchEvent(event);
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				break;
			default:
				return super.dispatchTouchEvent(event);
		}
		// A quarter of the negative limit, so a limit of -200 gives -50.
		int half = mMaxScrollY / 4;
		// Only a partly hidden header is snapped; nothing animates when the header is fully shown
		// or hidden, or when the offset did not change.
		if(mTranslationY < 0 && mTranslationY > mMaxScrollY){
			//手指向上
			if(mTranslationY - mDownY < 0){
				// When the finger moved up, the header hides once past a quarter of its height.
				// With limit -200, offset -60 hides it and -40 shows it again.
				if(mTranslationY < half){
					animationHideHeader();
				} else
					animationShowHeader();
			} else if(mTranslationY - mDownY > 0){
				//手指向下滑
				if(mMaxScrollY - mTranslationY > half){
					animationHideHeader();
				} else
					animationShowHeader();
			}
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * 方 法 名   : animationHideHeader
	 * 功能描述   : 向上移动
	 */
	public void animationHideHeader(){
		//小于头部总长度 并且当前的位置大于头部的最大的 y 坐标
		int headerStartY = mTranslationY;
		int headerEndY = mMaxScrollY;
		// The stored offset jumps to the end value at once while the view animates toward it.
		if(mTranslationY > mMaxScrollY){
			mTranslationY = mMaxScrollY;
			ObjectAnimator animator = ObjectAnimator
					.ofFloat(getTranslationView(), "translationY", headerStartY, headerEndY);
			animator.setDuration(ANIM_DURATION).start();
			if(mListener != null)
				mListener.onScroll(mTranslationY, false, mMaxScrollY);
		}
	}

	/**
	 * 方 法 名   : showHeader
	 * 功能描述   : 显示头部
	 */
	@Override
	public void showHeader(){
		mTranslationY = 0;
		getTranslationView().setTranslationY(mTranslationY);
		// Reports fromUser as true, unlike the animated methods.
		if(mListener != null)
			mListener.onScroll(mTranslationY, true, mMaxScrollY);
	}

	/**
	 * 方 法 名   : animationShowHeader
	 * 功能描述   : 显示头部
	 */
	public void animationShowHeader(){
		int headerStartY = mTranslationY;
		if(mTranslationY < 0){
			mTranslationY = 0;
			ObjectAnimator animator = ObjectAnimator
					.ofFloat(getTranslationView(), "translationY", headerStartY, 0);
			animator.setDuration(ANIM_DURATION).start();
			if(mListener != null)
				mListener.onScroll(mTranslationY, false, mMaxScrollY);
		}
	}

	private int getHeaderTop(){
		return getChildAt(0).getTop();
	}

	/**
	 * 方 法 名   : setOnHeaderScrollListener
	 * 功能描述   : 监听滑动
	 */
	public void setOnHeaderScrollListener(OnHeaderScrollListener listener){
		mListener = listener;
	}

	private View getTranslationView(){
		// The layout itself is the moved view, so the header and content shift as one.
		return this;
	}

	public interface OnHeaderScrollListener{
		/**
		 * @param translationY 滑动距离
		 * @param fromUser 是否是人为操作
		 * @param maxScrollY 最大距离
		 */
		void onScroll(int translationY, boolean fromUser, int maxScrollY);
	}
}
