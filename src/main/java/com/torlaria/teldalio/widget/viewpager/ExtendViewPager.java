/*
 * A ViewPager whose swipe paging can be switched off and whose scroll animation length can be
 * scaled. At construction it uses reflection to replace ViewPager's private scroller with a
 * ScrollerCustomDuration built on ViewPager's own interpolator, so page animations pass through
 * the scaling factor. Touch handling checks mEnabled, and setCurrentItem(int) always changes page
 * without animation.
 */
package com.torlaria.teldalio.widget.viewpager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class ExtendViewPager extends ViewPager {

	/**
	 * Null if the reflection in postInitViewPager throws, because that exception is only logged.
	 */
	private ScrollerCustomDuration mScroller;

	private boolean mEnabled = true;

	public ExtendViewPager(Context context) {
		super(context);
		postInitViewPager();
	}

	public ExtendViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		postInitViewPager();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		try {
			// With paging disabled no touch is intercepted, which leaves events to the children.
			// An IllegalArgumentException from the superclass is logged and also treated as not
			// intercepted.
			if (mEnabled)
				return super.onInterceptTouchEvent(event);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When paging is disabled, the pager does not handle the drag itself.
		return mEnabled && super.onTouchEvent(event);
	}

	/**
	 * set currentitem
	 *
	 * @param position
	 */

	@Override
	public void setCurrentItem(int position) {
		// Sends the one-argument form to an unanimated change, so only setCurrentItem(int,
		// boolean) with true animates.
		super.setCurrentItem(position, false);
	}

	/**
	 * @param enabled the mEnabled to set
	 */
	public void setScroll(boolean enabled) {
		this.mEnabled = enabled;
	}

	public void setScrollDurationFactor(double scrollFactor) {
		mScroller.setScrollDurationFactor(scrollFactor);
	}


	private void postInitViewPager() {
		try {
			Field scroller = ViewPager.class.getDeclaredField("mScroller");
			scroller.setAccessible(true);
			// The static interpolator is read with get(null), so the replacement scroller eases
			// the same way as the stock one.
			Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
			interpolator.setAccessible(true);

			mScroller = new ScrollerCustomDuration(getContext(), (Interpolator) interpolator.get(null));
			scroller.set(this, mScroller);
		} catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
			e.printStackTrace();
		}
	}


	public static class ScrollerCustomDuration extends Scroller {

		private double mScrollFactor = 1;

		public ScrollerCustomDuration(Context context) {
			super(context);
		}

		public ScrollerCustomDuration(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		@SuppressLint ("NewApi")
		public ScrollerCustomDuration(Context context, Interpolator interpolator, boolean flywheel) {
			super(context, interpolator, flywheel);
		}

		public void setScrollDurationFactor(double scrollFactor) {
			mScrollFactor = scrollFactor;
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			// Example: factor 2.0 turns a 250 ms request into 500 ms. The int cast truncates, so
			// 250 at 0.333 gives 83.
			super.startScroll(startX, startY, dx, dy, (int) (duration * mScrollFactor));
		}
	}
}
