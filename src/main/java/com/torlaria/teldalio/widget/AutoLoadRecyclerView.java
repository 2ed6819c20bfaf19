package com.torlaria.teldalio.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * RecyclerView that pauses image loading while it is dragged or flung, as chosen through
 * setOnPauseListenerParams, and resumes it once scrolling stops.
 */
public class AutoLoadRecyclerView extends RecyclerView {

	private ImageLoader mImageLoader;
	private boolean mPauseOnScroll;
	private boolean mPauseOnFling;

	public AutoLoadRecyclerView(Context context) {
		super(context);
		init();
	}

	public AutoLoadRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AutoLoadRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		addOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				if (mImageLoader == null) {
					return;
				}
				switch (newState) {
					case SCROLL_STATE_IDLE:
						mImageLoader.resume();
						break;
					case SCROLL_STATE_DRAGGING:
						if (mPauseOnScroll) {
							mImageLoader.pause();
						}
						break;
					case SCROLL_STATE_SETTLING:
						if (mPauseOnFling) {
							mImageLoader.pause();
						}
						break;
				}
			}
		});
	}

	public void setOnPauseListenerParams(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
		mImageLoader = imageLoader;
		mPauseOnScroll = pauseOnScroll;
		mPauseOnFling = pauseOnFling;
	}
}
