/*
 * Routes EvernoteShareFailureDialog's three views through debouncing listeners. The close button
 * calls close(), while the retry button and the failure text both call reshare(). No fields are
 * bound, so unbind has nothing to clear.
 */
package com.torlaria.teldalio.dialog;

import android.view.View;

import com.torlaria.teldalio.R;

public class EvernoteShareFailureDialog$$ViewBinder<T extends com.torlaria.teldalio.dialog.EvernoteShareFailureDialog> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_evernote_failure_btn_close, "method 'close'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View view) {
          target.close();
        }
      });
    view = finder.findRequiredView(source, R.id.dialog_evernote_failure_btn_again, "method 'reshare'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View view) {
          target.reshare();
        }
      });
    // Tapping the failure text retries, just as the retry button does.
    view = finder.findRequiredView(source, R.id.dialog_evernote_failure_text, "method 'reshare'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View view) {
          target.reshare();
        }
      });
  }

  @Override
  public void unbind(T target) {
  }
}
