/*
 * Binds DeleteRemindDialog's two buttons as plain View fields. Both forward debounced taps to
 * onClick, and unbind clears both fields.
 */
package com.torlaria.teldalio.dialog;

import android.view.View;

import com.torlaria.teldalio.R;

public class DeleteRemindDialog$$ViewBinder<T extends com.torlaria.teldalio.dialog.DeleteRemindDialog> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_no_tip, "field 'mBtnNotTip' and method 'onClick'");
    // The field is typed View, so no castView step is needed.
    target.mBtnNotTip = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.dialog_confirm, "field 'mBtnConfirm' and method 'onClick'");
    target.mBtnConfirm = view;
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
    target.mBtnNotTip = null;
    target.mBtnConfirm = null;
  }
}
