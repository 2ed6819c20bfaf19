/*
 * Binds the page-number dialog's views to its fields after its layout is inflated. Each id is
 * looked up as a required view, cast to the field's declared type where needed, and stored on the
 * target. The confirm, cancel and page-type label views also get debouncing click listeners that
 * all forward to the dialog's single onClick, which tells them apart by view id. unbind clears the
 * same seven fields so the dialog keeps no view references once its views are gone.
 */
package com.torlaria.teldalio.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class ExcerptPageNumberDialog$$ViewBinder<T extends ExcerptPageNumberDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text only names the binding, for the error raised when the id is not found in the
    // source.
    view = finder.findRequiredView(source, R.id.excerpt_page_number_input, "field 'mInput'");
    target.mInput = finder.castView(view, R.id.excerpt_page_number_input, "field 'mInput'");
    view = finder.findRequiredView(source, R.id.excerpt_page_number_confirm, "field 'mConfirm' and method 'onClick'");
    // mConfirm is declared as a plain View, so no cast is needed.
    target.mConfirm = view;
    // The debouncing listener drops a click that arrives before the previous click has been
    // handled, so a quick double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.excerpt_page_number_cancel, "field 'mCancel' and method 'onClick'");
    target.mCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_container, "field 'mDialogContainer'");
    target.mDialogContainer = finder.castView(view, R.id.dialog_container, "field 'mDialogContainer'");
    view = finder.findRequiredView(source, R.id.page_num_input_container, "field 'mInputContainer'");
    target.mInputContainer = finder.castView(view, R.id.page_num_input_container, "field 'mInputContainer'");
    view = finder.findRequiredView(source, R.id.page_num_container, "field 'mPickerContainer'");
    target.mPickerContainer = finder.castView(view, R.id.page_num_container, "field 'mPickerContainer'");
    view = finder.findRequiredView(source, R.id.page_num_options, "field 'mPageText' and method 'onClick'");
    target.mPageText = finder.castView(view, R.id.page_num_options, "field 'mPageText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Called when the dialog's views are torn down; after this every bound field is null.
   */
  @Override public void unbind(T target) {
    target.mInput = null;
    target.mConfirm = null;
    target.mCancel = null;
    target.mDialogContainer = null;
    target.mInputContainer = null;
    target.mPickerContainer = null;
    target.mPageText = null;
  }
}
