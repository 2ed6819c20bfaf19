/*
 * Pages through pictures full screen, one inflated page per picture, with a progress bar shown
 * while the image loads. Each page view is added to the container and also returned as the page
 * key. So isViewFromObject compares by identity, and destroyItem removes that same view. Tapping
 * any picture finishes the hosting activity.
 */
package com.torlaria.teldalio.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.model.Picture;
import com.torlaria.teldalio.util.Util;
import com.bm.library.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

/**
 * 照片预览
 */
public class PreviewPictureAdapter extends PagerAdapter implements View.OnClickListener {

	private Activity mActivity;
	private List<Picture> mDataList;
	
	private DisplayImageOptions mOptions;
	
	private LayoutInflater mInflater;
	
	public PreviewPictureAdapter(Activity mActivity, List<Picture> dataList) {
		super();
		this.mActivity = mActivity;
		this.mDataList = dataList;
		mOptions = Util.getImageLoaderOption();
		mInflater = LayoutInflater.from(mActivity);
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the pager requests no pages.
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		
		Picture picture = mDataList.get(position);
		
		final View viewLayout = mInflater.inflate(R.layout.view_preview_picture, container, false);
		// 图片
		PhotoView imageView = (PhotoView) viewLayout.findViewById(R.id.view_preview_picture_image);
		imageView.enable();
		// 进度条
		final ProgressBar mProgressBar = (ProgressBar) viewLayout.findViewById(R.id.view_preview_picture_progressbar);
		mProgressBar.setVisibility(View.VISIBLE);
		// The bar is a final local, so each page's listener hides its own bar when that page's
		// image completes.
		ImageLoader.getInstance().displayImage(picture.getImagePath(), imageView, mOptions, new SimpleImageLoadingListener(){
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				mProgressBar.setVisibility(View.GONE);
			}
		});
		container.addView(viewLayout);
		// Every page shares this adapter as its click listener, so a tap on any page closes the
		// preview.
		imageView.setOnClickListener(this);
		return viewLayout;
	}
	
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}
	
	@Override
	public void onClick(View v) {
		mActivity.finish();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
