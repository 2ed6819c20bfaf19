/*
 * Connects the fields of a ShareExcerptsView to its child views by id: bind looks up each required
 * view through the finder and casts the two text fields to TextView, and unbind sets every field
 * back to null so the target stops holding the views.
 */
package com.torlaria.teldalio.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlaria.teldalio.R;

public class ShareExcerptsView$$ViewBinder<T extends ShareExcerptsView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The last argument names the field and only serves to describe a failed lookup; the three
    // plain View fields are assigned without a cast.
    view = finder.findRequiredView(source, R.id.share_excerpt_contaienr, "field 'mShareContainer'");
    target.mShareContainer = view;
    view = finder.findRequiredView(source, R.id.excerpt_sort_container, "field 'mSortContainer'");
    target.mSortContainer = view;
    view = finder.findRequiredView(source, R.id.share_text_content, "field 'mShareTextContent'");
    target.mShareTextContent = finder.castView(view, R.id.share_text_content, "field 'mShareTextContent'");
    view = finder.findRequiredView(source, R.id.sort_text_content, "field 'mSortTextContent'");
    target.mSortTextContent = finder.castView(view, R.id.sort_text_content, "field 'mSortTextContent'");
    view = finder.findRequiredView(source, R.id.view_share_divide, "field 'mShareDivide'");
    target.mShareDivide = view;
  }

  /**
   * Clears the same five fields that bind sets, so after unbind none of them points at a view.
   */
  @Override public void unbind(T target) {
    target.mShareContainer = null;
    target.mSortContainer = null;
    target.mShareTextContent = null;
    target.mSortTextContent = null;
    target.mShareDivide = null;
  }
}
