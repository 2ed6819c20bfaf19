/*
 * A full-screen overlay with a background and a square, screen-wide GIF-capable image that
 * animates a small user icon out to full size and back again. attachToRootView adds the overlay to
 * the activity's content view. openUserIcon remembers the source icon, makes both views visible
 * and animates from the icon's size and place to full size; closeUserIcon plays the reverse and
 * then hides the views and resets their transforms. mAnimatorRunning makes any open or close call
 * made during a running animation return without effect. A click on the background or the image
 * closes toward the icon last opened and then notifies the listener.
 */
package com.torlaria.teldalio.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.SimpleAnimatorListener;
import com.torlaria.teldalio.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import pl.droidsonroids.gif.GifImageView;

public class ShowFullUserIconView extends FrameLayout implements View.OnClickListener{

    private View mBackgroundView;
    private GifImageView mFullUserIcon;
    private ImageView mUserIcon;
    private DisplayImageOptions mLargeUserIconOptions;

    private boolean mAnimatorRunning;
    /**
     * Optional; onClick checks it for null before calling it.
     */
    private ClickFullUserIconListener mListener;
    /**
     * Set before the running-animation check, so it records the last requested direction even when
     * that call was ignored.
     */
    private boolean mIsCloseUserIcon;

    public ShowFullUserIconView(Context context) {
        super(context);
        init(context);
    }

