/*
 * Fills a ReadGalleryAdapter holder's two bound fields from a row view by id, casting the image
 * view to the field's type. unbind sets both back to null. ButterKnife's findRequiredView throws
 * when an id is missing from the layout.
 */
package com.torlaria.teldalio.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torlaria.teldalio.R;

public class ReadGalleryAdapter$Holder$$ViewBinder<T extends ReadGalleryAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_book_container, "field 'mBookContaienr'");
    target.mBookContaienr = view;
    view = finder.findRequiredView(source, R.id.id_index_gallery_item_image, "field 'mImg'");
    target.mImg = finder.castView(view, R.id.id_index_gallery_item_image, "field 'mImg'");
  }

  @Override public void unbind(T target) {
    target.mBookContaienr = null;
    target.mImg = null;
  }
}
