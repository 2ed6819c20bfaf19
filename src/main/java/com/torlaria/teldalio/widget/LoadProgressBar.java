/*
 * Uses a frame animation resource as its background, showing and running it on start and stopping
 * and hiding it on stop. isRunning reports true only while the animation runs and the view is
 * visible.
 */
package com.torlaria.teldalio.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.util.Util;

public class LoadProgressBar extends ImageView{
	
	private AnimationDrawable mAnim;

	public LoadProgressBar(Context context) {
		super(context);
		init(context);
	}

	public LoadProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public LoadProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public LoadProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}
	
	private void init(Context context){
		
		// The cast requires the resource to be a frame animation; it is loaded once per instance.
		mAnim = (AnimationDrawable) Util.getDrawable(context, R.drawable.load_progressbar);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
			setBackground(mAnim);
		}else{
			setBackground(mAnim);
		}
		
	}
	
	public void start(){
		setVisibility(VISIBLE);
		// Checking first avoids restarting an animation that is already playing.
		if(!mAnim.isRunning()){
			mAnim.start();
		}
	}
	
	public void stop(){
		if(mAnim.isRunning()){
			mAnim.stop();
		}
		// GONE also frees the space the indicator took in the layout.
		setVisibility(GONE);
	}
	
	public boolean isRunning(){
		// Both conditions are needed: hiding the view from outside makes this false even while
		// frames keep running.
		return mAnim.isRunning() && getVisibility() == VISIBLE;
	}

}
