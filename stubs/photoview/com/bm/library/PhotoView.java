/*
 * Stands in for PhotoView (com.bm.library): an ImageView with pinch and double-tap zoom through its
 * image Matrix, and the open and close animations between two PhotoViews (getInfo, animaFrom, animaTo).
 */
package com.bm.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;
    private static final int ANIMA_DURING = 340;

    private ScaleType mScaleType;
    private boolean mEnable;
    /** mBase fits the drawable into the view as the scale type says; mSupp adds zoom and pan. */
    private Matrix mBase;
    private Matrix mSupp;
    private RectF mBaseRect;
    private RectF mClip;
    private Info mPendingFrom;
    private ValueAnimator mAnimator;
    private GestureDetector mGestures;
    private ScaleGestureDetector mScaleGestures;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBase = new Matrix();
        mSupp = new Matrix();
        mBaseRect = new RectF();
        if (mScaleType == null) mScaleType = ScaleType.FIT_CENTER;
        super.setScaleType(ScaleType.MATRIX);
        mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                mSupp.postTranslate(-dx, -dy);
                fixBounds();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                RectF to = new RectF(mBaseRect);
                if (getScale() <= 1.01f) {
                    Matrix m = new Matrix();
                    m.setScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
                    m.mapRect(to);
                    fitInView(to);
                }
                animate(currentImageRect(), to, null, null, null);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
        mScaleGestures = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                mSupp.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                fixBounds();
                return true;
            }
        });
    }

    /** Turns the zoom and pan gestures on. */
    public void enable() {
        mEnable = true;
    }

    /** Turns the gestures off; the view then only draws its image and takes clicks. */
    public void disenable() {
        mEnable = false;
    }

    public int getAnimaDuring() {
        return ANIMA_DURING;
    }

    /** Where this view and its image are on screen now. */
    public Info getInfo() {
        int[] loc = new int[2];
        getLocationOnScreen(loc);
        RectF rect = new RectF(loc[0], loc[1], loc[0] + getWidth(), loc[1] + getHeight());
        RectF img = currentImageRect();
        img.offset(loc[0] + getPaddingLeft(), loc[1] + getPaddingTop());
        return new Info(rect, img);
    }

    /** Grows this view's image out of the place another view's info gives. Waits for layout if needed. */
    public void animaFrom(Info from) {
        if (getWidth() == 0 || getDrawable() == null) {
            mPendingFrom = from;
            return;
        }
        RectF start = toLocal(from.mImgRect);
        RectF clip = toLocal(from.mRect);
        mSupp.reset();
        animate(start, new RectF(mBaseRect), clip, new RectF(0, 0, getWidth(), getHeight()), null);
    }

    /** Shrinks this view's image into the place the info gives, then runs end. */
    public void animaTo(Info to, final Runnable end) {
        animate(currentImageRect(), toLocal(to.mImgRect), new RectF(0, 0, getWidth(), getHeight()),
                toLocal(to.mRect), end);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        mScaleType = scaleType;
        if (mBase != null) reset();
    }

    @Override
    public ScaleType getScaleType() {
        return mScaleType;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (mBase != null) reset();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) reset();
        if (mPendingFrom != null && getWidth() > 0 && getDrawable() != null) {
            Info from = mPendingFrom;
            mPendingFrom = null;
            animaFrom(from);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable || (mAnimator != null && mAnimator.isRunning())) return super.onTouchEvent(event);
        mScaleGestures.onTouchEvent(event);
        if (!mScaleGestures.isInProgress()) mGestures.onTouchEvent(event);
        return true;
    }

    /** Lets a ViewPager parent page only once the zoomed image has reached its edge. */
    @Override
    public boolean canScrollHorizontally(int direction) {
        if (!mEnable) return false;
        RectF r = currentImageRect();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        return direction < 0 ? r.left < -0.5f : r.right > width + 0.5f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mClip == null) {
            super.onDraw(canvas);
            return;
        }
        int save = canvas.save();
        canvas.clipRect(mClip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }

    /** Recomputes the base matrix for the current drawable and size, and drops any zoom. */
    private void reset() {
        if (mAnimator != null) mAnimator.cancel();
        mSupp.reset();
        mBase.reset();
        mBaseRect.setEmpty();
        Drawable d = getDrawable();
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && vw > 0 && vh > 0) {
            float dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
            float scale;
            if (mScaleType == ScaleType.CENTER_CROP) scale = Math.max(vw / dw, vh / dh);
            else if (mScaleType == ScaleType.CENTER) scale = 1f;
            else if (mScaleType == ScaleType.CENTER_INSIDE) scale = Math.min(1f, Math.min(vw / dw, vh / dh));
            else scale = Math.min(vw / dw, vh / dh);
            mBase.setScale(scale, scale);
            mBase.postTranslate((vw - dw * scale) / 2f, (vh - dh * scale) / 2f);
            mBaseRect.set(0, 0, dw, dh);
            mBase.mapRect(mBaseRect);
        }
        apply();
    }

    private void apply() {
        Matrix m = new Matrix(mBase);
        m.postConcat(mSupp);
        setImageMatrix(m);
        invalidate();
    }

    private float getScale() {
        float[] v = new float[9];
        mSupp.getValues(v);
        return v[Matrix.MSCALE_X];
    }

    private RectF currentImageRect() {
        RectF r = new RectF(mBaseRect);
        mSupp.mapRect(r);
        return r;
    }

    /** Keeps the zoomed image over the view: centred on an axis where it is smaller, edge to edge where larger. */
    private void fixBounds() {
        RectF r = currentImageRect();
        fitInView(r);
        RectF now = currentImageRect();
        mSupp.postTranslate(r.left - now.left, r.top - now.top);
        apply();
    }

    private void fitInView(RectF r) {
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        float dx = r.width() <= vw ? (vw - r.width()) / 2f - r.left
                : r.left > 0 ? -r.left : r.right < vw ? vw - r.right : 0;
        float dy = r.height() <= vh ? (vh - r.height()) / 2f - r.top
                : r.top > 0 ? -r.top : r.bottom < vh ? vh - r.bottom : 0;
        r.offset(dx, dy);
    }

    private RectF toLocal(RectF screen) {
        int[] loc = new int[2];
        getLocationOnScreen(loc);
        RectF r = new RectF(screen);
        r.offset(-loc[0] - getPaddingLeft(), -loc[1] - getPaddingTop());
        return r;
    }

    /** Moves the image from one rect to another (view coordinates), clipping between two rects if given. */
    private void animate(final RectF from, final RectF to, final RectF clipFrom, final RectF clipTo, final Runnable end) {
        if (mAnimator != null) mAnimator.cancel();
        if (mBaseRect.isEmpty()) {
            if (end != null) end.run();
            return;
        }
        final RectF rect = new RectF();
        ValueAnimator.AnimatorUpdateListener step = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = animation == null ? 0f : (Float) animation.getAnimatedValue();
                lerp(from, to, f, rect);
                mSupp.setRectToRect(mBaseRect, rect, Matrix.ScaleToFit.FILL);
                if (clipFrom != null) {
                    if (mClip == null) mClip = new RectF();
                    lerp(clipFrom, clipTo, f, mClip);
                }
                apply();
            }
        };
        step.onAnimationUpdate(null);
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(ANIMA_DURING);
        mAnimator.addUpdateListener(step);
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mClip = null;
                invalidate();
                if (end != null) end.run();
            }
        });
        mAnimator.start();
    }

    private static void lerp(RectF a, RectF b, float f, RectF out) {
        out.set(a.left + (b.left - a.left) * f, a.top + (b.top - a.top) * f,
                a.right + (b.right - a.right) * f, a.bottom + (b.bottom - a.bottom) * f);
    }
}
