/*
 * A RelativeLayout acting as a nested-scroll parent that slides itself vertically with
 * setTranslationY as a NestedScrollView child scrolls, clamped between 0 and mMaxTranslationY.
 * dispatchTouchEvent records where each gesture began, and pre-scroll steps are taken over only
 * when it began below mNoNestedY, and then only while the layout is off zero translation or the
 * child is scrolled to its top. The distance taken accumulates in mMoveY, which is reported
 * through onMoveEnd when the nested scroll stops and then reset; while nonzero it also makes
 * onNestedPreFling swallow flings.
 */
package com.torlaria.teldalio.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.DimenRes;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.NestedScrollingParentHelper;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.torlaria.teldalio.R;

public class CharacterRecognitionTextLayout extends RelativeLayout implements NestedScrollingParent{

    private NestedScrollingParentHelper mParentHelper;
    private float mMaxTranslationY; // view 所能移动到最大Y轴值
    /**
     * Sum of the translation requests in the current nested scroll; positive when the content was
     * pulled down overall.
     */
    private float mMoveY = 0;
    private OnVerticalMoveListener mOnVerticalMoveListener;
    /**
     * Touch-down coordinates in this view's space, reset to 0 on up or cancel, so a pre-scroll
     * after the gesture ends fails the mDownY > mNoNestedY test whenever mNoNestedY is zero or
     * above.
     */
    private float mNoNestedY,mDownY,mDownX;

    public CharacterRecognitionTextLayout(Context context) {
        super(context);
        init(context);
    }

    public CharacterRecognitionTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CharacterRecognitionTextLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CharacterRecognitionTextLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context);
    }

    private void init(Context context){
        // A height of 400px minus a bottom of 100px allows 300px of travel.
        mMaxTranslationY = getPixels(R.dimen.activity_character_recognition_text_layout_height) - getPixels(R.dimen.activity_character_recognition_bottom_height);
        mParentHelper = new NestedScrollingParentHelper(this);
        // Gestures starting at or above this Y never move the layout.
        mNoNestedY = getPixels(R.dimen.activity_character_recognition_text_layout_no_touch_y);
    }


    public float getPixels(@DimenRes int dimenId){
        return getResources().getDimension(dimenId);
    }


    public float getMaxTranslationY(){
        return mMaxTranslationY;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Any nested scroll that includes the vertical axis is accepted, whatever the child.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int nestedScrollAxes) {
        mParentHelper.onNestedScrollAccepted(child, target, nestedScrollAxes);
    }

    @Override
    public void onStopNestedScroll(View target) {
        if (target instanceof NestedScrollView && mOnVerticalMoveListener != null) {
            Log.i("onStopNestedScroll", "mMoveY " + mMoveY);
            // The listener always receives 0 as translationY here, plus the accumulated movement.
            mOnVerticalMoveListener.onMoveEnd(0, mMoveY);
        }
        // The reset happens for any target, so the next gesture counts from zero.
        mMoveY = 0;
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {

        if (target instanceof NestedScrollView && mDownY >  mNoNestedY) {
            Log.i("onNestedPreScroll", " dy: " + dy);
            // Away from zero translation the layout moves first; at zero it moves only once the
            // child is at its top. Example: at translation 0 with child scrollY 120 and dy -30 the
            // child scrolls, but with scrollY 0 the layout moves to 30.
            if (!isOpenTextLayout() || ((NestedScrollView) target).getScrollY() == 0) {
                float moveValue = -dy;
                mMoveY += moveValue;
                // The whole dy is claimed even when clamping stops the layout, so at the 300
                // maximum a dy of -20 neither moves the layout nor scrolls the child.
                consumed[1] = dy;
                translationContent(moveValue);
            }
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // Returning true consumes the fling, so after any net movement in the gesture the child
        // does not fling.
        return mMoveY != 0;
    }

    @Override
    public int getNestedScrollAxes() {
        return mParentHelper.getNestedScrollAxes();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN){
            mDownY = ev.getY();
            mDownX = ev.getX();
        }else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL){
            mDownY = mDownX = 0;
        }
        // The touch is only recorded here and always passed on unchanged.
        return super.dispatchTouchEvent(ev);
    }

    private void translationContent(float value) {
        float translationY = getTranslationY() + value;

        // With the 300 maximum, a translation of 280 plus 50 gives 330 and is clamped to 300; 20
        // minus 50 gives -30 and is clamped to 0.
        if (translationY > mMaxTranslationY) {
            translationY = mMaxTranslationY;
        } else if (translationY < 0) {
            translationY = 0;
        }
        setTranslationY(translationY);
        if (mOnVerticalMoveListener != null) {
            // The listener receives the clamped absolute translation, not the step.
            mOnVerticalMoveListener.onMove(translationY);
        }
    }

    public void setOnVerticalMoveListener(OnVerticalMoveListener listener) {
        mOnVerticalMoveListener = listener;
    }

    public boolean isOpenTextLayout(){
        return getTranslationY() == 0;
    }

    public boolean isUpTextLayout(){
        // Compared with the full layout height in whole pixels rather than mMaxTranslationY, so
        // while translation only changes through translationContent this stays true whenever the
        // bottom height is positive.
        return getTranslationY() < getResources().getDimensionPixelOffset(R.dimen.activity_character_recognition_text_layout_height);
    }

    public interface OnVerticalMoveListener {
        void onMoveStart();

        void onMove(float moveY);

        void onMoveEnd(float translationY, float moveY);
    }
}
