package com.torlaria.teldalio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.IntDef;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.torlaria.teldalio.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Round water gauge for a voice recording: the water level is the recording time left, its
 * surface waves with the microphone amplitude, and the seconds left show in the middle.
 */
public class WaveProgressBar extends View {

	public static final int TYPE_CHAT = 0;
	public static final int TYPE_WRITE = 1;

	@IntDef({TYPE_CHAT, TYPE_WRITE})
	@Retention(RetentionPolicy.SOURCE)
	public @interface TYPE {
	}

	private static final int WRITE_MAX_TIME = 5 * 60 * 1000;

	private int mMax = VoiceRecorderView.MAX_CHAT_TIME;
	private int mProgress = mMax;
	/** Latest amplitude, 0 to 1; it fades a little every frame. */
	private float mAmp;
	private float mPhase;
	private boolean mShowing;

	private Paint mWaterPaint;
	private Paint mTextPaint;
	private Path mCircle = new Path();
	private Path mWave = new Path();

	public WaveProgressBar(Context context) {
		super(context);
		mWaterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mWaterPaint.setColor(ContextCompat.getColor(context, R.color.voice_record_stroke));
		mWaterPaint.setAlpha(0x99);
		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setColor(0xFFFFFFFF);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setVoiceType(@TYPE int type) {
		mMax = type == TYPE_CHAT ? VoiceRecorderView.MAX_CHAT_TIME : WRITE_MAX_TIME;
		mProgress = mMax;
		invalidate();
	}

	/**
	 * @param progress recording time left, in ms
	 */
	public void setProgress(int progress) {
		mProgress = progress;
		invalidate();
	}

	public void addAmp(float amp) {
		mAmp = Math.max(mAmp, amp);
	}

	public void show() {
		mShowing = true;
		invalidate();
	}

	public void hide() {
		mShowing = false;
	}

	public void reset() {
		mProgress = mMax;
		mAmp = 0;
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		mCircle.reset();
		mCircle.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
		mTextPaint.setTextSize(Math.min(w, h) / 4f);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		float level = Math.max(0, Math.min(1, mProgress / (float) mMax));
		float surface = height * (1 - level);
		float waveHeight = height * (0.02f + 0.12f * mAmp);

		mWave.reset();
		mWave.moveTo(0, height);
		for (int x = 0; x <= width; x += 4) {
			double angle = 2 * Math.PI * x / width + mPhase;
			mWave.lineTo(x, surface + (float) (waveHeight * Math.sin(angle)));
		}
		mWave.lineTo(width, height);
		mWave.close();

		canvas.save();
		canvas.clipPath(mCircle);
		canvas.drawPath(mWave, mWaterPaint);
		canvas.restore();

		int seconds = (Math.max(0, mProgress) + 999) / 1000;
		float baseline = height / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
		canvas.drawText(seconds + "\"", width / 2f, baseline, mTextPaint);

		if (mShowing) {
			mPhase += 0.2f;
			mAmp *= 0.9f;
			postInvalidateOnAnimation();
		}
	}
}
