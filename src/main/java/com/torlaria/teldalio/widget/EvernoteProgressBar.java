package com.torlaria.teldalio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.torlaria.teldalio.R;

/**
 * Thin bar across the top of a screen that shows a note share's progress, 0 to 100. At 0 nothing
 * is drawn, which means no share is running.
 */
public class EvernoteProgressBar extends View {

	private static final int MAX = 100;

	private Paint mPaint;
	private int mProgress;

	public EvernoteProgressBar(Context context) {
		super(context);
		mPaint = new Paint();
		mPaint.setColor(ContextCompat.getColor(context, R.color.app_red));
	}

	public void setProgress(int progress) {
		mProgress = progress;
		invalidate();
	}

	public int getProgress() {
		return mProgress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mProgress > 0) {
			canvas.drawRect(0, 0, getWidth() * mProgress / (float) MAX, getHeight(), mPaint);
		}
	}
}
