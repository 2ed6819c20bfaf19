/*
 * Slides a dialog's container up from the bottom while a full-size background view fades in, and
 * plays the reverse when the dialog is dismissed. initLayout puts the background behind the
 * inflated content. It then waits for the container's first layout, so its measured height is
 * known before the enter animation starts. dismiss() only starts the exit animation, and the real
 * dismissal happens when that animation ends. Both animations set a shared running flag, and
 * dismiss() does nothing while it is set.
 */
package com.torlaria.teldalio.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.SimpleAnimatorListener;
import com.torlaria.teldalio.util.Util;

/**
 * 从底部弹出的dialog
 */
public abstract class AbstractBottomPopupDialog extends BaseDialog {

	private View mDialogBackground;
	private ViewGroup mDialogContainer;
	/**
	 * True from the start to the end of either the enter or the exit animation.
	 */
	private boolean mAnimatorRunning;

	protected View getDialogBackground() {
		return mDialogBackground;
	}

	@Override
	protected void initLayout(ViewGroup root, Bundle bundle) {
		// 背景颜色
		setDialogBackground(root);

		// Dialog 的 container
		mDialogContainer = getDialogContainer();

		// The listener removes itself on its first call, so the enter animation runs once. Waiting
		// for layout matters: before layout the measured height is 0, and the container would not
		// start below its final position.
		mDialogContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom,
									   int oldLeft, int oldTop, int oldRight, int oldBottom) {
				mDialogContainer.removeOnLayoutChangeListener(this);
				startEnterAnimation(mDialogContainer);
			}
		});
	}

	@Override
	public int getTheme() {
		return android.R.style.Animation_Dialog;
	}

	@Override
	public void dismiss() {
		// A dismiss request during the enter or exit animation is dropped, not queued.
		if (!mAnimatorRunning) {
			startOutAnimation(mDialogContainer);
		}
	}

	protected void setDialogBackground(ViewGroup viewGroup) {
		mDialogBackground = new View(getActivity());
		mDialogBackground.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		mDialogBackground.setBackgroundColor(Util.getColor(getActivity(), R.color.dialog_background));
		// Index 0 puts the view beneath the layout that BaseDialog already inflated into the same
		// root, so it acts as a backdrop.
		viewGroup.addView(mDialogBackground, 0);
	}

	protected abstract ViewGroup getDialogContainer();

	protected void startEnterAnimation(View container) {
		AnimatorSet animatorSet = new AnimatorSet();
		// For example, a 600px-tall container starts 600px below its laid-out position and rises
		// to offset 0 over 300 ms, while the backdrop goes from transparent to opaque.
		animatorSet.playTogether(ObjectAnimator.ofFloat(mDialogBackground, "alpha", 0.0f, 1.0f),
				ObjectAnimator.ofFloat(container, "translationY", container.getMeasuredHeight(), 0.0f));
		animatorSet.addListener(new SimpleAnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {
				mAnimatorRunning = true;
			}

			@Override
			public void onAnimationEnd(Animator animator) {
				mAnimatorRunning = false;
			}
		});
		animatorSet.setDuration(300L);
		animatorSet.start();
	}

	protected void startOutAnimation(View container) {
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(ObjectAnimator.ofFloat(mDialogBackground, "alpha", 1.0f, 0.0f),
				ObjectAnimator.ofFloat(container, "translationY", 0.0f, container.getMeasuredHeight()));
		animatorSet.addListener(new SimpleAnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {
				mAnimatorRunning = true;
			}

			@Override
			public void onAnimationEnd(Animator animator) {
				mAnimatorRunning = false;
				// The fragment may have detached during the 300 ms animation, and then there is
				// nothing left to dismiss.
				if (getActivity() != null) {
					// This goes through the inherited dismissal rather than the overridden
					// dismiss(), so the exit animation is not started a second time.
					AbstractBottomPopupDialog.super.dismissAllowingStateLoss();
				}
			}

		});
		animatorSet.setDuration(300L);
		animatorSet.start();
	}
}
