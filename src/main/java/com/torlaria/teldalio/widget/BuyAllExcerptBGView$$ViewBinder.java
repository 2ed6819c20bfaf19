/*
 * Binds the four required child views of a BuyAllExcerptBGView into its fields, checking each id
 * and casting each view to its field's type, and nulls them again on unbind. No click listeners
 * are set here.
 */
package com.torlaria.teldalio.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlaria.teldalio.R;

public class BuyAllExcerptBGView$$ViewBinder<T extends BuyAllExcerptBGView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.buy_card_radish, "field 'mBuyPrice'");
    target.mBuyPrice = finder.castView(view, R.id.buy_card_radish, "field 'mBuyPrice'");
    view = finder.findRequiredView(source, R.id.buy_all_background, "field 'mBackground'");
    target.mBackground = finder.castView(view, R.id.buy_all_background, "field 'mBackground'");
    view = finder.findRequiredView(source, R.id.buy_lb_color, "field 'mBuyLbColor'");
    target.mBuyLbColor = finder.castView(view, R.id.buy_lb_color, "field 'mBuyLbColor'");
    view = finder.findRequiredView(source, R.id.buy_all_fixed_text, "field 'mFixedText'");
    target.mFixedText = finder.castView(view, R.id.buy_all_fixed_text, "field 'mFixedText'");
  }

  @Override
  public void unbind(T target) {
    // All four fields are cleared, so the view must not touch them after unbind.
    target.mBuyPrice = null;
    target.mBackground = null;
    target.mBuyLbColor = null;
    target.mFixedText = null;
  }
}