    public ShowFullUserIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShowFullUserIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ShowFullUserIconView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context){
        inflate(context, R.layout.view_full_user_icon, this);
        mBackgroundView = findViewById(R.id.view_full_user_icon_background);
        mFullUserIcon = (GifImageView) findViewById(R.id.view_full_user_icon_image);
        // Width and height are both the display width, which makes the full image a square as wide
        // as the screen.
        mFullUserIcon.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;
        mFullUserIcon.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels;
        mLargeUserIconOptions = Util.getLoadUserIconNoAnimOption();
        mBackgroundView.setOnClickListener(this);
        mFullUserIcon.setOnClickListener(this);
    }

    public void loadLargeUserIcon(String iconUri, int error){
        Util.loadUserIcon(iconUri, mFullUserIcon, mLargeUserIconOptions, error);
    }

    public void attachToRootView(Activity activity){
        // Adds this view to the activity's android.R.id.content container; addView throws
        // IllegalStateException if this view already has a parent.
        ViewGroup content = (ViewGroup) ((ViewGroup)activity.getWindow().getDecorView()).findViewById(android.R.id.content);
        content.addView(this);
    }

    public void openUserIcon(ImageView userIcon){
        mIsCloseUserIcon = false;
        if (mAnimatorRunning){
            return;
        }
        mAnimatorRunning = true;
        // Kept so that onClick can later close toward the same icon that was opened.
        mUserIcon = userIcon;
        mBackgroundView.setVisibility(VISIBLE);
        mFullUserIcon.setVisibility(VISIBLE);
        // Moves the overlay to the top of its parent's child order so it draws above its siblings.
        this.bringToFront();

        //缩放比例,再以此基础得出下面的缩放比例
        float scaleY = (float) mUserIcon.getMeasuredHeight() / mFullUserIcon.getMeasuredHeight();
        // Example: a 100 px icon against a 1080 px full image gives 100 / 1080 ≈ 0.093 as the
        // start scale on each axis; the float cast stops the integer division from truncating to
        // 0.
        float scaleX = (float) mUserIcon.getMeasuredWidth() / mFullUserIcon.getMeasuredWidth();
        //获得原始图片在屏幕中的位置
        int[] userIconScreenPostion = new int[2];
        int[] fullUserIconScreenPostion = new int[2];
        mUserIcon.getLocationOnScreen(userIconScreenPostion);
        mFullUserIcon.getLocationOnScreen(fullUserIconScreenPostion);
        //计算偏移值,目标位置偏移值 + 原图偏移值
        int translationX = (mUserIcon.getMeasuredWidth() - mFullUserIcon.getMeasuredWidth()) / 2;
        // Example for Y: full image top at 200 on screen, icon top at 300, sizes 1080 and 100: 300
        // − 200 − (1080 − 100) / 2 = −390, which moves the full image's centre (740) onto the
        // icon's centre (350).
        int translationY = (mFullUserIcon.getMeasuredHeight() - mUserIcon.getMeasuredHeight()) / 2;
        // Example for X: (100 − 1080) / 2 = −490, and with the icon 40 px from its parent's left
        // edge this gives −450, putting the full image's centre at 540 − 450 = 90, the icon's
        // centre.
        translationX += mUserIcon.getLeft();//加上原图相对于父布局的偏移高度（getX,getY可以得到View相对于父容器偏移，PadingStart也会随之改变）
        translationY = userIconScreenPostion[1] - fullUserIconScreenPostion[1] - translationY;//整个y方向是其他控件占了，所以计算偏移高度时需要减去原始的y偏移
        // All six animators run together at the default duration, growing and fading in the image
        // while the background fades in.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(mFullUserIcon, "scaleY", scaleY, 1f),
                ObjectAnimator.ofFloat(mFullUserIcon, "scaleX", scaleX, 1f),
                ObjectAnimator.ofFloat(mFullUserIcon, "translationY", translationY, 0f),
                ObjectAnimator.ofFloat(mFullUserIcon, "translationX", translationX, 0f),
                ObjectAnimator.ofFloat(mFullUserIcon, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(mBackgroundView, "alpha", 0f, 1f)
        );
        animatorSet.addListener(new SimpleAnimatorListener(){
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing the flag at the end is what lets the next open or close call run.
                mAnimatorRunning = false;
            }
        });
        animatorSet.start();
    }

    /**
     * Uses the icon passed in for the target geometry rather than mUserIcon, with the same
     * formulas as openUserIcon played in reverse.
     */
    public void closeUserIcon(ImageView userIcon){
        mIsCloseUserIcon = true;
        if (mAnimatorRunning){
            return;
        }
        mAnimatorRunning = true;
        //缩放比例,再以此基础得出下面的缩放比例
        float scaleY = (float) userIcon.getMeasuredHeight() / mFullUserIcon.getMeasuredHeight();
        float scaleX = (float) userIcon.getMeasuredWidth() / mFullUserIcon.getMeasuredWidth();
        //获得原始图片在屏幕中的位置
        int[] userIconScreenPostion = new int[2];
        int[] fullUserIconScreenPostion = new int[2];
        userIcon.getLocationOnScreen(userIconScreenPostion);
        mFullUserIcon.getLocationOnScreen(fullUserIconScreenPostion);
        //计算偏移值,目标位置偏移值 + 原图偏移值
        int translationX = (userIcon.getMeasuredWidth() - mFullUserIcon.getMeasuredWidth()) / 2;
        int translationY = (mFullUserIcon.getMeasuredHeight() - userIcon.getMeasuredHeight()) / 2;
        translationX += userIcon.getLeft();
        translationY = userIconScreenPostion[1] - fullUserIconScreenPostion[1] - translationY;
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(mFullUserIcon, "scaleY", 1f, scaleY),
                ObjectAnimator.ofFloat(mFullUserIcon, "scaleX", 1f, scaleX),
                ObjectAnimator.ofFloat(mFullUserIcon, "translationY", 0f, translationY),
                ObjectAnimator.ofFloat(mFullUserIcon, "translationX", 0f, translationX),
                ObjectAnimator.ofFloat(mFullUserIcon, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(mBackgroundView, "alpha", 1f, 0f)
        );
        animatorSet.addListener(new SimpleAnimatorListener(){
            @Override
            public void onAnimationEnd(Animator animation) {
                // Both views become INVISIBLE, not GONE, so they keep their measured sizes, which
                // the next open relies on. Scale and translation are reset so that view starts
                // from identity; alpha stays at 0, which the next open animates from in any case.
                mBackgroundView.setVisibility(View.INVISIBLE);
                mFullUserIcon.setVisibility(View.INVISIBLE);
                mFullUserIcon.setScaleY(1f);
                mFullUserIcon.setScaleX(1f);
                mFullUserIcon.setTranslationY(0f);
                mFullUserIcon.setTranslationX(0f);
                mAnimatorRunning = false;
            }
        });
        animatorSet.start();
    }



    /**
     * Reports the direction last requested, not whether an animation is currently running.
     */
    public boolean IsCloseUserIcon() {
        return mIsCloseUserIcon;
    }

    @Override
    public void onClick(View v) {
        // Both the background and the full image route here; the listener is called right after
        // the close starts, not when it ends, and is also called when the close was ignored
        // because an animation was running.
        closeUserIcon(mUserIcon);
        if (mListener != null){
            mListener.onClick();
        }
    }

    public void setClickFullUserIconListener(ClickFullUserIconListener listener){
        mListener = listener;
    }

    /**
     * Declared package-private, so only classes in this package can implement it.
     */
    interface  ClickFullUserIconListener{
        public void onClick();
    }
}
