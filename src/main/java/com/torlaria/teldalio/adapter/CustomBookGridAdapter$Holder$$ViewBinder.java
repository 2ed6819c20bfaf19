/*
 * Binds the book grid holder's view fields and two click handlers. It finds each view by resource
 * id inside the source view and casts it to the field's type. bind fills every field and must run
 * before the holder reads any of them. unbind clears the same fields.
 */
package com.torlaria.teldalio.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class CustomBookGridAdapter$Holder$$ViewBinder<T extends CustomBookGridAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field, so a failed lookup reports which binding is missing.
    view = finder.findRequiredView(source, R.id.item_custom_book_cover, "field 'mBookCover'");
    target.mBookCover = finder.castView(view, R.id.item_custom_book_cover, "field 'mBookCover'");
    view = finder.findRequiredView(source, R.id.item_custom_book_name, "field 'mBookName'");
    target.mBookName = finder.castView(view, R.id.item_custom_book_name, "field 'mBookName'");
    view = finder.findRequiredView(source, R.id.item_custom_book_author, "field 'mBookAuthor'");
    target.mBookAuthor = finder.castView(view, R.id.item_custom_book_author, "field 'mBookAuthor'");
    view = finder.findRequiredView(source, R.id.item_custom_book_number, "field 'mBookNumber'");
    target.mBookNumber = finder.castView(view, R.id.item_custom_book_number, "field 'mBookNumber'");
    // One view backs both the mBookDelete field and the onDelete handler, so the description names
    // both. The listener goes on the looked-up view.
    view = finder.findRequiredView(source, R.id.item_custom_book_delete, "field 'mBookDelete' and method 'onDelete'");
    target.mBookDelete = finder.castView(view, R.id.item_custom_book_delete, "field 'mBookDelete'");
    // A debouncing listener collapses rapid repeated taps before it forwards to target.onDelete.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDelete();
      }
    });
    view = finder.findRequiredView(source, R.id.item_custom_book_share, "field 'mBookShare' and method 'onShare'");
    target.mBookShare = finder.castView(view, R.id.item_custom_book_share, "field 'mBookShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onShare();
      }
    });
    // mBookShadow and mBookContainer are declared as plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.book_shadow, "field 'mBookShadow'");
    target.mBookShadow = view;
    target.mBookContainer = finder.findRequiredView(source, R.id.item_custom_book_container, "field 'mBookContainer'");
    view = finder.findRequiredView(source, R.id.book_tab_type, "field 'mTabTag'");
    target.mTabTag = finder.castView(view, R.id.book_tab_type, "field 'mTabTag'");
  }

  /**
   * Nulls every field that bind assigned, so the holder no longer refers to those views. Listeners
   * set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mBookCover = null;
    target.mBookName = null;
    target.mBookAuthor = null;
    target.mBookNumber = null;
    target.mBookDelete = null;
    target.mBookShare = null;
    target.mBookShadow = null;
    target.mBookContainer = null;
    target.mTabTag = null;
  }
}
