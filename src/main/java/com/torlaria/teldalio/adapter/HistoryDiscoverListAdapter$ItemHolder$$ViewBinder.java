/*
 * Looks up the icon and content views of a history discover row by id, casts them and assigns them
 * to the ItemHolder's fields. unbind later clears both fields.
 */
package com.torlaria.teldalio.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torlaria.teldalio.R;

public class HistoryDiscoverListAdapter$ItemHolder$$ViewBinder<T extends HistoryDiscoverListAdapter.ItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_history_discover_icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.item_history_discover_icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.item_history_discover_content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.item_history_discover_content, "field 'mContent'");
  }

  /**
   * Clearing both fields stops the holder from referring to detached views after unbind.
   */
  @Override public void unbind(T target) {
    target.mIcon = null;
    target.mContent = null;
  }
}
