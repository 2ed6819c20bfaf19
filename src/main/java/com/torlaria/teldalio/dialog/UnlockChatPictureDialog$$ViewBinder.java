/*
 * Binds the chat-picture unlock dialog's container to its field through ButterKnife's Finder and
 * routes clicks on its unlock and close buttons to the dialog's onClick. Only the container is
 * stored, so unbind clears just that one field.
 */
package com.torlaria.teldalio.dialog;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class UnlockChatPictureDialog$$ViewBinder<T extends UnlockChatPictureDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_unlock_chat_picture_container, "field 'mDialogContainer'");
    target.mDialogContainer = finder.castView(view, R.id.dialog_unlock_chat_picture_container, "field 'mDialogContainer'");
    view = finder.findRequiredView(source, R.id.dialog_unlock_chat_picture_btn_unlock, "method 'onClick'");
    // Both buttons get a listener that forwards to the same onClick, which separates them by view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_unlock_chat_picture_btn_close, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mDialogContainer = null;
  }
}
