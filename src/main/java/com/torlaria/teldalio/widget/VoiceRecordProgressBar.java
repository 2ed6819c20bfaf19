/*
 * Draws a circular recording indicator. It is a FrameLayout that fills itself with a
 * WaveProgressBar child and paints a thin ring over it. Every public control call is forwarded to
 * the child, while the ring's bounds are recomputed on each layout from the measured size.
 */
package com.torlaria.teldalio.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torlaria.android.common.util.UiUtils;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.util.Util;

/**
 * 声音录制的圆形进度指示条
 */
public class VoiceRecordProgressBar extends FrameLayout{
    /**
     * Ring width in dp, converted to pixels once in init.
     */
    private static final int STROKE_SIZE = 1;
    
    private WaveProgressBar mWaveProgressBar;
    private Paint mPaint;
    private int mStrokeSize;// 线宽
    private RectF mStrokeRectF;
    
    public VoiceRecordProgressBar(Context context) {
        super(context);
        init(context);
    }

    public VoiceRecordProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VoiceRecordProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VoiceRecordProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }
    
    private void init(Context context){
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Util.getColor(context, R.color.voice_record_stroke));
        
        mStrokeSize = UiUtils.dip2px(getContext(), STROKE_SIZE);
        mPaint.setStrokeWidth(mStrokeSize);
        
        mStrokeRectF = new RectF();
        
        mWaveProgressBar = new WaveProgressBar(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The child's margin is the stroke width minus 2 px. With a 3 px stroke the wave sits 1 px
        // inside the edge, under the ring; a stroke under 2 px gives a negative margin, so the
        // child reaches past the bounds.
        params.setMargins(mStrokeSize - 2, mStrokeSize - 2, mStrokeSize - 2, mStrokeSize - 2);
        mWaveProgressBar.setLayoutParams(params);
        addView(mWaveProgressBar);
    }
    
    public void setVoiceType(@WaveProgressBar.TYPE int type){
        mWaveProgressBar.setVoiceType(type);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Android centres a stroke on its path, so each side is inset by half the stroke width.
        // With a 3 px stroke on a 100 px view the rect runs from 1.5 to 98.5, which keeps the
        // whole line inside the view.
        float offset = mStrokeSize / 2.0f;
        mStrokeRectF.set(offset, offset, getMeasuredWidth() - offset, getMeasuredHeight() - offset);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the ring is painted on top of the wave.
        super.dispatchDraw(canvas);
        canvas.drawArc(mStrokeRectF, 0, 360, false, mPaint);
    }
    
    public void show(){
        setVisibility(VISIBLE);
        mWaveProgressBar.show();
    }
    
    public void hide(){
        // Both the container and the wave are hidden, and GONE also removes the container from
        // layout.
        setVisibility(GONE);
        mWaveProgressBar.hide();
    }
    
    public void setProgress(int progress){
        mWaveProgressBar.setProgress(progress);
    }

    public void addAmp(float amp){
        mWaveProgressBar.addAmp(amp);
    }
    
    public void reset(){
        mWaveProgressBar.reset();
    }
}
