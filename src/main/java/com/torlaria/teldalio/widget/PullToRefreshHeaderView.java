package com.torlaria.teldalio.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torlaria.android.common.util.UiUtils;
import com.torlaria.teldalio.R;

/**
 * Pull-to-refresh header: the loading frames sit still while the list is pulled, and run from
 * start() (refresh begins) to stop() (header reset). Driven by PullToRefreshUIHandler.
 */
public class PullToRefreshHeaderView extends FrameLayout {

	private static final int HEADER_HEIGHT = 60;

	private AnimationDrawable mAnimation;

	public PullToRefreshHeaderView(Context context) {
		super(context);
		// The header height is the distance the list must be pulled to refresh.
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, UiUtils.dip2px(context, HEADER_HEIGHT)));

		// The drawable must be an animation-list, as LoadProgressBar also requires.
		mAnimation = (AnimationDrawable) ContextCompat.getDrawable(context, R.drawable.load_progressbar);
		mAnimation.setOneShot(false);
		ImageView image = new ImageView(context);
		image.setImageDrawable(mAnimation);
		addView(image, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public void start() {
		if (!mAnimation.isRunning()) {
			mAnimation.start();
		}
	}

	public void stop() {
		mAnimation.stop();
		// Back to the first frame for the next pull.
		mAnimation.selectDrawable(0);
	}
}
