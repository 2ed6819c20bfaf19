/*
 * Stands in for LargeImageView (com.shizhefei.view.largeimage): shows a big bitmap fitted to the
 * view's width, scrolls over it (long images scroll vertically), zooms by pinch between limits a
 * CriticalScaleValueHook may replace, and treats a tap as a click.
 */
package com.shizhefei.view.largeimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.OverScroller;

public class LargeImageView extends View {

    /** Replaces the zoom limits the view works out for an image. Scale 1 is the image fitted to the view's width. */
    public interface CriticalScaleValueHook {
        float getMaxScale(LargeImageView view, int imageWidth, int imageHeight, float maxScale);

        float getMinScale(LargeImageView view, int imageWidth, int imageHeight, float minScale);
    }

    private Bitmap mBitmap;
    private float mScale = 1f;
    private CriticalScaleValueHook mHook;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final OverScroller mScroller;
    private final GestureDetector mGestures;
    private final ScaleGestureDetector mScaleGestures;

    public LargeImageView(Context context) {
        this(context, null);
    }

    public LargeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LargeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new OverScroller(context);
        mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                scrollTo(getScrollX() + Math.round(dx), getScrollY() + Math.round(dy));
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                mScroller.fling(getScrollX(), getScrollY(), -Math.round(vx), -Math.round(vy),
                        0, maxScrollX(), 0, maxScrollY());
                postInvalidateOnAnimation();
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
                float scale = Math.max(minScale(), Math.min(mScale * detector.getScaleFactor(), maxScale()));
                if (scale <= 0f) return true;
                // Keeps the content point under the focus where it is.
                float f = scale / mScale;
                float fx = detector.getFocusX(), fy = detector.getFocusY();
                float cx = (getScrollX() + fx - offsetX()) * f, cy = (getScrollY() + fy - offsetY()) * f;
                mScale = scale;
                scrollTo(Math.round(cx - fx + offsetX()), Math.round(cy - fy + offsetY()));
                invalidate();
                return true;
            }
        });
    }

    public void setImage(Bitmap bitmap) {
        mBitmap = bitmap;
        mScale = 1f;
        scrollTo(0, 0);
        invalidate();
    }

    public void setCriticalScaleValueHook(CriticalScaleValueHook hook) {
        mHook = hook;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) return super.onTouchEvent(event);
        mScaleGestures.onTouchEvent(event);
        if (!mScaleGestures.isInProgress()) mGestures.onTouchEvent(event);
        return true;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(Math.max(0, Math.min(x, maxScrollX())), Math.max(0, Math.min(y, maxScrollY())));
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        scrollTo(getScrollX(), getScrollY());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null || getWidth() == 0) return;
        float s = drawScale();
        canvas.save();
        canvas.translate(offsetX(), offsetY());
        canvas.scale(s, s);
        canvas.drawBitmap(mBitmap, 0, 0, mPaint);
        canvas.restore();
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return Math.max(getWidth(), Math.round(contentWidth()));
    }

    @Override
    protected int computeVerticalScrollRange() {
        return Math.max(getHeight(), Math.round(contentHeight()));
    }

    private float drawScale() {
        return mBitmap == null ? 0f : mScale * getWidth() / mBitmap.getWidth();
    }

    private float contentWidth() {
        return mBitmap == null ? 0f : mBitmap.getWidth() * drawScale();
    }

    private float contentHeight() {
        return mBitmap == null ? 0f : mBitmap.getHeight() * drawScale();
    }

    /** Content smaller than the view is centred. */
    private float offsetX() {
        return Math.max(0f, (getWidth() - contentWidth()) / 2f);
    }

    private float offsetY() {
        return Math.max(0f, (getHeight() - contentHeight()) / 2f);
    }

    private int maxScrollX() {
        return Math.max(0, Math.round(contentWidth()) - getWidth());
    }

    private int maxScrollY() {
        return Math.max(0, Math.round(contentHeight()) - getHeight());
    }

    /** By default up to 4 times the width fit, or more for a very long image (to fill the height). */
    private float maxScale() {
        float max = Math.max(4f, fitHeightScale());
        return mHook == null ? max : mHook.getMaxScale(this, mBitmap.getWidth(), mBitmap.getHeight(), max);
    }

    /** By default down to the whole image in view. */
    private float minScale() {
        float min = Math.min(1f, fitHeightScale());
        return mHook == null ? min : mHook.getMinScale(this, mBitmap.getWidth(), mBitmap.getHeight(), min);
    }

    private float fitHeightScale() {
        float h = mBitmap.getHeight() * (float) getWidth() / mBitmap.getWidth();
        return h == 0f ? 1f : getHeight() / h;
    }
}
