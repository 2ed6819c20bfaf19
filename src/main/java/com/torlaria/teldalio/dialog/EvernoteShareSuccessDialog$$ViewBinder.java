/*
 * Binds only the success dialog's close button, whose debounced tap calls close(). There are no
 * fields, so unbind is empty.
 */
package com.torlaria.teldalio.dialog;

import android.view.View;

import com.torlaria.teldalio.R;

public class EvernoteShareSuccessDialog$$ViewBinder<T extends com.torlaria.teldalio.dialog.EvernoteShareSuccessDialog> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_evernote_success_btn_close, "method 'close'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View view) {
          target.close();
        }
      });
  }

  @Override
  public void unbind(T target) {
  }
}
