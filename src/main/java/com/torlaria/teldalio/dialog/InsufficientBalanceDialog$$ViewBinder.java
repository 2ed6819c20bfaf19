/*
 * Looks up the insufficient-balance dialog's container in the source and stores it in the target's
 * field. It also sends clicks on the close and confirm buttons to the target's single onClick.
 * findRequiredView fails if an id is absent, and the quoted text names the field or method in that
 * error.
 */
package com.torlaria.teldalio.dialog;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class InsufficientBalanceDialog$$ViewBinder<T extends InsufficientBalanceDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_insufficient_container, "field 'mDialogContainer'");
    target.mDialogContainer = finder.castView(view, R.id.dialog_insufficient_container, "field 'mDialogContainer'");
    view = finder.findRequiredView(source, R.id.dialog_insufficient_btn_close, "method 'onClick'");
    // Butter Knife's debouncing listener drops rapid repeat taps, so one burst of taps gives one
    // onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Confirm shares the same onClick as close, and the target tells them apart by view id.
    view = finder.findRequiredView(source, R.id.dialog_insufficient_btn_confirm, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the container field is cleared here; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mDialogContainer = null;
  }
}
