/*
 * Wires DetectionPictureDialog: it stores the container in a field and routes the close and
 * confirm buttons through a debouncing listener to onClick. unbind clears only the container
 * field.
 */
package com.torlaria.teldalio.dialog;

import android.view.View;

import com.torlaria.teldalio.R;

public class DetectionPictureDialog$$ViewBinder<T extends com.torlaria.teldalio.dialog.DetectionPictureDialog> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_detection_picture_container, "field 'mDialogContainer'");
    target.mDialogContainer = finder.castView(view, R.id.dialog_detection_picture_container, "field 'mDialogContainer'");
    // The close and confirm buttons have no fields; they are looked up only to receive the
    // listener.
    view = finder.findRequiredView(source, R.id.dialog_detection_picture_btn_close, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.dialog_detection_picture_btn_confirm, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View view) {
          target.onClick(view);
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.mDialogContainer = null;
  }
}
