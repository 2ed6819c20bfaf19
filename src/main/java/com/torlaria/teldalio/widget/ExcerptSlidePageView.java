/*
 * Shows a full-screen pager of excerpts over the current Activity, with a dimming mask behind it.
 * show() attaches the pager adapter and calls startExcerptUpAnimation(), which hides the status
 * bar and adds this view to the Activity's content frame. After the first layout, it fades the
 * mask in and slides the pager up from the bottom. hide() runs the reverse animation. The dismiss
 * listener then detaches the view and restores the saved system UI flags, so a show needs a
 * matching hide to undo both.
 */
package com.torlaria.teldalio.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.util.Util;

/**
 * 摘抄
 */
public class ExcerptSlidePageView extends FrameLayout{

    private ViewPager mViewPager;
    private View mMaskView;

    private Activity mActivity;

    public static final int MASK_DURATION = 500;
    public static final int EXCERPT_DURATION = 300;

    private int mSystemUiFlags;
    private ViewGroup mRootContainer;
    private boolean mIsAnimation;
    private AnimatorSet mDismissAnimatorSet;

    public ExcerptSlidePageView(Context context) {
        super(context);
        init(context, null);
    }

    public ExcerptSlidePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
        // The context must be an Activity, or this cast throws; the Activity is later used to find
        // the content frame to attach to.
        mActivity = (Activity) context;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mViewPager = new ViewPager(context);
        mViewPager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


        mMaskView = new View(context);
        mMaskView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mMaskView.setBackgroundColor(Util.getColor(context, R.color.widget_excerpt_slide_page_background));

        // The mask is added first so the pager draws on top of it.
        addView(mMaskView);
        addView(mViewPager);
    }


    public void show(PagerAdapter adapter, int index){
        mViewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The adapter is set and the current page chosen before the view is attached, so the first
        // layout already shows the requested page.
        mViewPager.setCurrentItem(index);

        startExcerptUpAnimation();
    }

    /**
     * 显示摘抄上溢出的动画
     */
    public void startExcerptUpAnimation(){

        // A cancelled Animator also reports end to its listeners, so a running dismiss finishes
        // its removal and status-bar restore here. That happens before this call hides the bar and
        // re-adds the view.
        if(mDismissAnimatorSet != null) mDismissAnimatorSet.cancel();
        hideSystemStatusBar();
        // addView throws if this view still has a parent, so a previous dismiss must have detached
        // it first.
        addToRootContainer(mActivity);
        // The slide distance is the measured height, which is only known after the view has been
        // laid out in its new parent. Waiting for the first layout change gives a real height.
        addOnLayoutChangeListener(new OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Removing the listener at once makes the entrance run a single time per show, not
                // on every later relayout.
                removeOnLayoutChangeListener(this);
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mMaskView, "alpha", 0.0f, 1.0f).setDuration(MASK_DURATION);
                alphaAnimator.setInterpolator(new LinearInterpolator());

                // The pager starts one full view height below its resting place and moves to 0 in
                // 300 ms, while the mask fades in over 500 ms. The mask is therefore still fading
                // for 200 ms after the pager has stopped.
                ObjectAnimator animator = ObjectAnimator.ofFloat(mViewPager, "translationY",
                        getMeasuredHeight(), 0);
                animator.setInterpolator(new DecelerateInterpolator());
                animator.setDuration(EXCERPT_DURATION);

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(alphaAnimator, animator);
                animatorSet.start();
            }
        });

    }

    public void hide(){
        // mIsAnimation is true only between the start and end of the dismiss set, so extra hide()
        // calls during a dismiss are ignored.
        if(mIsAnimation) return;

        // This mirrors the entrance: the pager moves from 0 down by its own measured height,
        // leaving the screen at the bottom.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mViewPager, "translationY", 0, getMeasuredHeight());
        animator.setDuration(EXCERPT_DURATION);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        // The whole set carries the dismiss listener, so the view is removed only after both the
        // slide and the 500 ms mask fade finish.

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mMaskView, "alpha", 1.0f, 0.0f).setDuration(MASK_DURATION);
        alphaAnimator.setInterpolator(new LinearInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alphaAnimator, animator);
        animatorSet.addListener(mDismissListener);
        // The set is kept so that a show() during the dismiss can cancel it.
        mDismissAnimatorSet = animatorSet;
        animatorSet.start();
    }


    /**
     * Shared by every dismiss set that hide() creates; it owns the busy flag and the teardown.
     */
    private Animator.AnimatorListener mDismissListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            mIsAnimation = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            mIsAnimation = false;
            removeTheRootContainer();

            showSystemStatusBar();
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };



    /**
     *
     *
     *  工具方法
     */

    private void addToRootContainer(Activity activity) {//添加到根容器
        mRootContainer = (ViewGroup) ((ViewGroup) activity.getWindow().getDecorView())
                .findViewById(android.R.id.content);
        // The view is appended as the last child of the content frame, so it draws above the
        // Activity's own layout.
        mRootContainer.addView(this);
    }


    /**
     * 从跟节点移除
     */
    private void removeTheRootContainer(){
        // Null until the first show, so a hide before any show still reaches here safely.
        if(mRootContainer != null){
            mRootContainer.removeView(this);
        }
    }

    /**
     * 隐藏系统状态栏
     */
    public void hideSystemStatusBar(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && getContext() instanceof Activity){
            Window window = ((Activity) getContext()).getWindow();
            // The flags in effect before fullscreen is added are saved, so showSystemStatusBar()
            // can put back exactly that state.
            mSystemUiFlags = window.getDecorView().getSystemUiVisibility();
            window.getDecorView().setSystemUiVisibility(mSystemUiFlags | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * 显示系统状态栏
     * <p>
     * 动画执行结束后会自动显示
     */
    public void showSystemStatusBar(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && getContext() instanceof Activity){
            ((Activity) getContext()).getWindow().getDecorView().setSystemUiVisibility(mSystemUiFlags);
        }
    }

}
