/*
 * Base for dialogs whose content container drops in from above the screen and falls away below it
 * when closed. A subclass supplies the container through getDialogContainer; initLayout stores it
 * and starts the enter animation on its first layout change. dismiss plays the out animation, and
 * the out listener's end callback performs the real DialogFragment dismissal. mAnimationRunning,
 * set and cleared by both animation listeners, makes dismiss close at once while an animation
 * plays; a missing container also closes at once. The back key goes through the same dismiss after
 * notifying mOnDismissListener.
 */
package com.torlaria.teldalio.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.torlaria.android.common.util.UiUtils;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.app.MyAppContext;

/**
 * 从上方落下动画的 dialog
 */
public abstract class FallAnimationDialog extends BaseDialog {

    /**
     * Length in ms of the drop from above the screen to 8 dp below the rest position.
     */
    public static final int DIALOG_ENTER_ANIM_DURATION = 500;

    /**
     * Length in ms of the settle from 8 dp back to 0 after the drop.
     */
    public static final int DIALOG_ENTER_ANIM_OVER_SHOOT_DURATION = 290;

    // dialog 离开时的动画时长
    public static final int DIALOG_OUT_ANIM_DURATION = 500;

    /**
     * Set once in initLayout; it stays null if this class's initLayout never runs, and dismiss
     * then closes without animation.
     */
    private ViewGroup mDialogContainer;

    /**
     * True only during the enter animation and the out animation. dismiss checks it.
     */
    private boolean mAnimationRunning;


    @Override
    public int getTheme() {
        return R.style.FallAnimationDialog;
    }

    /**
     * Lets subclasses check whether an enter or out animation is playing.
     */
    protected boolean isAnimationRunning(){
        return mAnimationRunning;
    }

    /**
     * Called once from initLayout, where it must return a non-null view, because a listener is
     * attached to it straight away.
     */
    protected abstract ViewGroup getDialogContainer();

    @Override
    protected void initLayout(ViewGroup containerView, Bundle savedInstanceState) {
        mDialogContainer = getDialogContainer();
        // The first layout change means the container has been measured; the listener removes
        // itself so the enter animation plays only once.
        mDialogContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                mDialogContainer.removeOnLayoutChangeListener(this);
                startEnterAnimation(mDialogContainer);
            }
        });
    }

    @Override
    protected void initDialog(Dialog dialog) {
        super.initDialog(dialog);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the release of the back key is consumed; the press and all other keys
                // return false and get default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    // The dismiss listener is told before the out animation starts.
                    if(mOnDismissListener != null){
                        mOnDismissListener.onDismiss();
                    }
                    FallAnimationDialog.this.dismiss();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public void dismiss() {
        // With no animation playing and a known container, the out animation runs and its end
        // listener dismisses; otherwise the dialog is dismissed at once if it is still attached to
        // an activity.
        if(!mAnimationRunning && mDialogContainer != null) {
            startOutAnimation(mDialogContainer);
        } else if(getActivity() != null){
            super.dismissAllowingStateLoss();
        }
    }

    protected void startEnterAnimation(View v){
        // The full display height puts the start and end positions off-screen.
        int screenHeight = MyAppContext.get().getResources().getDisplayMetrics().heightPixels;
        // A hardware layer is used during the move; each listener sets it back to none when its
        // animation ends.
        v.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // On a 1920-pixel-tall display, for example, the container starts at -1920 and ends 8 dp
        // below its rest position.
        Animator inAnim = ObjectAnimator.ofFloat(v, "translationY", -screenHeight, UiUtils.dip2px(getActivity(), 8.0f));
        inAnim.setInterpolator(new DecelerateInterpolator(1.2f));
        inAnim.setDuration(DIALOG_ENTER_ANIM_DURATION);
        Animator inOverShootAnimator = ObjectAnimator.ofFloat(v, "translationY", UiUtils.dip2px(getActivity(), 8.0f), 0);
        inOverShootAnimator.setDuration(DIALOG_ENTER_ANIM_OVER_SHOOT_DURATION);
        // The listener is on the whole set, so the enter start hook fires when the
        // drop begins.
        AnimatorSet set = new AnimatorSet();
        set.addListener(mEnterAnimationListener);
        // Drop then settle, 790 ms in all.
        set.playSequentially(inAnim, inOverShootAnimator);
        set.start();
    }

    protected void startOutAnimation(View v) {
        int screenHeight = MyAppContext.get().getResources().getDisplayMetrics().heightPixels;
        v.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Moves from rest to one screen height down, leaving through the bottom edge.
        final Animator upAnimator = ObjectAnimator.ofFloat(v, "translationY", 0, screenHeight);
        upAnimator.setInterpolator(new AccelerateInterpolator(1.2f));
        upAnimator.setDuration(DIALOG_OUT_ANIM_DURATION);
        // The listener's end callback is what finally dismisses the fragment.
        upAnimator.addListener(mOutAnimationListener);
        upAnimator.start();
    }

    /**
     * Empty hooks for subclasses, called from the animation listeners.
     */
    protected void onEnterAnimationStart(){ }

    protected void onEnterAnimationEnd(){ }

    protected void onOutAnimationStart(){ }

    protected void onOutAnimationEnd(){ }

    protected Animator.AnimatorListener mEnterAnimationListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            mAnimationRunning = true;
            onEnterAnimationStart();
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            mDialogContainer.setLayerType(View.LAYER_TYPE_NONE, null);
            onEnterAnimationEnd();
            // The flag is cleared only after the end hook, so the hook still sees an animation as
            // running.
            mAnimationRunning = false;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    protected Animator.AnimatorListener mOutAnimationListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            mAnimationRunning = true;
            onOutAnimationStart();
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Here the flag is cleared before the hook, the reverse of the enter listener.
            mAnimationRunning = false;
            mDialogContainer.setLayerType(View.LAYER_TYPE_NONE, null);
            onOutAnimationEnd();
            // The fragment may have been detached during the 500 ms animation.
            if(getActivity() != null) {
                // Goes straight to the parent's dismissal; calling this class's dismiss would
                // start another out animation, since the flag is already false.
                FallAnimationDialog.super.dismissAllowingStateLoss();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };
}
