/*
 * Plays an animated GIF resource as a loading indicator. The GifDrawable is decoded on the first
 * start and kept for later calls; stop halts it and clears the image but keeps the drawable for
 * the next start.
 */
package com.torlaria.teldalio.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.torlaria.teldalio.R;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

public class LoadChatProgressBar extends AppCompatImageView{

	private GifDrawable mDrawable;

	public LoadChatProgressBar(Context context) {
		super(context);
		init(context);
	}

	public LoadChatProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public LoadChatProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context){

	}

	public void start(){
		// Decoding happens only once, on first use.
		if(mDrawable == null) {
			try {
				mDrawable = new GifDrawable(getResources(), R.drawable.chat_load);
			} catch (IOException e) {
				// If decoding fails the field stays null, so nothing is shown and the next start
				// tries again.
				e.printStackTrace();
			}
		}
		if(mDrawable != null){
			setImageDrawable(mDrawable);
			mDrawable.start();
		}
	}

	public void stop(){
		if(mDrawable != null) {
			mDrawable.stop();
			// Clearing the image hides the stopped frame while the decoded drawable stays cached.
			setImageDrawable(null);
		}
	}

}
