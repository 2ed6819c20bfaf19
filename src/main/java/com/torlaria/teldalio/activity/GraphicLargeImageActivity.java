/*
 * Shows a post's images full screen in a swipeable pager. onCreate reads the image list and start
 * position from the intent, turns off swipe-back, and builds a FullImageAdapter whose image-tap
 * callback closes the screen. The save button finds the current page's view by its tag and, when
 * that view shows a bitmap, hands the bitmap to SaveBitmapToPictureTask.
 */
package com.torlaria.teldalio.activity;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.adapter.FullImageAdapter;
import com.torlaria.teldalio.app.SaveBitmapToPictureTask;
import com.torlaria.teldalio.widget.CommunityImageView;

import java.util.List;

/**
 * 显示帖子图片的界面。
 */
public class GraphicLargeImageActivity extends BaseSwipeBackActivity {

	public static final String INTENT_IMAGE_POSITION = "IntentImagePosition";
	public static final String INTENT_IMAGE_LIST = "IntentImageList";

	@Bind(R.id.large_image_viewpager)
	protected ViewPager mViewPager;
	@Bind(R.id.large_image_save)
	protected View mBtnSave;

	private List<String> mImageList;
	private int mPosition;
	private FullImageAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community_large_image);
		setSlideable(false);
		// parseExtra must run before init, because the adapter and the start page come from
		// mImageList and mPosition.
		parseExtra();
		init();
	}

	private void init(){
		mAdapter = new FullImageAdapter(this, mImageList, mImageClickListener);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setCurrentItem(mPosition);
	}

	private FullImageAdapter.OnImageClickListener mImageClickListener = new FullImageAdapter.OnImageClickListener() {

		@Override
		public void onClick() {
			finish();
		}
	};
	
	private void parseExtra(){
		mImageList = getIntent().getStringArrayListExtra(INTENT_IMAGE_LIST);
		// Defaults to the first image when no position is passed.
		mPosition = getIntent().getIntExtra(INTENT_IMAGE_POSITION, 0);
	}
	
	
	@Override
	@OnClick(R.id.large_image_save)
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.large_image_save:
			// Finds the child whose tag equals the current index as a boxed Integer, e.g. tag 2 on
			// page 2; if none matches, the tap does nothing.
			View currentView = mViewPager.findViewWithTag(mViewPager.getCurrentItem());
			if(currentView == null){
				return;
			}
			if (currentView instanceof CommunityImageView) {
				Drawable drawable = ((CommunityImageView)currentView).getPhotoView().getDrawable();
				// Only a BitmapDrawable exposes a Bitmap, so any other drawable type is skipped
				// without saving.
				if(drawable instanceof BitmapDrawable){
					BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
					new SaveBitmapToPictureTask(getApplicationContext(), bitmapDrawable.getBitmap(),
							new SaveBitmapToPictureTask.SimpleListener()).start();
				}
			}
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Closing slides this screen out toward the bottom, with no enter animation for the screen
		// beneath.
		overridePendingTransition(0, R.anim.activity_bottom_out);
	}
	
	@Override
	protected String statisticPageName() {
		return "GraphicLargeImage";
	}
}
