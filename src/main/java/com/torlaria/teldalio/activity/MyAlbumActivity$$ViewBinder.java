/*
 * Binds the album picker's required views into the target activity's fields and routes taps on the
 * back and finish buttons to the target's single onClick through debounced listeners. unbind sets
 * the same five fields back to null, so the activity stops holding view references after it is
 * released.
 */
package com.torlaria.teldalio.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.widget.ChooseFolderBottomView;
import com.torlaria.teldalio.widget.LoadProgressBar;

public class MyAlbumActivity$$ViewBinder<T extends MyAlbumActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both buttons go to the same onClick method, which tells them apart by view id, so the ids
    // used here must match the cases there.
    view = finder.findRequiredView(source, R.id.choose_picture_btn_back, "field 'mBtnClose' and method 'onClick'");
    target.mBtnClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.choose_picture_btn_finish, "field 'mBtnFinish' and method 'onClick'");
    target.mBtnFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // castView returns the found view typed as the field's declared type, here a RecyclerView, the
    // progress bar and the folder bottom view.
    target.mImageGrid = finder.castView((View) finder.findRequiredView(source, R.id.choose_picture_image_grid, "field 'mImageGrid'"), R.id.choose_picture_image_grid, "field 'mImageGrid'");
    target.mProgressBar = finder.castView((View) finder.findRequiredView(source, R.id.choose_picture_progressbar, "field 'mProgressBar'"), R.id.choose_picture_progressbar, "field 'mProgressBar'");
    target.mBottomView = finder.castView((View) finder.findRequiredView(source, R.id.choose_picture_bottom, "field 'mBottomView'"), R.id.choose_picture_bottom, "field 'mBottomView'");
  }

  @Override
  public void unbind(T target) {
    target.mBtnClose = null;
    target.mBtnFinish = null;
    target.mImageGrid = null;
    target.mProgressBar = null;
    target.mBottomView = null;
  }
}
