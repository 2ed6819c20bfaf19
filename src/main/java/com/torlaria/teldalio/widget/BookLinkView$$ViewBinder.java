/*
 * Wires child views of an inflated BookLinkView layout into the view's fields and hooks its two
 * clickable children to its onClick, then clears those fields on unbind. Each id is looked up with
 * findRequiredView, so a layout missing any of them fails at bind time instead of leaving a null
 * field, and castView converts each found view to its field's type.
 */
package com.torlaria.teldalio.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class BookLinkView$$ViewBinder<T extends BookLinkView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The container field is a plain View, so no cast is needed before assigning it.
    view = finder.findRequiredView(source, R.id.rlt_book_link, "field 'container' and method 'onClick'");
    target.container = view;
    // The debouncing listener filters rapid repeat clicks before forwarding to target.onClick,
    // which tells the two views apart by their ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.book_link_cover, "field 'mCover'");
    target.mCover = finder.castView(view, R.id.book_link_cover, "field 'mCover'");
    view = finder.findRequiredView(source, R.id.book_link_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.book_link_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.book_link_author, "field 'mAuthor'");
    target.mAuthor = finder.castView(view, R.id.book_link_author, "field 'mAuthor'");
    view = finder.findRequiredView(source, R.id.book_link_description, "field 'mDescrption'");
    target.mDescrption = finder.castView(view, R.id.book_link_description, "field 'mDescrption'");
    // The cancel icon is both stored and given a listener, and the listener calls the same
    // target.onClick as the container.
    view = finder.findRequiredView(source, R.id.iv_cancle, "field 'mIvCancle' and method 'onClick'");
    target.mIvCancle = finder.castView(view, R.id.iv_cancle, "field 'mIvCancle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Every field set in bind is nulled here, so any use of them after unbind throws a
    // NullPointerException.
    target.container = null;
    target.mCover = null;
    target.mName = null;
    target.mAuthor = null;
    target.mDescrption = null;
    target.mIvCancle = null;
  }
}
