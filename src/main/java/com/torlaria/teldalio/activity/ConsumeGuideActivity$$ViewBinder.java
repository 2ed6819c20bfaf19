/*
 * Binds the guide screen's views. bind looks up each required view in source by id, casts it where
 * the field needs a narrower type and stores it on the target. It also attaches debounced click
 * handlers to the reload and back buttons, which forward to the target's onClick. unbind clears
 * the stored fields afterwards.
 */
package com.torlaria.teldalio.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class ConsumeGuideActivity$$ViewBinder<T extends ConsumeGuideActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is missing from the layout, so
    // every bound view must exist in it.
    view = finder.findRequiredView(source, R.id.activity_consume_main_container, "field 'mMainContainer'");
    target.mMainContainer = finder.castView(view, R.id.activity_consume_main_container, "field 'mMainContainer'");
    view = finder.findRequiredView(source, R.id.activity_consume_card_list_container, "field 'mCardListContainer'");
    target.mCardListContainer = finder.castView(view, R.id.activity_consume_card_list_container, "field 'mCardListContainer'");
    view = finder.findRequiredView(source, R.id.activity_consume_item_list_container, "field 'mItemListContainer'");
    target.mItemListContainer = finder.castView(view, R.id.activity_consume_item_list_container, "field 'mItemListContainer'");
    view = finder.findRequiredView(source, R.id.activity_consume_card_list, "field 'mCardList'");
    target.mCardList = finder.castView(view, R.id.activity_consume_card_list, "field 'mCardList'");
    view = finder.findRequiredView(source, R.id.activity_consume_btn_reload, "field 'mBtnReload' and method 'onClick'");
    // Stored without a cast because the field is a plain View.
    target.mBtnReload = view;
    // The debounced listener forwards clicks to onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_consume_buy_all_card_container, "field 'mBuyAllView'");
    target.mBuyAllView = finder.castView(view, R.id.activity_consume_buy_all_card_container, "field 'mBuyAllView'");
    view = finder.findRequiredView(source, R.id.activity_consume_progressbar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.activity_consume_progressbar, "field 'mProgressBar'");
    // The back button is not kept in a field; only its click handler is attached.
    view = finder.findRequiredView(source, R.id.activity_consume_btn_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears each stored view field. The back button has no field to clear, and listeners already
   * set on the views are left in place.
   */
  @Override public void unbind(T target) {
    target.mMainContainer = null;
    target.mCardListContainer = null;
    target.mItemListContainer = null;
    target.mCardList = null;
    target.mBtnReload = null;
    target.mBuyAllView = null;
    target.mProgressBar = null;
  }
}
