/*
 * Binds the excerpt scan screen's list, two buttons and list container onto its fields after the
 * base scan binder has run. Clicks on the manual-input and search buttons go to the screen's
 * onClick through debouncing listeners. unbind clears the same four fields after the base unbind.
 */
package com.torlaria.teldalio.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class ScanExcerptBookActivity$$ViewBinder<T extends ScanExcerptBookActivity> extends BaseScanQRActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted description when the id is missing from the layout,
    // so every id bound here must exist in the screen's layout.
    view = finder.findRequiredView(source, R.id.scan_book_last, "field 'mReadBookList'");
    target.mReadBookList = finder.<ListView>castView(view, R.id.scan_book_last, "field 'mReadBookList'");
    view = finder.findRequiredView(source, R.id.scan_book_btn_input, "field 'mBtnInput' and method 'onClick'");
    target.mBtnInput = view;
    // The debouncing listener ignores a click that arrives right after an earlier one, so a double
    // tap does not open the dialog or the search twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.search_book_btn, "field 'mBtnSearch' and method 'onClick'");
    target.mBtnSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.scan_book_last_read_layout, "field 'mReadBookContainer'");
    target.mReadBookContainer = finder.<ViewGroup>castView(view, R.id.scan_book_last_read_layout, "field 'mReadBookContainer'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // The target must not touch these views after unbind, because the fields are null from here
    // on.
    target.mReadBookList = null;
    target.mBtnInput = null;
    target.mBtnSearch = null;
    target.mReadBookContainer = null;
  }
}
