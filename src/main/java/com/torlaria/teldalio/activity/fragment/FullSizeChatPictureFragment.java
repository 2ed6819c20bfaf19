/*
 * Shows one chat image full screen and lets the user save it to the gallery. The image path comes
 * from the fragment arguments and is loaded through the shared ImageLoader into a LargeImageView,
 * with a progress bar shown while it loads; the loaded bitmap is kept for saving. On setup the
 * status bar is hidden and the container slides up from below once the image view is laid out. A
 * tap on the image or its container slides the container back down, restores the saved system UI
 * flags and removes the fragment. Swipe-back on the host activity is off while the fragment is
 * shown and back on when it is removed.
 */
package com.torlaria.teldalio.activity.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.SimpleAnimatorListener;
import com.torlaria.teldalio.activity.BaseSwipeBackActivity;
import com.torlaria.teldalio.app.SaveBitmapToPictureTask;
import com.torlaria.teldalio.util.FragmentUtil;
import com.torlaria.teldalio.util.PermissionUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.shizhefei.view.largeimage.LargeImageView;

public class FullSizeChatPictureFragment extends BaseFragment {

	@Bind(R.id.full_chat_image_container)
	View mContainer;
	@Bind(R.id.full_size_image_save)
	protected View mBtnSave;
	@Bind(R.id.full_chat_image)
	protected LargeImageView mPhotoView;
	@Bind(R.id.full_chat_progress)
	protected ProgressBar mProgressBar;

	/**
	 * Set only when loading completes, so it is null before that and again after removeFragment;
	 * saveImage(Bitmap) then does nothing.
	 */
	private Bitmap mBitmap;

	/**
	 * Holds the decor view's flags as they were before the fullscreen flag was added, so
	 * showSystemStatusBar can put back exactly that state.
	 */
	private int mSystemUiFlags;

	public static final String INTENT_IMAGE_LIST_PATH = "IntentImagePath";


