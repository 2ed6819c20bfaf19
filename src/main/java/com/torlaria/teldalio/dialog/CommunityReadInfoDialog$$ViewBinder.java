/*
 * Binds CommunityReadInfoDialog's views from source by resource id. It stores the container, list
 * and progress bar in the target's fields and sets debouncing click listeners on two more views.
 * Those listeners forward clicks to the target's onDialogContentClickIntercept and onClick
 * methods.
 */
package com.torlaria.teldalio.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class CommunityReadInfoDialog$$ViewBinder<T extends com.torlaria.teldalio.dialog.CommunityReadInfoDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the target member in the error that findRequiredView raises
    // when the id is absent from source.
    view = finder.findRequiredView(source, R.id.dialog_community_read_info_container, "field 'mDialogContainer'");
    target.mDialogContainer = finder.castView(view, R.id.dialog_community_read_info_container, "field 'mDialogContainer'");
    view = finder.findRequiredView(source, R.id.dialog_community_read_info_list, "field 'mInfoList'");
    target.mInfoList = finder.castView(view, R.id.dialog_community_read_info_list, "field 'mInfoList'");
    view = finder.findRequiredView(source, R.id.dialog_community_read_info_progressbar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.dialog_community_read_info_progressbar, "field 'mProgressBar'");
    // This view is looked up only to attach a listener; no field keeps it.
    view = finder.findRequiredView(source, R.id.dialog_community_click_intercept, "method 'onDialogContentClickIntercept'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onDialogContentClickIntercept();
        }
      });
    view = finder.findRequiredView(source, R.id.dialog_community_read_info_close, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          // The clicked view is passed through, so the target's onClick receives the close button
          // itself.
          target.onClick(
            p0
          );
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the three fields are cleared; the listeners set in bind stay attached to their views.
    target.mDialogContainer = null;
    target.mInfoList = null;
    target.mProgressBar = null;
  }
}
