/*
 * Toast drawn as a view inside the top activity's content frame, with toasts shown one at a time
 * from a static queue. show() either extends the toast now showing, when its text matches, or
 * queues the new one. The head of the queue is attached and fades in, and a ShowToastTask is
 * posted to start its fade-out. When the fade-out ends, the view is detached, the head is dropped
 * and the next toast is shown, so all instances share the queue and sCurrentTask.
 */
package com.torlaria.teldalio.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torlaria.android.common.util.UiUtils;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.app.MyAppContext;
import com.torlaria.teldalio.util.Util;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * 自定义toast.
 */
public class EvoToast extends AppCompatTextView {

    private static final int ANIM_DURATION = 200;

    /**
     * This is the pending removal for the toast now showing, or null once its fade-out has begun
     * and between toasts. Its text is
     * how a repeated toast is recognised.
     */
    private static ShowToastTask sCurrentTask;
    /**
     * Toasts that are waiting or showing. The head is the one on screen, and it stays in the queue
     * until its fade-out ends.
     */
    private static Queue<EvoToast> sQueue = new ArrayDeque<>();

    public static final int LONG = 3000;
    public static final int SHORT = 2000;

    public EvoToast(Context context) {
        super(context);
        init(context);
    }

    public EvoToast(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EvoToast(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    
    /**
     * Display time in milliseconds, set by makeText. Removal is posted ANIM_DURATION earlier so
     * that the fade-out finishes on time: with SHORT, removal runs at 1800 ms after adding and the
     * view is gone at 2000 ms.
     */
    private int mDuration;

    private void init(Context context) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.bottomMargin = UiUtils.dip2px(context, 100);
        setLayoutParams(params);

        int v = UiUtils.dip2px(context, 6);
        int h = UiUtils.dip2px(context, 8);
        setPadding(h, v, h, v);
        setMinWidth(UiUtils.dip2px(context, 100));
        setMaxWidth(UiUtils.dip2px(context, 300));
        setBackgroundResource(R.drawable.widget_evo_toast);
        setGravity(Gravity.CENTER);

        setTextColor(Color.WHITE);
        setTextSize(17);
    }

    public void show() {
        
        // Null or empty text is dropped without being queued.
        if( TextUtils.isEmpty(getText()) ) return ;
        
        handleToast(this);
    }

    private static void handleToast(EvoToast evoToast) {
        // A toast with the same text as the one showing is not queued. The showing toast just gets
        // a fresh timer.
        if (sCurrentTask != null && evoToast.getText().equals(sCurrentTask.getToastText())) {// 当前正在显示
            updateToast(evoToast);
        }
        else {
            sQueue.add(evoToast);
            // Only an empty queue needs a start here. Otherwise the current head's fade-out end
            // calls showToast for the next toast.
            if (sQueue.size() == 1) {
                showToast();
            }
        }
    }

    private static void updateToast(EvoToast evoToast) {
        // The pending removal is cancelled and posted again with the new toast's duration, but the
        // view on screen stays the original one.
        MyAppContext.HANDLER.removeCallbacks(sCurrentTask);
        MyAppContext.HANDLER.postDelayed(sCurrentTask, evoToast.mDuration - ANIM_DURATION);
    }

    private static void showToast() {
        // peek is used rather than poll. The head stays queued until its fade-out ends, which
        // keeps later toasts from starting early.
        EvoToast evoToast = sQueue.peek();
        if (evoToast != null) {
            add(evoToast);
            sCurrentTask = new ShowToastTask(evoToast);
            MyAppContext.HANDLER.postDelayed(sCurrentTask, evoToast.mDuration - ANIM_DURATION);
        }
    }

    private static void add(EvoToast evoToast) {
        Activity top = Util.getCurrentTopActivity();
        // With no top activity, or a view that is already attached, nothing is added. The removal
        // is still scheduled, so the queue keeps moving.
        if (top != null && evoToast.getParent() == null) {
            ViewGroup decorView = (ViewGroup) top.getWindow().getDecorView();
            ViewGroup aplRoot = (ViewGroup) decorView.findViewById(android.R.id.content);
            aplRoot.addView(evoToast);
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(evoToast,
                    PropertyValuesHolder.ofFloat("scaleY", 0.8f, 1.0f),
                    PropertyValuesHolder.ofFloat("scaleX", 0.8f, 1.0f),
                    PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f));
            animator.setDuration(ANIM_DURATION);
            animator.start();
        }
    }

    private static void remove(final EvoToast evoToast) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(evoToast,
                PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.8f),
                PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.8f),
                PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f));
        animator.setDuration(ANIM_DURATION);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ViewGroup parent = (ViewGroup) evoToast.getParent();
                if (parent != null) {
                    parent.removeView(evoToast);
                }
                // Clearing the task and polling before showToast lets the next head be shown. An
                // empty queue leaves nothing pending.
                sCurrentTask = null;
                sQueue.poll();

                showToast();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    public static EvoToast makeText(Context context, CharSequence charSequence, int duration) {
        EvoToast evoToast = new EvoToast(context);
        evoToast.mDuration = duration;
        evoToast.setText(charSequence);
        return evoToast;
    }

    /**
     * Runnable that ends a toast's display. It clears sCurrentTask first, so a same-text show()
     * that arrives during the fade-out is queued as a new toast.
     */
    private static class ShowToastTask implements Runnable {
        private EvoToast toast;

        private ShowToastTask(EvoToast toast) {
            this.toast = toast;
        }

        @Override
        public void run() {
            sCurrentTask = null;
            EvoToast.remove(toast);
        }

        public CharSequence getToastText() {
            return toast.getText();
        }
    }

}
