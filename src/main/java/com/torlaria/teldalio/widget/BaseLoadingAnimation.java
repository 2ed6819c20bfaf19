/*
 * ImageView that plays a looping frame animation whose frames are found as drawable resources by
 * name. init builds the AnimationDrawable from the subclass's frame name, frame count and
 * per-frame duration, sets it as the image and hides the view. start and stop run or halt the
 * animation and show or hide the view together.
 */
package com.torlaria.teldalio.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.torlaria.teldalio.util.Util;

public abstract class BaseLoadingAnimation extends ImageView {

    protected AnimationDrawable mAnimation;

    public BaseLoadingAnimation( Context context ) {
        super(context);
        init(context);
    }
    public BaseLoadingAnimation( Context context, AttributeSet attrs ) {
        super(context, attrs);
        init(context);
    }
    public BaseLoadingAnimation( Context context, AttributeSet attrs, int defStyle ) {
        super(context, attrs, defStyle);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BaseLoadingAnimation(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * 动画的初始化
     */
    protected void init( Context context ){
        // init runs from the constructors, before a subclass's own fields are initialized, so the
        // three abstract getters must not depend on such fields.
        mAnimation = new AnimationDrawable();
        // Frames are numbered from 1: a name "loading_" with 3 frames loads loading_1, loading_2
        // and loading_3, each shown for getFrameDutation() milliseconds.
        for( int i=1 ; i<=getAnimationFrames() ; i++ ){
            int id = getResources().getIdentifier(getFrameName() + i, "drawable", context.getPackageName());
            mAnimation.addFrame(Util.getDrawable(context, id), getFrameDutation());
        }
        mAnimation.setOneShot(false);
        setImageDrawable(mAnimation);
        setVisibility(GONE);
    }

    /**
     * 开始播放
     */
    public void start(){
        // Checks isRunning so that calling start while the animation is already playing does not
        // restart it.
        if( !mAnimation.isRunning() ){
            mAnimation.start();
        }
        setVisibility(VISIBLE);
    }

    /**
     * 停止播放
     */
    public void stop(){
        if( mAnimation.isRunning() ){
            mAnimation.stop();
        }
        setVisibility(GONE);
    }

    /**
     * 获取动画帧每帧持续时间
     * @return
     */
    protected abstract int getFrameDutation();

    /**
     * 获取动画每帧名称
     * @return
     */
    protected abstract String getFrameName();

    /**
     * 获取动画的总帧数
     * @return
     */
    protected abstract int getAnimationFrames();
}