	@Override
	protected void initContentView(View contentView, Bundle savedInstanceState) {
		// 禁止侧滑
		setSwipeEnable(false);

		String imagePath = getArguments().getString(INTENT_IMAGE_LIST_PATH, "");
		// Caches on disk and in memory and decodes as RGB_565, which uses 2 bytes per pixel
		// instead of 4 for ARGB_8888 but has no alpha.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.displayer(new FadeInBitmapDisplayer(300))
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.im_pic_worry)
				.showImageOnFail(R.drawable.im_pic_worry)
				.resetViewBeforeLoading(true)
				.build();
		// Returns fixed scale limits of 1.0 and 0 whatever the image size or the view's own
		// defaults.
		mPhotoView.setCriticalScaleValueHook(new LargeImageView.CriticalScaleValueHook() {
			@Override
			public float getMaxScale(LargeImageView view, int imageWidth, int imageHeight, float maxScale) {
				return 1.0F;
			}

			@Override
			public float getMinScale(LargeImageView view, int imageWidth, int imageHeight, float minScale) {
				return 0F;
			}
		});
		// loadImage is not tied to a view, so the listener itself toggles the progress bar and
		// hands the bitmap to mPhotoView.
		ImageLoader.getInstance().loadImage(imagePath, options, new SimpleImageLoadingListener(){
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				mProgressBar.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				mProgressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				FullSizeChatPictureFragment.this.mBitmap = loadedImage;
				mProgressBar.setVisibility(View.GONE);
				mPhotoView.setImage(loadedImage);
			}
		});
		startImageUpAnimation();
	}


	private void startImageUpAnimation() {
		// 隐藏状态栏
		hideSystemStatusBar();
		// Waits for the first layout so getMeasuredHeight is real, and removes itself so the slide
		// runs once. Example: a container 1920 px high starts at translationY 1920, fully below,
		// and moves to 0 over 300 ms.
		mPhotoView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				mPhotoView.removeOnLayoutChangeListener(this);
				ObjectAnimator translationY = ObjectAnimator.ofFloat(mContainer, "translationY", mContainer.getMeasuredHeight(), 0);
				translationY.setInterpolator(new DecelerateInterpolator());
				translationY.setDuration(300);
				translationY.start();
			}
		});
	}
	/**
	 * Reverses the entry slide, from 0 to the measured height. Status bar restore and removal wait
	 * for onAnimationEnd, so the fragment stays on screen until the slide finishes.
	 */
	public void startImageDownAnimation(){
		ObjectAnimator translationY = ObjectAnimator.ofFloat(mContainer, "translationY", 0, mContainer.getMeasuredHeight());
		translationY.setDuration(300);
		translationY.setInterpolator(new AccelerateDecelerateInterpolator());
		translationY.addListener(new SimpleAnimatorListener(){
			@Override
			public void onAnimationEnd(Animator animation) {
				showSystemStatusBar();
				removeFragment();
			}
		});
		translationY.start();
	}

	@Override
	@OnClick({R.id.image_container, R.id.full_size_image_save, R.id.full_chat_image})
	public void onClick(View v){
		switch (v.getId()) {
			// The outer container and the image both dismiss the viewer.
			case R.id.image_container :
			case R.id.full_chat_image:
				startImageDownAnimation();
				break;
			case R.id.full_size_image_save:
				// Without permission this only asks for it. Nothing here retries, so the user taps
				// save again after granting it.
				if(PermissionUtil.hasStoragePermission(getContext())){
					saveImage(mBitmap);
				}else{
					PermissionUtil.requestStoragePermission(getContext());
				}
				break;
		}
	}

	/** 保存图库图片 */
	private void saveImage(ImageView imageView){
		// Only a BitmapDrawable is saved; any other drawable, or none, is ignored.
		Drawable drawable = imageView.getDrawable();
		if(drawable instanceof BitmapDrawable){
			BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
			new SaveBitmapToPictureTask(getActivity(), bitmapDrawable.getBitmap(), new SaveBitmapToPictureTask.SimpleListener()).start();
		}
	}
	/** 保存图库图片 */
	private void saveImage(Bitmap bitmap){
		// Null means loading has not finished or the fragment was removed.
		if (bitmap == null) return;
		new SaveBitmapToPictureTask(getActivity(), bitmap, new SaveBitmapToPictureTask.SimpleListener()).start();
	}

	/**隐藏状态栏*/
	@SuppressLint("NewApi")
	public void hideSystemStatusBar(){
		// 在不同的api level下，隐藏 SystemBar 的方法都是不同的
		if ((android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) && (getContext() instanceof Activity)) {
			// Fullscreen is ORed into the current flags so the other system UI flags stay as they
			// were.
			Window window = ((Activity) getContext()).getWindow();
			mSystemUiFlags = window.getDecorView().getSystemUiVisibility();
			window.getDecorView().setSystemUiVisibility(mSystemUiFlags | View.SYSTEM_UI_FLAG_FULLSCREEN);
		}
	}

	/**显示状态栏*/
	@SuppressLint("NewApi")
	public void showSystemStatusBar() {
		// Same guard as hideSystemStatusBar, so the flags are only written back where they were
		// first read.
		if ((android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) && (getContext() instanceof Activity)) {
			((Activity) getContext()).getWindow().getDecorView().setSystemUiVisibility(mSystemUiFlags);
		}
	}

	public void removeFragment(){
		// Drops the bitmap reference and re-enables swipe-back before the fragment is removed.
		mBitmap = null;
		setSwipeEnable(true);
		FragmentUtil.remove(getFragmentManager(), this);
	}

	private void setSwipeEnable(boolean enable){
		// Only a BaseSwipeBackActivity host is affected; any other activity, or none, makes this a
		// no-op.
		if(getActivity() instanceof BaseSwipeBackActivity)
			((BaseSwipeBackActivity)getActivity()).setSlideable(enable);
	}


	/**
	 * The path goes into the arguments bundle, which initContentView reads, so the fragment must
	 * be created through this factory or given the same key.
	 */
	public static FullSizeChatPictureFragment newFragment(String imageUrl){
		Bundle bundle = new Bundle();
		bundle.putString(INTENT_IMAGE_LIST_PATH, imageUrl);
		FullSizeChatPictureFragment fragment = new FullSizeChatPictureFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_full_size_chat_image;
	}

	@Override
	protected String statisticPageName() {
		return null;
	}
}
