/*
 * A FrameLayout that infers soft-keyboard visibility after each layout pass by comparing its own
 * bottom with the bottom of the window's visible frame. A show is reported once when the gap goes
 * above 100 dp while the keyboard is marked hidden, and a hide is reported when the gap drops to 0
 * or less while it is marked shown. Gaps in between leave the state unchanged. The listener is
 * optional, and isSoftKeyBoardVisible returns the last state.
 */
package com.torlaria.teldalio.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

public class SoftKeyBoardFrameLayout extends FrameLayout {
    /**
     * One Rect is reused and overwritten on every layout pass instead of being allocated each
     * time.
     */
    private Rect mSoftKeyBoardRect;
    private boolean mSoftKeyBoardVisible;
    private OnSoftKeyboardListener mOnSoftKeyboardListener;

    public SoftKeyBoardFrameLayout(Context context) {
        super(context);
        init(context);
    }

    public SoftKeyBoardFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SoftKeyBoardFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SoftKeyBoardFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context){
        mSoftKeyBoardRect = new Rect();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The check runs after super.onLayout, so getBottom already reflects the new bounds.
        isKeyboardShown(this);
    }

    private void isKeyboardShown(View rootView) {
        rootView.getWindowVisibleDisplayFrame(mSoftKeyBoardRect);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        // Example: at density 2.0 the threshold is 200 px; a bottom of 1800 against a visible
        // frame bottom of 1000 gives 800, which is above 200, so onShown receives 800.
        int heightDiff = rootView.getBottom() - mSoftKeyBoardRect.bottom;
        /* Threshold size: dp to pixels, multiply with display density */
        if (heightDiff > 100 * dm.density && !mSoftKeyBoardVisible) {
            mSoftKeyBoardVisible = true;
            if (mOnSoftKeyboardListener != null){
                mOnSoftKeyboardListener.onShown(heightDiff);
            }
        } else if (heightDiff <= 0 && mSoftKeyBoardVisible) {
            mSoftKeyBoardVisible = false;
            if (mOnSoftKeyboardListener != null){
                mOnSoftKeyboardListener.onHidden(heightDiff);
            }
        }
    }

    public boolean isSoftKeyBoardVisible(){
        return mSoftKeyBoardVisible;
    }

    /**
     * Only one listener is kept; a new call replaces the previous one, and null is accepted
     * because both callbacks are null-checked.
     */
    public void setOnSoftKeyboardListener(OnSoftKeyboardListener listener){
        mOnSoftKeyboardListener = listener;
    }

    public interface OnSoftKeyboardListener{
        void onShown(int keyboardHeight);

        /**
         * Receives a height difference that is 0 or negative.
         */
        void onHidden(int heightDifference);
    }
}
