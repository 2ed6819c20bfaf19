/*
 * Stands in for PullToRefreshBase (com.lee.pullrefresh): wraps a scrolling view with a header
 * pulled down from its top to refresh and a footer pulled up from its bottom to load more, and
 * reports both to an OnRefreshListener.
 */
package com.lee.pullrefresh.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** A pull moves the layout by this fraction of the finger's travel. */
    private static final float FRICTION = 2.5f;

    OnRefreshListener<T> mRefreshListener;
    private final T mRefreshableView;
    private final LoadingLayout mHeaderLayout;
    private final LoadingLayout mFooterLayout;
    private final int mTouchSlop;
    private boolean mPullRefreshEnabled = true;
    private boolean mPullLoadEnabled;
    private float mLastY;
    /** 0 when not dragging, 1 pulling the header down, -1 pulling the footer up. */
    private int mDragging;
    private ValueAnimator mScrollAnimator;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshableView = createRefreshableView(context, attrs);
        mHeaderLayout = createHeaderLoadingLayout(context, attrs);
        mFooterLayout = createFooterLoadingLayout(context, attrs);
        addView(mRefreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mHeaderLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mFooterLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract LoadingLayout createHeaderLoadingLayout(Context context, AttributeSet attrs);

    protected abstract LoadingLayout createFooterLoadingLayout(Context context, AttributeSet attrs);

    /** Whether the wrapped view shows its very top, so a pull down may start. */
    protected abstract boolean isReadyForPullDown();

    /** Whether the wrapped view shows its very bottom, so a pull up may start. */
    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mRefreshListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setPullLoadEnabled(boolean enabled) {
        mPullLoadEnabled = enabled;
    }

    /** Ends a pull-down refresh: the header goes back out of view. */
    public void onPullDownRefreshComplete() {
        if (mHeaderLayout.getState() == LoadingLayout.State.REFRESHING) {
            mHeaderLayout.setState(LoadingLayout.State.RESET);
            smoothScrollTo(0);
        }
    }

    /** Ends a pull-up load: the footer goes back out of view. */
    public void onPullUpRefreshComplete() {
        if (mFooterLayout.getState() == LoadingLayout.State.REFRESHING) {
            mFooterLayout.setState(LoadingLayout.State.RESET);
            smoothScrollTo(0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int w = right - left, h = bottom - top;
        mRefreshableView.layout(0, 0, w, h);
        mHeaderLayout.layout(0, -mHeaderLayout.getMeasuredHeight(), w, 0);
        mFooterLayout.layout(0, h, w, h + mFooterLayout.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                mDragging = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mLastY;
                if (mDragging == 0 && Math.abs(dy) > mTouchSlop && !isBusy()) {
                    if (dy > 0 && mPullRefreshEnabled && isReadyForPullDown()) mDragging = 1;
                    else if (dy < 0 && mPullLoadEnabled && isReadyForPullUp()) mDragging = -1;
                    if (mDragging != 0) mLastY = ev.getY();
                }
                break;
        }
        return mDragging != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDragging == 0) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float delta = (ev.getY() - mLastY) / FRICTION;
                mLastY = ev.getY();
                pull(delta);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                mDragging = 0;
                break;
        }
        return true;
    }

    private boolean isBusy() {
        return mHeaderLayout.getState() == LoadingLayout.State.REFRESHING
                || mFooterLayout.getState() == LoadingLayout.State.REFRESHING;
    }

    private void pull(float delta) {
        LoadingLayout layout = mDragging > 0 ? mHeaderLayout : mFooterLayout;
        int scroll = Math.round(getScrollY() - delta);
        scroll = mDragging > 0 ? Math.min(0, scroll) : Math.max(0, scroll);
        scrollTo(0, scroll);
        int size = layout.getContentSize();
        layout.onPull(size == 0 ? 1f : Math.abs(scroll) / (float) size);
        layout.setState(Math.abs(scroll) > size ? LoadingLayout.State.RELEASE_TO_REFRESH
                : LoadingLayout.State.PULL_TO_REFRESH);
    }

    private void release() {
        LoadingLayout layout = mDragging > 0 ? mHeaderLayout : mFooterLayout;
        if (layout.getState() != LoadingLayout.State.RELEASE_TO_REFRESH) {
            layout.setState(LoadingLayout.State.RESET);
            smoothScrollTo(0);
            return;
        }
        layout.setState(LoadingLayout.State.REFRESHING);
        smoothScrollTo(mDragging * -layout.getContentSize());
        if (mRefreshListener == null) return;
        if (mDragging > 0) mRefreshListener.onPullDownToRefresh(this);
        else mRefreshListener.onPullUpToRefresh(this);
    }

    private void smoothScrollTo(int y) {
        if (mScrollAnimator != null) mScrollAnimator.cancel();
        mScrollAnimator = ValueAnimator.ofInt(getScrollY(), y);
        mScrollAnimator.setDuration(200);
        mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        mScrollAnimator.start();
    }
}
