/*
 * Finds the two required child views of a card type row by id, casts them to CheckBox and
 * ImageView, and stores them in the holder's mButton and mNewType. unbind sets both fields to null
 * so the holder no longer references the views.
 */
package com.torlaria.teldalio.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.torlaria.teldalio.R;

public class WriteBottomCardTypeAdapter$CardTypeHolder$$ViewBinder<T extends WriteBottomCardTypeAdapter.CardTypeHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this field description if the layout has no view with that id,
    // so a layout mismatch shows up when the row is bound.
    view = finder.findRequiredView(source, R.id.write_bottom_card_type_image, "field 'mButton'");
    target.mButton = finder.<CheckBox>castView(view, R.id.write_bottom_card_type_image, "field 'mButton'");
    view = finder.findRequiredView(source, R.id.write_bottom_card_type_new, "field 'mNewType'");
    target.mNewType = finder.<ImageView>castView(view, R.id.write_bottom_card_type_new, "field 'mNewType'");
  }

  @Override public void unbind(T target) {
    target.mButton = null;
    target.mNewType = null;
  }
}
