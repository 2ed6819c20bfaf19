/*
 * Binds the read-event scan screen's bottom view, search button and rules link onto its fields
 * after the base binder has run. Clicks on the button and the link go to onClick through
 * debouncing listeners, and unbind clears the same three fields.
 */
package com.torlaria.teldalio.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class ScanReadEventBookActivity$$ViewBinder<T extends ScanReadEventBookActivity> extends BaseScanQRActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each required lookup fails with a message naming the field when its id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.scan_book_bottom_view, "field 'mBottomView'");
    target.mBottomView = view;
    view = finder.findRequiredView(source, R.id.scan_book_btn_search, "field 'mBtnSearch' and method 'onClick'");
    target.mBtnSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.show_action_rules, "field 'mActionRules' and method 'onClick'");
    target.mActionRules = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // After this point the target must not use these views, because the fields are null.
    target.mBottomView = null;
    target.mBtnSearch = null;
    target.mActionRules = null;
  }
}
