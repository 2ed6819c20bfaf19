package com.torlaria.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that tells when the soft keyboard shows or hides, judged from its own height:
 * with adjustResize the window shrinks it by the keyboard's height while the keyboard is open.
 * onShown and onHidden come with the size change, the *End calls once its layout is done.
 */
public class SoftKeyboardLayout extends RelativeLayout {

	/** A shrink of more than this many dp counts as a keyboard. */
	private static final int MIN_KEYBOARD_DP = 100;

	private boolean mSoftKeyBoardVisible;
	/** Height without the keyboard, kept while it is shown. */
	private int mFullHeight;
	private boolean mChangePending;
	private OnSoftKeyboardListener mOnSoftKeyboardListener;

	public SoftKeyboardLayout(Context context) {
		super(context);
	}

	public SoftKeyboardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SoftKeyboardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A first layout or a width change (rotation) is not the keyboard.
		if (oldh == 0 || w != oldw)
			return;
		float minHeight = MIN_KEYBOARD_DP * getResources().getDisplayMetrics().density;
		if (!mSoftKeyBoardVisible && oldh - h > minHeight) {
			mSoftKeyBoardVisible = true;
			mFullHeight = oldh;
			mChangePending = true;
			if (mOnSoftKeyboardListener != null)
				mOnSoftKeyboardListener.onShown(oldh - h);
		} else if (mSoftKeyBoardVisible && mFullHeight - h < minHeight) {
			mSoftKeyBoardVisible = false;
			mChangePending = true;
			if (mOnSoftKeyboardListener != null)
				mOnSoftKeyboardListener.onHidden(h - oldh);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mChangePending) {
			mChangePending = false;
			if (mOnSoftKeyboardListener == null)
				return;
			if (mSoftKeyBoardVisible)
				mOnSoftKeyboardListener.onShownEnd();
			else
				mOnSoftKeyboardListener.onHiddenEnd();
		}
	}

	public boolean isSoftKeyBoardVisible() {
		return mSoftKeyBoardVisible;
	}

	public void setOnSoftKeyboardListener(OnSoftKeyboardListener listener) {
		mOnSoftKeyboardListener = listener;
	}

	public interface OnSoftKeyboardListener {
		void onShown(int keyboardHeight);

		void onShownEnd();

		void onHidden(int keyboardHeight);

		void onHiddenEnd();
	}
}
