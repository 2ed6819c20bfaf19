/*
 * Binds the share-tips dialog's container and progress bar fields. It also attaches debouncing
 * click listeners to the save, share, share-tips and close buttons, each forwarding to the
 * dialog's onClick, which tells them apart by view id. The four buttons are not stored as fields;
 * only their clicks are bound. unbind clears just the two stored fields.
 */
package com.torlaria.teldalio.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class ExcerptShareTipsDialog$$ViewBinder<T extends ExcerptShareTipsDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_share_tips_container, "field 'mDialogContainer'");
    target.mDialogContainer = finder.castView(view, R.id.dialog_share_tips_container, "field 'mDialogContainer'");
    view = finder.findRequiredView(source, R.id.dialog_share_excerpt_progressbar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.dialog_share_excerpt_progressbar, "field 'mProgressBar'");
    // Only the click is bound for this button, so the found view is neither cast nor stored.
    view = finder.findRequiredView(source, R.id.dialog_share_tips_save_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_share_tips_share_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_share_tips_share_tips_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_share_tips_btn_close, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the two field references are cleared here; the buttons' listeners are left in place.
   */
  @Override public void unbind(T target) {
    target.mDialogContainer = null;
    target.mProgressBar = null;
  }
}
