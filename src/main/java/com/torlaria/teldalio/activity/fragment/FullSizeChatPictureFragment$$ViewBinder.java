/*
 * Wires the chat picture fragment's views. bind looks up each view by id in source and stores the
 * container, save button, large image view and progress bar on the target. It routes clicks from
 * the save button, the image and the outer image container to the target's single onClick through
 * debouncing listeners. unbind clears the four stored fields, but the click listeners stay set on
 * the views.
 */
package com.torlaria.teldalio.activity.fragment;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;
import com.shizhefei.view.largeimage.LargeImageView;

public class FullSizeChatPictureFragment$$ViewBinder<T extends FullSizeChatPictureFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.full_chat_image_container, "field 'mContainer'");
    target.mContainer = view;
    view = finder.findRequiredView(source, R.id.full_size_image_save, "field 'mBtnSave' and method 'onClick'");
    target.mBtnSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.full_chat_image, "field 'mPhotoView' and method 'onClick'");
    // castView checks that the found view has the field's type, and the description string names
    // the field if it does not.
    target.mPhotoView = finder.<LargeImageView>castView(view, R.id.full_chat_image, "field 'mPhotoView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.full_chat_progress, "field 'mProgressBar'");
    target.mProgressBar = finder.<ProgressBar>castView(view, R.id.full_chat_progress, "field 'mProgressBar'");
    // image_container is bound only for its click, so no field is set for it and unbind has
    // nothing to clear.
    view = finder.findRequiredView(source, R.id.image_container, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mContainer = null;
    target.mBtnSave = null;
    target.mPhotoView = null;
    target.mProgressBar = null;
  }
}
