/*
 * Full-screen guide overlay: a centred image on a tinted background that a tap dismisses. show()
 * adds it to the activity's content frame and fades it in. hide() fades it out and detaches it
 * when the fade ends. mIsAdd changes as soon as either call starts, so repeated calls do nothing
 * and a show() during the fade-out takes over.
 */
package com.torlaria.teldalio.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.SimpleAnimatorListener;
import com.torlaria.teldalio.util.Util;

public class ExcerptShareGuideImageView extends ImageView implements View.OnClickListener {
    /**
     * True from the start of show() until the start of hide(), not for as long as the view is
     * attached. The view may still be attached while it fades out.
     */
    private boolean mIsAdd;

    /**
     * The content frame the view was last added to, kept so the view can be detached from it
     * later.
     */
    private ViewGroup mRootContainer;

    private ObjectAnimator mHideAnimator;

    public ExcerptShareGuideImageView(Context context) {
        super(context);
        init(context);
    }

    public ExcerptShareGuideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ExcerptShareGuideImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ExcerptShareGuideImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context){
        // Match-parent params make the overlay cover the whole content frame, and the click
        // listener makes it take taps anywhere in it.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundColor(Util.getColor(context, R.color.widget_excerpt_guide_background));
        setImageResource(R.drawable.guide_ca);
        setScaleType(ScaleType.CENTER);
        setOnClickListener(this);
    }

    public void show(Activity activity){
        if( mIsAdd ) return ;
        mIsAdd = true;
        if( mHideAnimator != null ){
            // Cancelling the fade-out fires its end callback, which detaches the view before it is
            // added again. Without this, addView would find the view still attached, or the old
            // callback would remove it later.
            mHideAnimator.cancel();
        }
        addToRootContainer(activity);
        ObjectAnimator.ofFloat(this, "alpha", 0.0f, 1.0f).start();
    }

    public void hide(){
        if( !mIsAdd ) return ;
        mIsAdd = false;
        ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.0f);
        alpha.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeTheRootContainer();
            }
        });
        mHideAnimator = alpha;
        alpha.start();
    }

    private void addToRootContainer(Activity activity){
        mRootContainer = (ViewGroup)((ViewGroup)activity.getWindow().getDecorView()).findViewById(android.R.id.content);
        mRootContainer.addView(this);
    }

    private void removeTheRootContainer(){
        if( mRootContainer != null ){
            mRootContainer.removeView(this);
        }
    }

    @Override
    public void onClick(View v) {
        hide();
    }
}
