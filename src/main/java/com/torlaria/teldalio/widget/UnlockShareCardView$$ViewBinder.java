/*
 * Binds the share-unlock view's container, close and unlock views to its fields, and sends clicks
 * on the close and unlock views to the target's onClick through debouncing listeners. unbind only
 * nulls the three fields; the listeners set in bind stay attached to the views.
 */
package com.torlaria.teldalio.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class UnlockShareCardView$$ViewBinder<T extends UnlockShareCardView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The container is cast to match its ViewGroup field, while the two buttons are plain Views
    // and need no cast.
    target.mDialogContainer = finder.castView(finder.findRequiredView(source, R.id.dialog_unlock_share_card_container, "field 'mDialogContainer'"), R.id.dialog_unlock_share_card_container, "field 'mDialogContainer'");
    view = finder.findRequiredView(source, R.id.dialog_unlock_share_card_close, "field 'mBtnClose' and method 'onClick'");
    target.mBtnClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_unlock_share_card_btn_unlock, "field 'mBtnUnlock' and method 'onClick'");
    target.mBtnUnlock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mDialogContainer = null;
    target.mBtnClose = null;
    target.mBtnUnlock = null;
  }
}
