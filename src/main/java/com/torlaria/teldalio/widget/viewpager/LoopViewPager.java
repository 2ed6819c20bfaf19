package com.torlaria.teldalio.widget.viewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * ViewPager that wraps around: after the last page comes the first again, and before the first
 * the last. With more than one page the adapter is shown with a copy of the last page in front
 * and of the first page behind; when a scroll settles on a copy the pager jumps to the real page.
 * Listeners and setCurrentItem use real positions; setCurrentItem(count) moves on to the first.
 */
public class LoopViewPager extends ExtendViewPager {

	private LoopAdapter mLoopAdapter;
	private int mScrollState = SCROLL_STATE_IDLE;
	private final Map<OnPageChangeListener, RealPositionListener> mWrappers = new HashMap<>();

	public LoopViewPager(Context context) {
		super(context);
		init();
	}

	public LoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Registered straight on ViewPager, so it sees the inner positions.
		super.addOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
				mScrollState = state;
				if (state == SCROLL_STATE_IDLE) {
					jumpFromCopy();
				}
			}

			@Override
			public void onPageSelected(int position) {
				if (mScrollState == SCROLL_STATE_IDLE) {
					jumpFromCopy();
				}
			}
		});
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		mLoopAdapter = adapter == null ? null : new LoopAdapter(adapter);
		super.setAdapter(mLoopAdapter);
		if (mLoopAdapter != null && mLoopAdapter.isLooping()) {
			super.setCurrentItem(1, false);
		}
	}

	@Override
	public void setCurrentItem(int item) {
		setCurrentItem(item, false);
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		if (mLoopAdapter == null || !mLoopAdapter.isLooping()) {
			super.setCurrentItem(item, smoothScroll);
			return;
		}
		int count = mLoopAdapter.getRealCount();
		int inner = ((item % count) + count) % count + 1;
		// Scrolling on past the last page uses the copy of the first, so the move stays forward. A
		// move without scrolling goes straight to the first page.
		if (smoothScroll && item >= count && inner == 1 && super.getCurrentItem() == count) {
			inner = count + 1;
		}
		super.setCurrentItem(inner, smoothScroll);
	}

	@Override
	@SuppressWarnings("deprecation")
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		super.setOnPageChangeListener(listener == null ? null : new RealPositionListener(listener));
	}

	@Override
	public void addOnPageChangeListener(OnPageChangeListener listener) {
		RealPositionListener wrapper = new RealPositionListener(listener);
		mWrappers.put(listener, wrapper);
		super.addOnPageChangeListener(wrapper);
	}

	@Override
	public void removeOnPageChangeListener(OnPageChangeListener listener) {
		super.removeOnPageChangeListener(mWrappers.remove(listener));
	}

	private void jumpFromCopy() {
		if (mLoopAdapter == null || !mLoopAdapter.isLooping()) {
			return;
		}
		int count = mLoopAdapter.getRealCount();
		int current = super.getCurrentItem();
		if (current == 0) {
			super.setCurrentItem(count, false);
		} else if (current == count + 1) {
			super.setCurrentItem(1, false);
		}
	}

	private int toRealPosition(int inner) {
		if (mLoopAdapter == null || !mLoopAdapter.isLooping()) {
			return inner;
		}
		int count = mLoopAdapter.getRealCount();
		return ((inner - 1) % count + count) % count;
	}

	/**
	 * Passes page events on with real positions. The jump from a copy to its real page selects
	 * the same real page again; that repeat is not passed on.
	 */
	private class RealPositionListener implements OnPageChangeListener {

		private final OnPageChangeListener mListener;
		private int mLastSelected = -1;

		RealPositionListener(OnPageChangeListener listener) {
			mListener = listener;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			mListener.onPageScrolled(toRealPosition(position), positionOffset, positionOffsetPixels);
		}

		@Override
		public void onPageSelected(int position) {
			int real = toRealPosition(position);
			if (real != mLastSelected) {
				mLastSelected = real;
				mListener.onPageSelected(real);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			mListener.onPageScrollStateChanged(state);
		}
	}

	/**
	 * The caller's adapter with a copy of its last page in front and of its first page behind,
	 * when it has more than one page.
	 */
	private static class LoopAdapter extends PagerAdapter {

		private final PagerAdapter mAdapter;

		LoopAdapter(PagerAdapter adapter) {
			mAdapter = adapter;
			mAdapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}
			});
		}

		int getRealCount() {
			return mAdapter.getCount();
		}

		boolean isLooping() {
			return mAdapter.getCount() > 1;
		}

		private int toReal(int inner) {
			if (!isLooping()) {
				return inner;
			}
			int count = mAdapter.getCount();
			return ((inner - 1) % count + count) % count;
		}

		@Override
		public int getCount() {
			return isLooping() ? mAdapter.getCount() + 2 : mAdapter.getCount();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return mAdapter.instantiateItem(container, toReal(position));
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			mAdapter.destroyItem(container, toReal(position), object);
		}

		@Override
		public boolean isViewFromObject(android.view.View view, Object object) {
			return mAdapter.isViewFromObject(view, object);
		}

		@Override
		public int getItemPosition(Object object) {
			return mAdapter.getItemPosition(object);
		}

		@Override
		public void startUpdate(ViewGroup container) {
			mAdapter.startUpdate(container);
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			mAdapter.finishUpdate(container);
		}
	}
}
