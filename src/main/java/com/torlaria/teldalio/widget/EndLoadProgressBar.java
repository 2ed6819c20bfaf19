/*
 * Image view used as a loading spinner, with a looping frame animation as its background. Every
 * constructor runs init, which loads the drawable, sets it and starts it at once, whether or not
 * the view is visible yet.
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

public class EndLoadProgressBar extends ImageView {

	private AnimationDrawable mDrawable;

	public EndLoadProgressBar(Context context) {
		super(context);
		init(context);
	}

	public EndLoadProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public EndLoadProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public EndLoadProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	private void init(Context context){
		// The progress_end_load resource must be an animation-list, because any other drawable
		// type makes this cast throw.
		mDrawable = (AnimationDrawable) Util.getDrawable(context, R.drawable.progress_end_load);
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ){
			setBackground(mDrawable);
		}else{
			setBackground(mDrawable);
		}
		mDrawable.start();
	}
}
