/*
 * Text band that fades in to full opacity whenever a refresh count is set, then fades back out
 * after a 3000 ms delay.
 */
package com.torlaria.teldalio.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.SimpleAnimatorListener;
import com.torlaria.teldalio.util.Util;

public class RefreshTipsBand extends TextView {

    private ObjectAnimator mInAnim;
    private ObjectAnimator mOutAnim;

    public RefreshTipsBand(Context context) {
        super(context);
        init(context, null);
    }

    public RefreshTipsBand(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RefreshTipsBand(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RefreshTipsBand(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
        // In the layout editor preview it returns before styling and before building the
        // animators.
        if ( isInEditMode() ){
            return;
        }
        setBackgroundColor(0xE58A2828);
        setGravity(Gravity.CENTER);
        setTextColor(Util.getColor(context, R.color.white));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // Starts invisible and shows only through the fade-in.
        setAlpha(0);

        mInAnim = ObjectAnimator.ofFloat(this, "alpha", 0, 1);
        mInAnim.addListener(new SimpleAnimatorListener(){
            @Override
            public void onAnimationEnd(Animator animation) {
                // Chaining the fade-out to the end of the fade-in keeps the band fully visible for
                // the fade-out's 3000 ms start delay.
                mOutAnim.start();
            }
        });
        mOutAnim = ObjectAnimator.ofFloat(this, "alpha", 1, 0);
        mOutAnim.setStartDelay(3000);
    }

    public void setRefreshNumber(int number){
        setText("更新了"+ number +"条文字");
        // Cancelling a pending or running fade-out before restarting the fade-in lets a new count
        // restart the display.
        mOutAnim.cancel();
        mInAnim.start();
    }
}
