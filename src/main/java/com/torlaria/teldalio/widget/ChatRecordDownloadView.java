/*
 * Sets up a BaseLoadingAnimation with 30 frames, a frame duration of 30 and the frame name prefix
 * in ANIMATION_NAME. The base class reads these values through the three overrides.
 */
package com.torlaria.teldalio.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

public class ChatRecordDownloadView extends BaseLoadingAnimation{
	
	public static final String ANIMATION_NAME = "chat_old_";

	public ChatRecordDownloadView(Context context) {
		super(context);
	}

	public ChatRecordDownloadView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChatRecordDownloadView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ChatRecordDownloadView(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	public void setVisibility(int visibility) {
		// Passes straight to the superclass without changing the value.
		super.setVisibility(visibility);
	}

	@Override
	protected int getAnimationFrames() {
		return 30;
	}

	@Override
	protected int getFrameDutation() {
		return 30;
	}

	@Override
	protected String getFrameName() {
		return ANIMATION_NAME;
	}
}
