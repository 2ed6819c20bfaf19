/*
 * Connects CardFooterView's two annotated fields to views found in the inflated footer, and clears
 * them again on unbind.
 */
package com.torlaria.teldalio.widget.card;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlaria.teldalio.R;

public class CardFooterView$$ViewBinder<T extends com.torlaria.teldalio.widget.card.CardFooterView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails with an error naming the field if the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.card_footer_top_divider, "field 'mTopDivide'");
    target.mTopDivide = view;
    view = finder.findRequiredView(source, R.id.card_footer_font_dictum, "field 'mFontDectum'");
    target.mFontDectum = finder.castView(view, R.id.card_footer_font_dictum, "field 'mFontDectum'");
  }

  @Override public void unbind(T target) {
    // Clearing the fields drops the view references held by the footer.
    target.mTopDivide = null;
    target.mFontDectum = null;
  }
}
