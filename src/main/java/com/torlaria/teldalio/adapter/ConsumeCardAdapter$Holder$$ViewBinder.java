/*
 * Binds the card image and buy button of a ConsumeCardAdapter.Holder from the given source. Clicks
 * on the buy button reach the holder's onBuy through a debouncing listener. unbind nulls both
 * fields again.
 */
package com.torlaria.teldalio.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class ConsumeCardAdapter$Holder$$ViewBinder<T extends ConsumeCardAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_consume_card_image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.item_consume_card_image, "field 'mImage'");
    // One view serves as both the mBtnCard field and the click target, so disabling the button in
    // the holder also stops onBuy from firing.
    view = finder.findRequiredView(source, R.id.item_consume_card_btn_buy, "field 'mBtnCard' and method 'onBuy'");
    target.mBtnCard = finder.castView(view, R.id.item_consume_card_btn_buy, "field 'mBtnCard'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBuy();
        }
      });
  }

  @Override public void unbind(T target) {
    target.mImage = null;
    target.mBtnCard = null;
  }
}
