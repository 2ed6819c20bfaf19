/*
 * Binds PostscriptDialog's cancel button, confirm button and text field by id through
 * ButterKnife's Finder, and sends both buttons' clicks to the target's onClick. unbind clears the
 * three fields again.
 */
package com.torlaria.teldalio.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class PostscriptDialog$$ViewBinder<T extends PostscriptDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_join_community_cancel, "field 'mBtnCancel' and method 'onClick'");
    // mBtnCancel is declared as a plain View, so no cast is needed.
    target.mBtnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_join_community_confirm, "field 'mBtnConfirm' and method 'onClick'");
    target.mBtnConfirm = finder.castView(view, R.id.dialog_join_community_confirm, "field 'mBtnConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The text field gets no click handler; its text is read only when confirm is pressed.
    view = finder.findRequiredView(source, R.id.dialog_join_community_edit, "field 'mEditContent'");
    target.mEditContent = finder.castView(view, R.id.dialog_join_community_edit, "field 'mEditContent'");
  }

  @Override public void unbind(T target) {
    target.mBtnCancel = null;
    target.mBtnConfirm = null;
    target.mEditContent = null;
  }
}
