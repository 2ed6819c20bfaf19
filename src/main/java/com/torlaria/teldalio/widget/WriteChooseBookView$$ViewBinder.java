/*
 * Binds the panel's three view fields and four click targets from the inflated layout, and clears
 * those fields again on unbind. Every lookup uses findRequiredView, so a missing id fails at bind
 * time instead of leaving a null field. All four debouncing listeners forward to target.onClick,
 * so the panel tells the buttons apart by view id.
 */
package com.torlaria.teldalio.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class WriteChooseBookView$$ViewBinder<T extends WriteChooseBookView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and method so that a failed lookup reports which
    // binding needs this id.
    view = finder.findRequiredView(source, R.id.transparent_curtain, "field 'mTransparentCurtain' and method 'onClick'");
    target.mTransparentCurtain = (View) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.excerpt_edit_way, "field 'mEditWayContainer'");
    target.mEditWayContainer = (View) view;
    view = finder.findRequiredView(source, R.id.write_book_last, "field 'mReadBookList'");
    // castView turns the plain View into the field's ListView type and reports the same
    // description if the cast fails.
    target.mReadBookList = finder.castView(view, R.id.write_book_last, "field 'mReadBookList'");
    // This id has only a click handler and no field, so nothing needs clearing for it in unbind.
    view = finder.findRequiredView(source, R.id.btn_input_book_container, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_search_book_container, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_scan_book_container, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
  }

  /**
   * Only the three fields are set to null; the click listeners stay attached to their views.
   */
  @Override public void unbind(final T target) {
    target.mTransparentCurtain = null;
    target.mEditWayContainer = null;
    target.mReadBookList = null;
  }
}
