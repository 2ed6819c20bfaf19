/*
 * Binds the three views of a card-button item to a holder's fields. bind finds each id in the
 * source, casts the button to CheckBox and the new-card marker to ImageView, and stores them on
 * the target. unbind nulls the same three fields.
 */
package com.torlaria.teldalio.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.torlaria.teldalio.R;

public class WriteBottomCardButtonAdapter$CardButtonHolder$$ViewBinder<T extends WriteBottomCardButtonAdapter.CardButtonHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView is used for every id, so a layout missing any of them fails here instead of
    // leaving a field null.
    view = finder.findRequiredView(source, R.id.write_bottom_card_button_image, "field 'mButton'");
    target.mButton = (CheckBox) finder.castView(view, R.id.write_bottom_card_button_image, "field 'mButton'");
    view = finder.findRequiredView(source, R.id.write_bottom_card_button_new, "field 'mNewCard'");
    target.mNewCard = (ImageView) finder.castView(view, R.id.write_bottom_card_button_new, "field 'mNewCard'");
    view = finder.findRequiredView(source, R.id.write_bottom_card_like_tag, "field 'mLikeTag'");
    // The like tag is kept as a plain View, so no cast step is needed.
    target.mLikeTag = view;
  }

  @Override public void unbind(T target) {
    target.mButton = null;
    target.mNewCard = null;
    target.mLikeTag = null;
  }
}
