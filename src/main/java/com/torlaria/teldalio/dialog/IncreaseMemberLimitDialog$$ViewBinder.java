/*
 * Binds the member-limit dialog's container field and attaches debouncing click listeners to its
 * close and attest views. Both listeners forward to the dialog's onClick, which tells them apart
 * by view id. unbind clears only the container field, since the two buttons are not stored.
 */
package com.torlaria.teldalio.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class IncreaseMemberLimitDialog$$ViewBinder<T extends IncreaseMemberLimitDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_increase_member_limit_container, "field 'mDialogContainer'");
    target.mDialogContainer = finder.castView(view, R.id.dialog_increase_member_limit_container, "field 'mDialogContainer'");
    // Only the click is bound here, so the view is neither cast nor stored.
    view = finder.findRequiredView(source, R.id.dialog_increase_member_limit_close, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_increase_member_limit_attest, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mDialogContainer = null;
  }
}
