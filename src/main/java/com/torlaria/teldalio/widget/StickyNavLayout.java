package com.torlaria.teldalio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.OverScroller;

/**
 * Vertical layout of a top view, then a bar that sticks, then the content (the last child).
 * Scrolling up first slides the top view away, until the bar reaches the top; only then does the
 * content's list scroll. Scrolling down shows the top view again once the list is at its start.
 * The list drives this through nested scrolling; drags on the top view or the bar move it too.
 */
public class StickyNavLayout extends LinearLayout {

	private OverScroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mTouchSlop;
	private int mMinFlingVelocity;
	private int mMaxFlingVelocity;

	private int mTopHeight;
	private float mLastY;
	private boolean mDragging;

	public StickyNavLayout(Context context) {
		super(context);
		init(context);
	}

	public StickyNavLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public StickyNavLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		mScroller = new OverScroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	/**
	 * Shows the top view again.
	 */
	public void scrollTop() {
		mScroller.abortAnimation();
		scrollTo(0, 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int count = getChildCount();
		if (count < 2) {
			return;
		}
		// The content fills what the sticky bar leaves of this view's height.
		int barHeight = 0;
		for (int i = 1; i < count - 1; i++) {
			barHeight += getChildAt(i).getMeasuredHeight();
		}
		View content = getChildAt(count - 1);
		int contentHeight = Math.max(0, getMeasuredHeight() - barHeight);
		content.measure(MeasureSpec.makeMeasureSpec(content.getMeasuredWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
		mTopHeight = getChildAt(0).getVisibility() == GONE ? 0 : getChildAt(0).getMeasuredHeight();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (getScrollY() > mTopHeight) {
			scrollTo(0, mTopHeight);
		}
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, Math.max(0, Math.min(mTopHeight, y)));
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(0, mScroller.getCurrY());
			postInvalidateOnAnimation();
		}
	}

	private void fling(int velocityY) {
		mScroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, mTopHeight);
		postInvalidateOnAnimation();
	}

	// ---- nested scrolling from the content's list ----

	@Override
	public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
		return (nestedScrollAxes & SCROLL_AXIS_VERTICAL) != 0;
	}

	@Override
	public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
		boolean hideTop = dy > 0 && getScrollY() < mTopHeight;
		boolean showTop = dy < 0 && getScrollY() > 0 && !target.canScrollVertically(-1);
		if (hideTop || showTop) {
			int oldScrollY = getScrollY();
			scrollBy(0, dy);
			consumed[1] = getScrollY() - oldScrollY;
		}
	}

	@Override
	public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
		boolean hideTop = velocityY > 0 && getScrollY() < mTopHeight;
		boolean showTop = velocityY < 0 && getScrollY() > 0 && !target.canScrollVertically(-1);
		if (hideTop || showTop) {
			fling((int) velocityY);
			return true;
		}
		return false;
	}

	// ---- drags on the top view and the bar ----

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = ev.getY();
				mDragging = false;
				if (!mScroller.isFinished()) {
					mScroller.abortAnimation();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				View content = getChildAt(getChildCount() - 1);
				boolean aboveContent = content != null && mLastY + getScrollY() < content.getTop();
				if (aboveContent && Math.abs(ev.getY() - mLastY) > mTouchSlop) {
					mDragging = true;
					mLastY = ev.getY();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mDragging = false;
				break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = ev.getY();
				return true;
			case MotionEvent.ACTION_MOVE:
				float dy = ev.getY() - mLastY;
				if (!mDragging && Math.abs(dy) > mTouchSlop) {
					mDragging = true;
				}
				if (mDragging) {
					scrollBy(0, (int) -dy);
					mLastY = ev.getY();
				}
				break;
			case MotionEvent.ACTION_UP:
				if (mDragging) {
					mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
					int velocityY = (int) -mVelocityTracker.getYVelocity();
					if (Math.abs(velocityY) > mMinFlingVelocity) {
						fling(velocityY);
					}
				}
				// fall through
			case MotionEvent.ACTION_CANCEL:
				mDragging = false;
				mVelocityTracker.recycle();
				mVelocityTracker = null;
				break;
		}
		return true;
	}
}
