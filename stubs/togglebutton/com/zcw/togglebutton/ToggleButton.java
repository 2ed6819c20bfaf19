/*
 * Stands in for ToggleButton (com.zcw.togglebutton): a switch drawn as a rounded track with a
 * sliding knob. A tap flips it and tells the OnToggleChanged listener; setToggleOn/Off only set
 * the state.
 */
package com.zcw.togglebutton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ToggleButton extends View {

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    /** Track colour when on; a caller may change it by reflection. */
    private int onColor = 0xff4ebb7f;
    private int offColor = 0xffdadbda;
    private boolean mOn;
    /** Knob position, 0 at the off end to 1 at the on end. */
    private float mPosition;
    private OnToggleChanged mListener;
    private ValueAnimator mAnimator;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        mListener = listener;
    }

    public void setToggleOn() {
        setToggle(true);
    }

    public void setToggleOff() {
        setToggle(false);
    }

    @Override
    public boolean performClick() {
        mOn = !mOn;
        slideTo(mOn ? 1f : 0f);
        if (mListener != null) mListener.onToggle(mOn);
        return super.performClick();
    }

    private void setToggle(boolean on) {
        mOn = on;
        if (mAnimator != null) mAnimator.cancel();
        mPosition = on ? 1f : 0f;
        invalidate();
    }

    private void slideTo(float position) {
        if (mAnimator != null) mAnimator.cancel();
        mAnimator = ValueAnimator.ofFloat(mPosition, position);
        mAnimator.setDuration(150);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPosition = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize(Math.round(50 * density), widthMeasureSpec),
                resolveSize(Math.round(30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float r = h / 2f, border = Math.max(1f, h / 15f);
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        mRect.set(0, 0, w, h);
        mPaint.setColor(blend(offColor, onColor, mPosition));
        canvas.drawRoundRect(mRect, r, r, mPaint);
        // The white inside of the track shrinks away as the switch turns on.
        float inset = border + (r - border) * mPosition;
        if (inset < r) {
            mRect.set(inset, inset, w - inset, h - inset);
            mPaint.setColor(0xffffffff);
            canvas.drawRoundRect(mRect, r - inset, r - inset, mPaint);
        }
        float cx = r + (w - 2 * r) * mPosition;
        mPaint.setColor(0xffffffff);
        canvas.drawCircle(cx, r, r - border, mPaint);
        canvas.restore();
    }

    private static int blend(int from, int to, float f) {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int a = (from >> shift) & 0xff, b = (to >> shift) & 0xff;
            result |= (Math.round(a + (b - a) * f) & 0xff) << shift;
        }
        return result;
    }
}
