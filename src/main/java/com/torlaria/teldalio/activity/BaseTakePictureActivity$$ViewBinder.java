/*
 * Connects a BaseTakePictureActivity to the views in its layout through ButterKnife. bind looks up
 * each required view by resource id and stores it in the matching field of the target, casting it
 * where the field has a narrower type. For eight of the views it also attaches a click listener
 * that forwards to target.onClick. unbind clears all eleven fields. bind must run once the layout
 * is set and before any field is read. The description string passed with each lookup names the
 * field and method that appear in the error if a required view is missing.
 */
package com.torlaria.teldalio.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class BaseTakePictureActivity$$ViewBinder<T extends BaseTakePictureActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The layout must contain this id, or findRequiredView fails; castView then narrows the found
    // View to the ViewGroup type of the field.
    view = finder.findRequiredView(source, R.id.picture_main_layout, "field 'mMainLayout'");
    target.mMainLayout = finder.castView(view, R.id.picture_main_layout, "field 'mMainLayout'");
    view = finder.findRequiredView(source, R.id.picture_btn_back, "field 'mBtnBack' and method 'onClick'");
    // No cast is needed because mBtnBack is declared as a plain View.
    target.mBtnBack = view;
    // A DebouncingOnClickListener drops clicks that arrive while an earlier one is still being
    // handled, so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.picture_btn_flash, "field 'mBtnFlash' and method 'onClick'");
    target.mBtnFlash = finder.castView(view, R.id.picture_btn_flash, "field 'mBtnFlash'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.picture_btn_photo, "field 'mBtnPhoto' and method 'onClick'");
    target.mBtnPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.picture_btn_take, "field 'mBtnTake' and method 'onClick'");
    target.mBtnTake = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.picture_btn_save, "field 'mBtnSave' and method 'onClick'");
    target.mBtnSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // mBtnSaveTag gets no click listener; the activity only shows or hides it as the save marker.
    view = finder.findRequiredView(source, R.id.picture_btn_save_tag, "field 'mBtnSaveTag'");
    target.mBtnSaveTag = view;
    view = finder.findRequiredView(source, R.id.picture_surface, "field 'mTextureView'");
    // The cast gives the activity a TextureView, whose surface callbacks and getBitmap capture it
    // relies on.
    target.mTextureView = finder.castView(view, R.id.picture_surface, "field 'mTextureView'");
    view = finder.findRequiredView(source, R.id.iv_btn_save, "field 'mIvSaveBtn' and method 'onClick'");
    target.mIvSaveBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_btn_photo, "field 'mIvPhotoBtn' and method 'onClick'");
    target.mIvPhotoBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.lateral_shoot_tips, "field 'mLateralShootTips' and method 'onClick'");
    target.mLateralShootTips = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the field references are nulled; the listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.mMainLayout = null;
    target.mBtnBack = null;
    target.mBtnFlash = null;
    target.mBtnPhoto = null;
    target.mBtnTake = null;
    target.mBtnSave = null;
    target.mBtnSaveTag = null;
    target.mTextureView = null;
    target.mIvSaveBtn = null;
    target.mIvPhotoBtn = null;
    target.mLateralShootTips = null;
  }
}
