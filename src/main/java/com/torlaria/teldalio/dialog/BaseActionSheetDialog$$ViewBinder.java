/*
 * Binds the two views that BaseActionSheetDialog marks with @Bind. Each id is looked up in the
 * source and cast into its protected field. A missing view is reported with the quoted field name,
 * and unbind clears both fields.
 */
package com.torlaria.teldalio.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.torlaria.teldalio.R;

public class BaseActionSheetDialog$$ViewBinder<T extends BaseActionSheetDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_base_action_sheet_progressbar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.dialog_base_action_sheet_progressbar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.dialog_base_action_sheet_item_container, "field 'mActionSheetContainer'");
    target.mActionSheetContainer = finder.castView(view, R.id.dialog_base_action_sheet_item_container, "field 'mActionSheetContainer'");
  }

  @Override
  public void unbind(T target) {
    target.mProgressBar = null;
    target.mActionSheetContainer = null;
  }
}
