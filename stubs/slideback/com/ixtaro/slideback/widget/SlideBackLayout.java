/*
 * Stands in for slide-back's SlideBackLayout (com.ixtaro.slideback): lets the page be dragged to
 * the right from its left edge, drawing the activity below behind it; released far enough, the
 * activity finishes (or the intercept callback is told instead).
 */
package com.ixtaro.slideback.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixtaro.slideback.ActivityHelper;
import com.ixtaro.slideback.R;
import com.ixtaro.slideback.SlideConfig;
import com.ixtaro.slideback.callbak.InterceptSlideBackCallback;
import com.ixtaro.slideback.callbak.OnSlideListener;

public class SlideBackLayout extends FrameLayout {

    private final Activity mActivity;
    private final View mContent;
    private final ActivityHelper mHelper;
    private final OnSlideListener mListener;
    private final float mSlideOutPercent;
    private final boolean mEdgeOnly;
    private final int mTouchSlop;
    private float mEdgePercent;
    private boolean mLock;
    private boolean mFinishing;
    private InterceptSlideBackCallback mInterceptCallback;
    /** The activity below, drawn behind the page while it slides. */
    private Bitmap mPreSnapshot;
    private float mDownX, mDownY;
    private boolean mCanDrag;
    private boolean mDragging;
    private ValueAnimator mAnimator;

    public SlideBackLayout(Activity activity, View content, ActivityHelper helper, SlideConfig config,
                           OnSlideListener listener) {
        super(activity);
        mActivity = activity;
        mContent = content;
        mHelper = helper;
        mListener = listener;
        mLock = config.mLock;
        mEdgeOnly = config.mEdgeOnly;
        mEdgePercent = config.mEdgePercent;
        mSlideOutPercent = config.mSlideOutPercent;
        mTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setInterceptSlideBackCallback(InterceptSlideBackCallback callback) {
        mInterceptCallback = callback;
    }

    public void setEdgeRangePercent(float percent) {
        mEdgePercent = percent;
    }

    public void lock(boolean lock) {
        mLock = lock;
    }

    /** The activity is finishing: no more slides, and the snapshot of the one below is dropped. */
    public void isComingToFinish() {
        mFinishing = true;
        mPreSnapshot = null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mCanDrag = !mLock && !mFinishing && (mAnimator == null || !mAnimator.isRunning())
                        && (!mEdgeOnly || mDownX <= getWidth() * mEdgePercent);
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX, dy = ev.getY() - mDownY;
                if (mCanDrag && !mDragging && dx > mTouchSlop && dx > Math.abs(dy)) {
                    startDrag();
                }
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return mCanDrag;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && mCanDrag && ev.getX() - mDownX > mTouchSlop) startDrag();
                if (mDragging) slideTo(Math.max(0f, ev.getX() - mDownX));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) release();
                mDragging = false;
                break;
        }
        return mDragging || mCanDrag;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        float x = mContent.getTranslationX();
        if (x > 0 && mPreSnapshot != null) {
            // The page below starts a third of the width to the left and catches up as this one
            // slides, under a shade that fades out.
            canvas.save();
            canvas.clipRect(0, 0, x, getHeight());
            canvas.drawBitmap(mPreSnapshot, (x - getWidth()) / 3f, 0, null);
            canvas.drawColor((int) (0x99 * (1f - x / getWidth())) << 24);
            canvas.restore();
        }
        super.dispatchDraw(canvas);
    }

    private void startDrag() {
        mDragging = true;
        getParent().requestDisallowInterceptTouchEvent(true);
        Activity pre = mHelper.getPreActivity();
        if (pre != null && getWidth() > 0 && getHeight() > 0) {
            View preDecor = pre.getWindow().getDecorView();
            mPreSnapshot = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            preDecor.draw(new Canvas(mPreSnapshot));
        }
    }

    private void slideTo(float x) {
        mContent.setTranslationX(x);
        invalidate();
        mListener.onSlide(getWidth() == 0 ? 0f : Math.min(1f, x / getWidth()));
    }

    private void release() {
        boolean out = mContent.getTranslationX() > getWidth() * mSlideOutPercent;
        if (out && mInterceptCallback != null) {
            animateTo(0, false);
            mInterceptCallback.slideBack();
        } else {
            animateTo(out ? getWidth() : 0, out);
        }
    }

    private void animateTo(float x, final boolean finish) {
        mAnimator = ValueAnimator.ofFloat(mContent.getTranslationX(), x);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                slideTo((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (finish) {
                    mListener.onClose();
                    mActivity.finish();
                    mActivity.overridePendingTransition(0, R.anim.anim_out_none);
                } else {
                    mPreSnapshot = null;
                    mListener.onOpen();
                }
            }
        });
        mAnimator.start();
    }
}
