/*
 * Frame layout that hides and shows a header, its first child, with a 200 ms animation when the
 * user drags far enough, sliding the second child up or down with it. On the first layout it
 * records the header height as the negative limit mMaxScrollY and pushes the content down by that
 * height so the header sits above it. dispatchTouchEvent watches the vertical drag and calls
 * animationHideHeader or animationShowHeader. These update mTranslationY at once, run the
 * animation and report the new offset to the OnHeaderScrollListener.
 */
package com.torlaria.teldalio.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.NestedScrollingParentHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * 方 法 名   : NestedFrameLayout
 * 功能描述   : 用 frameLayout 实现 nestedview
 */
public class NestedFrameLayout extends FrameLayout implements NestedScrollingParent, Nested {
	public static final int ANIM_DURATION = 200;

	private OnHeaderScrollListener mListener;
	/**
	 * 头部的 布局
	 */
	private View mHeaderView;
	/**
	 * 内容布局
	 */
	private View mContentView;
	/**
	 * 头部能够滑动的最大距离
	 */
	private int mMaxScrollY;
	/**
	 * y 距离
	 */
	private int mTranslationY;
	/**
	 * 是否是第一次加载
	 */
	private boolean mIsFirst = true;
	private NestedScrollingParentHelper mParentHelper;
	/**
	 * True while a hide or show animation runs; both animate methods return at once while it is
	 * set, so a second toggle cannot start mid-animation.
	 */
	private boolean mIsAnimation;
	/**
	 * 手指按下的 y 坐标
	 */
	private float mDownY;
	/**
	 * Only start and end change mIsAnimation; cancel and repeat do nothing.
	 */
	private Animator.AnimatorListener mAnimatorListener = new Animator.AnimatorListener(){
		@Override
		public void onAnimationStart(Animator animator){
			mIsAnimation = true;
		}

		@Override
		public void onAnimationEnd(Animator animator){
			mIsAnimation = false;
		}

		@Override
		public void onAnimationCancel(Animator animator){

		}

		@Override
		public void onAnimationRepeat(Animator animator){

		}
	};

	public NestedFrameLayout(Context context){
		super(context);
		init(context);
	}

