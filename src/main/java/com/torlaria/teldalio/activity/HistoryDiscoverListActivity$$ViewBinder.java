/*
 * Binds the activity's list, progress bar, title and empty-view fields to views found in the given
 * source, and routes back-button clicks to the activity's onClick. Each lookup is required, so a
 * missing id fails with a message that names the field or method. The empty view is stored as a
 * plain View without a cast.
 */
package com.torlaria.teldalio.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class HistoryDiscoverListActivity$$ViewBinder<T extends HistoryDiscoverListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.history_discover_list, "field 'mDiscoverList'");
    target.mDiscoverList = finder.castView(view, R.id.history_discover_list, "field 'mDiscoverList'");
    view = finder.findRequiredView(source, R.id.history_discover_progressbar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.history_discover_progressbar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.history_discover_list_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.history_discover_list_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.history_discover_empty, "field 'mEmptyView'");
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.history_discover_list_btn_back, "method 'onClick'");
    // The debouncing listener forwards clicks to target.onClick, which closes the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Only the four view fields are cleared; the click listener stays attached to the back button.
   */
  @Override public void unbind(T target) {
    target.mDiscoverList = null;
    target.mProgressBar = null;
    target.mTitle = null;
    target.mEmptyView = null;
  }
}
