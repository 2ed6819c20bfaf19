/*
 * Fills the four view fields of a DiscoverGalleryAdapter.Holder from an item view. bind looks up
 * each id as a required view, casting the icon and name views to their field types. unbind sets
 * all four fields back to null. ButterKnife.bind, called in the holder's constructor, is what runs
 * this binder.
 */
package com.torlaria.teldalio.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torlaria.teldalio.R;

public class DiscoverGalleryAdapter$Holder$$ViewBinder<T extends com.torlaria.teldalio.adapter.DiscoverGalleryAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.discover_gallery_item_container, "field 'view'");
    target.view = view;
    view = finder.findRequiredView(source, R.id.id_index_gallery_item_image, "field 'mItemIcon'");
    target.mItemIcon = finder.castView(view, R.id.id_index_gallery_item_image, "field 'mItemIcon'");
    view = finder.findRequiredView(source, R.id.id_index_gallery_item_text, "field 'mItemName'");
    target.mItemName = finder.castView(view, R.id.id_index_gallery_item_text, "field 'mItemName'");
    view = finder.findRequiredView(source, R.id.item_gallery_privacy_symbol, "field 'privacySymbol'");
    target.privacySymbol = view;
  }

  @Override public void unbind(T target) {
    target.view = null;
    target.mItemIcon = null;
    target.mItemName = null;
    target.privacySymbol = null;
  }
}
