/*
 * Binds ConsumeTeldalioDialog's container, consume text, wallet text and progress bar into the
 * target's fields. The close and confirm buttons are left unstored and given debouncing listeners.
 * Both listeners forward to the target's onClick, which separates them by view id.
 */
package com.torlaria.teldalio.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class ConsumeTeldalioDialog$$ViewBinder<T extends com.torlaria.teldalio.dialog.ConsumeTeldalioDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails binding with the quoted description if the id is missing from source.
    view = finder.findRequiredView(source, R.id.dialog_consume_teldalio_container, "field 'mDialogContainer'");
    target.mDialogContainer = finder.castView(view, R.id.dialog_consume_teldalio_container, "field 'mDialogContainer'");
    view = finder.findRequiredView(source, R.id.dialog_consume_teldalio_consume, "field 'mConsumeText'");
    target.mConsumeText = finder.castView(view, R.id.dialog_consume_teldalio_consume, "field 'mConsumeText'");
    view = finder.findRequiredView(source, R.id.dialog_consume_teldalio_wallet, "field 'mWalletText'");
    target.mWalletText = finder.castView(view, R.id.dialog_consume_teldalio_wallet, "field 'mWalletText'");
    view = finder.findRequiredView(source, R.id.dialog_consume_teldalio_progressbar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.dialog_consume_teldalio_progressbar, "field 'mProgressBar'");
    // The close button is bound only for its click; the target never holds a reference to it.
    view = finder.findRequiredView(source, R.id.dialog_consume_teldalio_btn_close, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(
            p0
          );
        }
      });
    // Confirm clicks reach the same onClick as close, with the clicked view passed through.
    view = finder.findRequiredView(source, R.id.dialog_consume_teldalio_btn_confirm, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(
            p0
          );
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the four fields are cleared; the button listeners stay set.
    target.mDialogContainer = null;
    target.mConsumeText = null;
    target.mWalletText = null;
    target.mProgressBar = null;
  }
}
