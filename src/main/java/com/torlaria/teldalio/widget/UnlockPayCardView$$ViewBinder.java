/*
 * Binds the views of an UnlockPayCardView's layout to its fields and routes clicks on three views
 * to its onClick, then clears those fields again on unbind. bind looks each view up by id in the
 * source, failing with the quoted description if a required view is missing, and casts it to the
 * field's type where the field is not a plain View. unbind only nulls the seven fields and leaves
 * the click listeners attached to the views.
 */
package com.torlaria.teldalio.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class UnlockPayCardView$$ViewBinder<T extends UnlockPayCardView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_pay_card_close, "field 'mBtnClose' and method 'onClick'");
    target.mBtnClose = view;
    // The debouncing listener forwards each click to the target's single onClick, which tells the
    // views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mCardImage = finder.castView(finder.findRequiredView(source, R.id.dialog_apy_card_image, "field 'mCardImage'"), R.id.dialog_apy_card_image, "field 'mCardImage'");
    target.mProgressBar = finder.castView(finder.findRequiredView(source, R.id.dialog_pay_card_progressbar, "field 'mProgressBar'"), R.id.dialog_pay_card_progressbar, "field 'mProgressBar'");
    target.mNetwrokProgressBar = finder.castView(finder.findRequiredView(source, R.id.dialog_pay_card_network_progressbar, "field 'mNetwrokProgressBar'"), R.id.dialog_pay_card_network_progressbar, "field 'mNetwrokProgressBar'");
    target.mBottomContainer = finder.findRequiredView(source, R.id.dialog_bottom_tips_container, "field 'mBottomContainer'");
    target.mBalance = finder.castView(finder.findRequiredView(source, R.id.dialog_pay_card_balance, "field 'mBalance'"), R.id.dialog_pay_card_balance, "field 'mBalance'");
    view = finder.findRequiredView(source, R.id.buy_card, "field 'mBtnBuyCard' and method 'onClick'");
    target.mBtnBuyCard = finder.castView(view, R.id.buy_card, "field 'mBtnBuyCard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view gets a click listener but no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.dialog_pay_card_buy_radish, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mBtnClose = null;
    target.mCardImage = null;
    target.mProgressBar = null;
    target.mNetwrokProgressBar = null;
    target.mBottomContainer = null;
    target.mBalance = null;
    target.mBtnBuyCard = null;
  }
}
