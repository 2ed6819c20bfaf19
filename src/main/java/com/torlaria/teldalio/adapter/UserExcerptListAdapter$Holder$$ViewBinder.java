/*
 * Fills the four view fields of an excerpt row holder. bind looks each view up by resource id in
 * the given source, casts it to the field's type and assigns it. unbind clears the same four
 * fields so the holder no longer keeps those views.
 */
package com.torlaria.teldalio.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torlaria.teldalio.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class UserExcerptListAdapter$Holder$$ViewBinder<T extends com.torlaria.teldalio.adapter.UserExcerptListAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The quoted field name is only used in Butter Knife's error text when the id cannot be found
    // in the source.
    view = finder.findRequiredView(source, R.id.item_small_excerpt_card, "field 'mCardView'");
    target.mCardView = finder.castView(view, R.id.item_small_excerpt_card, "field 'mCardView'");
    view = finder.findRequiredView(source, R.id.item_excerpt_draft_container, "field 'mResendContainer'");
    target.mResendContainer = finder.castView(view, R.id.item_excerpt_draft_container, "field 'mResendContainer'");
    view = finder.findRequiredView(source, R.id.item_excerpt_draft_edit_icon, "field 'mBtnResend'");
    target.mBtnResend = finder.castView(view, R.id.item_excerpt_draft_edit_icon, "field 'mBtnResend'");
    view = finder.findRequiredView(source, R.id.item_excerpt_draft_progress, "field 'mResendProgressBar'");
    target.mResendProgressBar = finder.castView(view, R.id.item_excerpt_draft_progress, "field 'mResendProgressBar'");
  }

  @Override public void unbind(T target) {
    target.mCardView = null;
    target.mResendContainer = null;
    target.mBtnResend = null;
    target.mResendProgressBar = null;
  }
}
