/*
 * Fills ConsumeGuideItem's @Bind fields from a view hierarchy and clears them again. bind looks up
 * each id in source with findRequiredView, which fails if the layout lacks the view. Where the
 * field type is narrower than View, castView casts the result. unbind sets all nine fields back to
 * null, so nothing in the target holds on to the views afterwards.
 */
package com.torlaria.teldalio.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlaria.teldalio.R;

/**
 * Generated class from Butter Knife.
 */
@SuppressWarnings("ALL")
public class ConsumeGuideItem$$ViewBinder<T extends com.torlaria.teldalio.widget.ConsumeGuideItem> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the target field, for use in the error message when the id is
    // missing.
    view = finder.findRequiredView(source, R.id.widget_consume_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.widget_consume_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.activity_consume_buy_evernote_container, "field 'mBuyEverContainer'");
    // The container fields are declared as plain View, so no cast is needed.
    target.mBuyEverContainer = view;
    view = finder.findRequiredView(source, R.id.widget_consume_btn_unlock, "field 'mBtnUnlock'");
    target.mBtnUnlock = finder.castView(view, R.id.widget_consume_btn_unlock, "field 'mBtnUnlock'");
    view = finder.findRequiredView(source, R.id.buy_card_radish, "field 'mBuyPrice'");
    target.mBuyPrice = finder.castView(view, R.id.buy_card_radish, "field 'mBuyPrice'");
    view = finder.findRequiredView(source, R.id.widget_consume_text, "field 'mBtnBuy'");
    target.mBtnBuy = finder.castView(view, R.id.widget_consume_text, "field 'mBtnBuy'");
    view = finder.findRequiredView(source, R.id.widget_consume_btn_buy, "field 'mIVBuy'");
    target.mIVBuy = finder.castView(view, R.id.widget_consume_btn_buy, "field 'mIVBuy'");
    view = finder.findRequiredView(source, R.id.activity_consume_buy_identify_container, "field 'mBuyContainer'");
    target.mBuyContainer = view;
    view = finder.findRequiredView(source, R.id.activity_consume_buy_export_tips, "field 'mExportTips'");
    target.mExportTips = view;
    view = finder.findRequiredView(source, R.id.activity_consume_divider, "field 'mDivider'");
    target.mDivider = view;
  }

  @Override
  public void unbind(T target) {
    // Each field assigned in bind is cleared here, in the same order.
    target.mTitle = null;
    target.mBuyEverContainer = null;
    target.mBtnUnlock = null;
    target.mBuyPrice = null;
    target.mBtnBuy = null;
    target.mIVBuy = null;
    target.mBuyContainer = null;
    target.mExportTips = null;
    target.mDivider = null;
  }
}
