/*
 * Shows a list of image URLs in a pager, starting at a given position, with an optional transition
 * from and back to thumbnail PhotoViews that a PhotoViewController supplies. On setup, if the
 * controller returns a thumbnail for the start position, the adapter animates from it and the
 * thumbnail is hidden while the background fades in; afterwards the save button slides up and the
 * thumbnail reappears. A tap on an image calls dismiss, which animates the current page's
 * PhotoView onto its thumbnail before removal, or removes the fragment at once when any piece is
 * missing. The controller lives in a plain field, not in the arguments.
 */
package com.torlaria.teldalio.activity.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.SimpleAnimatorListener;
import com.torlaria.teldalio.activity.BaseSwipeBackActivity;
import com.torlaria.teldalio.adapter.FullImageAdapter;
import com.torlaria.teldalio.adapter.FullImageAnimAdapter;
import com.torlaria.teldalio.app.SaveBitmapToPictureTask;
import com.torlaria.teldalio.util.FragmentUtil;
import com.torlaria.teldalio.util.PermissionUtil;
import com.torlaria.teldalio.widget.CommunityImageView;
import com.torlaria.teldalio.widget.NestedFrameLayout;
import com.bm.library.Info;
import com.bm.library.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class FullSizeImageFragment extends BaseFragment {

	public static final String INTENT_IMAGE_LIST = "IntentImageList";
	public static final String INTENT_IMAGE_POSITION = "IntentImagePosition";

	@Bind(R.id.full_size_image_background)
	protected View mBackground;
	@Bind(R.id.full_size_image_save)
	protected View mBtnSave;
	@Bind(R.id.full_size_image_viewpager)
	protected ViewPager mViewPager;
	/**
	 * The adapter calls this when an image is tapped, which starts the exit transition.
	 */
	private FullImageAdapter.OnImageClickListener mImageClickListener = new FullImageAdapter.OnImageClickListener() {
		@Override
		public void onClick() {
			dismiss();
		}
	};

	private FullImageAnimAdapter mAdapter;
	/**
	 * Set only through setPhotoViewController. When it is null, both the entry and exit animations
	 * are skipped.
	 */
	private PhotoViewController mController;
	private List<String> mImageList;
	private int mPosition;

	@Override
	protected void initContentView(View contentView, Bundle savedInstanceState) {
		setSwipeEnable(false);
		mImageList = getArguments().getStringArrayList(INTENT_IMAGE_LIST);
		mPosition = getArguments().getInt(INTENT_IMAGE_POSITION, 0);
		mAdapter = new FullImageAnimAdapter(getActivity(), mImageList, mImageClickListener);

		/** 实现进入动画 */
		PhotoView fromView = null;
		// The entry transition needs both a controller and a thumbnail at the start position;
		// otherwise only the background fades in.
		if(mController != null){
			fromView = mController.get(mPosition);
			if(fromView != null){
				mAdapter.setAnimation(mPosition, fromView);
				// 在执行动画之前隐藏原始的view
				fromView.setVisibility(View.INVISIBLE);
			}
		}
		mViewPager.setAdapter(mAdapter);
		// 设置当前显示的是选中的图片
		mViewPager.setCurrentItem(mPosition);
		ObjectAnimator show = ObjectAnimator.ofFloat(mBackground, "alpha", 0f, 1f);
		// Matches the PhotoView's own animation duration when there is a thumbnail, otherwise 200
		// ms.
		show.setDuration(fromView != null ? fromView.getAnimaDuring() : 200);
		final PhotoView finalFromView = fromView;
		show.addListener(new SimpleAnimatorListener() {
			@Override
			public void onAnimationEnd(Animator animation) {
				mBtnSave.setVisibility(View.VISIBLE);
				// Slides the button up from one button height below to its place, using the
				// default duration.
				ObjectAnimator.ofFloat(mBtnSave, "translationY", mBtnSave.getMeasuredHeight(), 0).start();
				// 结束动画显示原始的view
				if(finalFromView != null)
					finalFromView.setVisibility(View.VISIBLE);
			}
		});
		show.start();
	}

	@Override
	@OnClick(R.id.full_size_image_save)
	public void onClick(View v){
		switch (v.getId()) {
			case R.id.full_size_image_save:
				// Pages are looked up by a tag equal to their position as an Integer. A page that
				// is not yet created gives null, and the click does nothing.
				View view = mViewPager.findViewWithTag(mViewPager.getCurrentItem());
				if(view == null)
					return;
				if(PermissionUtil.hasStoragePermission(getContext())){
					saveImage(view);
				}else{
					PermissionUtil.requestStoragePermission(getContext());
				}
				break;
		}
	}

	/** 保存图库图片 */
	private void saveImage(View view){
		// Saves only a CommunityImageView page whose photo drawable is a BitmapDrawable.
		if(view instanceof CommunityImageView){
			Drawable drawable = ((CommunityImageView)view).getPhotoView().getDrawable();
			if(drawable instanceof BitmapDrawable){
				BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
				new SaveBitmapToPictureTask(getActivity(), bitmapDrawable.getBitmap(), new SaveBitmapToPictureTask.SimpleListener()).start();
			}
		}
	}

	public void dismiss(){
		final CommunityImageView communityImageView = (CommunityImageView) mViewPager.findViewWithTag(mViewPager.getCurrentItem());
		// Background and button hide at once, and the pager is disabled, before the photo animates
		// back.
		mBackground.setVisibility(View.INVISIBLE);
		mBtnSave.setVisibility(View.INVISIBLE);
		mViewPager.setEnabled(false);
		// Without the current page or a controller there is nothing to animate to, so the fragment
		// is removed at once.
		if(communityImageView == null || mController == null) {
			removeFragment();
			return;
		}
		PhotoView toView = mController.get(mViewPager.getCurrentItem());
		if(toView == null) {
			removeFragment();
			return;
		}
		Info toInfo = getToInfo(toView);
		communityImageView.getProgressBar().setVisibility(View.INVISIBLE);
		final PhotoView currentPhoto = communityImageView.getPhotoView();
		currentPhoto.setEnabled(false);
		// The fragment is removed only after the photo reaches the thumbnail's place, and the
		// photo is hidden first.
		currentPhoto.animaTo(toInfo, new Runnable() {
			@Override
			public void run() {
				currentPhoto.setVisibility(View.GONE);
				removeFragment();
			}
		});
	}

	public void removeFragment(){
		setSwipeEnable(true);
		FragmentUtil.remove(getFragmentManager(), this);
	}

	/**
	 * Walks up from the thumbnail's parent until android.R.id.content or a NestedFrameLayout. At a
	 * NestedFrameLayout it shifts the thumbnail by that layout's content translation, reads its
	 * Info, then shifts it back. Example: a translation of -120.7 truncates to -120, so the offset
	 * is -120 before getInfo and +120 after. Without such a layout, the thumbnail's plain Info is
	 * used.
	 */
	private Info getToInfo(PhotoView currentPhoto) {
		Info info = null;
		if(currentPhoto.getParent() instanceof View){
			View view = (View) currentPhoto.getParent();
			do{
				if(view.getId() == android.R.id.content)
					break;
				if(view instanceof NestedFrameLayout){
					int transY = (int) ((NestedFrameLayout)view).getContentTranslationY();
					currentPhoto.offsetTopAndBottom(transY);
					info = currentPhoto.getInfo();
					currentPhoto.offsetTopAndBottom(-transY);
					break;
				}
				if(!(view.getParent() instanceof View))
					break;
				view = (View) view.getParent();
			}while(true);
		}
		if(info == null)
			info = currentPhoto.getInfo();
		return info;
	}

	private void setSwipeEnable(boolean enable){
		if(getActivity() instanceof BaseSwipeBackActivity)
			((BaseSwipeBackActivity)getActivity()).setSlideable(enable);
	}

	/**
	 * Must be called before initContentView runs, or the entry animation is skipped.
	 */
	public void setPhotoViewController(PhotoViewController controller){
		mController = controller;
	}

	public static FullSizeImageFragment newFragment(List<String> imageList, int position, PhotoViewController controller){
		Bundle bundle = new Bundle();
		// Copied into an ArrayList because the bundle stores only that type.
		bundle.putStringArrayList(INTENT_IMAGE_LIST, new ArrayList<String>(imageList));
		bundle.putInt(INTENT_IMAGE_POSITION, position);
		FullSizeImageFragment fragment = new FullSizeImageFragment();
		fragment.setPhotoViewController(controller);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_full_size_image;
	}

	@Override
	protected String statisticPageName() {
		return null;
	}

	/**
	 * Returns the thumbnail PhotoView for a pager position, or null when there is none.
	 */
	public interface PhotoViewController{
		PhotoView get(int position);
	}
}