	public NestedFrameLayout(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context);
	}

	public NestedFrameLayout(Context context, AttributeSet attrs, int defStyleAttr){
		super(context, attrs, defStyleAttr);
		init(context);
	}

	@TargetApi (Build.VERSION_CODES.LOLLIPOP)
	public NestedFrameLayout(Context context, AttributeSet attrs, int defStyleAttr,
	                         int defStyleRes){
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}


	private void init(Context context){
		mParentHelper = new NestedScrollingParentHelper(this);
	}

	/**
	 * 方 法 名   : onLayout
	 * 功能描述   : 初始化控件的 hight
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom){
		// An IllegalStateException from layout is printed and reported to the crash reporter, and
		// the header setup below still runs.
		try{
			super.onLayout(changed, left, top, right, bottom);
		} catch(IllegalStateException e){
			e.printStackTrace();
			CrashReport.postCatchedException(e);
		}
		// Runs only once, so later size changes do not update mMaxScrollY; it needs at least two
		// children. Example: a 150 px header gives mMaxScrollY -150 and a content offset of 150.
		if(mIsFirst){
			mIsFirst = false;
			mHeaderView = getChildAt(0);
			mMaxScrollY = -mHeaderView.getMeasuredHeight();
			mTranslationY = 0;
			mContentView = getChildAt(1);
			mContentView.setTranslationY(Math.abs(-mMaxScrollY));
			// Brought to front so the header draws over the content as the two slide past each
			// other.
			mHeaderView.bringToFront();
		}
	}

	public float getContentTranslationY(){
		// Needs onLayout to have run, since mContentView is set there.
		return mContentView.getTranslationY();
	}

	@Override
	public boolean isShowHeader(){
		// True only when the offset is exactly 0, which the animate methods set before their
		// animation starts.
		return mTranslationY == 0;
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

	@Override
	public void onNestedPreScroll(View target, int dx, int dy, int[] consumed){

	}

	@Override
	public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes){
		// Accepts every nested scroll, yet the callbacks here consume nothing, so child scrolling
		// is left unchanged and the header moves only through touch handling.
		return true;
	}

	@Override
	public boolean onNestedPreFling(View target, float velocityX, float velocityY){
		return false;
	}

	@Override
	public void onStopNestedScroll(View target){

	}

	private View getTranslationView(){
		return mHeaderView;
	}

	/**
	 * 方 法 名   : dispatchTouchEvent
	 * 功能描述   : 里面实现动画效果即可
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event){
		// When disabled, touches pass through without any header toggling.
		if(isEnabled()){
			switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					mDownY = event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					float y = event.getY();
					// Positive when the finger has moved up since mDownY. Example: with a 150 px
					// header, a press at y 800 and a move to y 640 give 160, which exceeds 150 and
					// hides a shown header.
					float vy = mDownY - y;
					if(vy > mHeaderView.getMeasuredHeight() && isShowHeader()){
						animationHideHeader();
						// Resetting mDownY means another full header height of drag is needed
						// before the next toggle.
						mDownY = y;
					} else if(vy < -mHeaderView.getMeasuredHeight() && !isShowHeader()){
						animationShowHeader();
						mDownY = y;
					}
					break;
				default:
					break;
			}
		}
		// Every event still goes to the children, whether or not a toggle ran.
		return super.dispatchTouchEvent(event);
	}

	/**
	 * 方 法 名   : animationHideHeader
	 * 功能描述   : 向上移动
	 */
	public void animationHideHeader(){
		if(mIsAnimation){
			return;
		}
		int startY = mTranslationY;
		int endY = mMaxScrollY;
		// 当前的位置大于头部的最大的 y 坐标才动画
		if(mTranslationY > mMaxScrollY){
			// Set before the animation so isShowHeader reports the end state right away.
			mTranslationY = mMaxScrollY;
			AnimatorSet set = new AnimatorSet();
			// The content slides from the header height back to 0 while the header slides from its
			// current offset up to mMaxScrollY.
			ObjectAnimator headerAnim = ObjectAnimator.ofFloat(mContentView, "translationY",
					-mMaxScrollY, 0);
			ObjectAnimator contentAnim = ObjectAnimator.ofFloat(mHeaderView, "translationY", startY,
					endY);
			set.playTogether(headerAnim, contentAnim);
			set.addListener(mAnimatorListener);
			set.setDuration(ANIM_DURATION).start();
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
		// Places both views in their shown positions at once, without animation and without
		// checking mIsAnimation.
		mTranslationY = 0;
		mHeaderView.setTranslationY(mTranslationY);
		mContentView.setTranslationY(-mMaxScrollY);
		if(mListener != null)
			mListener.onScroll(mTranslationY, false, mMaxScrollY);
	}

	/**
	 * 方 法 名   : animationShowHeader
	 * 功能描述   : 显示头部
	 */
	public void animationShowHeader(){
		if(mIsAnimation){
			return;
		}
		int headerStartY = mTranslationY;
		if(mTranslationY < 0){
			mTranslationY = 0;
			AnimatorSet set = new AnimatorSet();

			// This is the reverse of the hide animation: the content moves from 0 down to the
			// header height and the header moves from its offset to 0.
			ObjectAnimator headerAnim = ObjectAnimator.ofFloat(mContentView, "translationY", 0,
					-mMaxScrollY);
			ObjectAnimator contentAnim = ObjectAnimator.ofFloat(mHeaderView, "translationY",
					headerStartY, 0);
			set.playTogether(headerAnim, contentAnim);
			set.addListener(mAnimatorListener);
			set.setDuration(ANIM_DURATION).start();
			if(mListener != null)
				mListener.onScroll(mTranslationY, false, mMaxScrollY);
		}
	}

	@Override
	public void setEnabled(boolean enabled){
		super.setEnabled(enabled);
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

	@Override
	public void setScrollTop(boolean isScrollTop){

	}

	public interface OnHeaderScrollListener{
		/**
		 * @param translationY 滑动距离
		 * @param fromUser     是否是人为操作
		 * @param maxScrollY   最大距离
		 */
		void onScroll(int translationY, boolean fromUser, int maxScrollY);
	}

}
