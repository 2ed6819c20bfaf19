/*
 * Displays a zoomable PhotoView under a progress bar, with both views taken from an inflated
 * layout. loadImage hands the URL to the shared Universal Image Loader instance, which draws into
 * the PhotoView and reports back through a listener that ends the spinner. Getters and setters
 * expose the two views so callers can reach them directly.
 */
package com.torlaria.teldalio.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.util.Util;
import com.bm.library.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 社区图片view
 *
 */
public class CommunityImageView extends FrameLayout{

	private PhotoView mPhotoView;//photoView
	private ProgressBar mProgressBar;//进度条
	private DisplayImageOptions mOptions;//imageload加载option
	
	public CommunityImageView(Context context) {
		super(context);
		init(context);
	}

	public CommunityImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CommunityImageView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public CommunityImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}
	
	/**
	 * Both lookups rely on view_preview_picture_image and view_preview_picture_progressbar being
	 * in that layout; a missing id leaves the field null.
	 */
	private void init(Context context){
		inflate( context, R.layout.view_preview_picture, this );
		mPhotoView = (PhotoView) findViewById( R.id.view_preview_picture_image );
		mProgressBar = (ProgressBar) findViewById( R.id.view_preview_picture_progressbar );
		// Display options come from a shared helper, so caching and decoding follow the app-wide
		// setup.
		mOptions = Util.getImageLoaderOption();
	}
	
	/**
	 * 加载图片
	 */
	public void loadImage( String imageUrl ){
		// The progress bar is hidden again when loading completes, fails or is cancelled. PhotoView.enable() is
		// called only in onLoadingComplete, so gestures are turned on only after a bitmap has been shown.
		mProgressBar.setVisibility( View.VISIBLE );
		ImageLoader.getInstance().displayImage( imageUrl, 
				mPhotoView, mOptions, new SimpleImageLoadingListener(){
					@Override
					public void onLoadingComplete(String imageUri,View view,Bitmap loadedImage) {
						mProgressBar.setVisibility( View.GONE );
						mPhotoView.enable();
					};
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						mProgressBar.setVisibility( View.GONE );
					}
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						mProgressBar.setVisibility( View.GONE );
					}
		});
	}
	
	public PhotoView getPhotoView() {
		return mPhotoView;
	}

	public void setPhotoView(PhotoView photoView) {
		// The setters only replace the stored reference and do not add the new view to this
		// layout. Later loadImage calls still draw into the new view and toggle it.
		mPhotoView = photoView;
	}

	public ProgressBar getProgressBar() {
		return mProgressBar;
	}

	public void setProgressBar(ProgressBar progressBar) {
		mProgressBar = progressBar;
	}
	
}
