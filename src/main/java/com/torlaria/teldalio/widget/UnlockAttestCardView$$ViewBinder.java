/*
 * Wires the attest card's inflated views into its four fields and sends clicks on the close and
 * unlock buttons to the card's onClick. Every lookup is required, so bind expects the layout to be
 * inflated into source already, and unbind nulls the same four fields.
 */
package com.torlaria.teldalio.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class UnlockAttestCardView$$ViewBinder<T extends UnlockAttestCardView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_unlock_card_close, "field 'mBtnClose' and method 'onClick'");
    target.mBtnClose = view;
    // The debouncing listener ignores further clicks until the main thread re-enables clicks, so a
    // rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_unlock_btn_unlock, "field 'mBtnUnlock' and method 'onClick'");
    target.mBtnUnlock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // castView casts the found view to the field's type, ImageView or ProgressBar, and fails with
    // the description if the layout holds another view class there.
    target.mCardImage = finder.castView((View) finder.findRequiredView(source, R.id.unlock_card_image, "field 'mCardImage'"), R.id.unlock_card_image, "field 'mCardImage'");
    target.mProgressBar = finder.castView((View) finder.findRequiredView(source, R.id.unlock_card_progressbar, "field 'mProgressBar'"), R.id.unlock_card_progressbar, "field 'mProgressBar'");
  }

  @Override public void unbind(T target) {
    target.mBtnClose = null;
    target.mBtnUnlock = null;
    target.mCardImage = null;
    target.mProgressBar = null;
  }
}
