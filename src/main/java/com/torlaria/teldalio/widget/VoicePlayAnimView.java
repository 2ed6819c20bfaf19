package com.torlaria.teldalio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Voice message icon: while a voice plays it steps through the given frames in a loop; stopped,
 * it shows the last frame.
 */
public class VoicePlayAnimView extends ImageView {

	private static final int FRAME_DURATION = 300;

	private int[] mImageIds;
	private int mFrame;

	private final Runnable mNextFrame = new Runnable() {
		@Override
		public void run() {
			mFrame = (mFrame + 1) % mImageIds.length;
			setImageResource(mImageIds[mFrame]);
			postDelayed(this, FRAME_DURATION);
		}
	};

	public VoicePlayAnimView(Context context) {
		super(context);
	}

	public VoicePlayAnimView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VoicePlayAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setAnimImageArray(int... imageIds) {
		removeCallbacks(mNextFrame);
		mImageIds = imageIds;
		setImageResource(imageIds[imageIds.length - 1]);
	}

	public void startPlayAnimation() {
		removeCallbacks(mNextFrame);
		mFrame = 0;
		setImageResource(mImageIds[0]);
		postDelayed(mNextFrame, FRAME_DURATION);
	}

	public void stopPlayAnimation() {
		removeCallbacks(mNextFrame);
		setImageResource(mImageIds[mImageIds.length - 1]);
	}
}
