/*
 * Binds LongArticleListActivity's pull-to-refresh list, back button, progress bar and empty view
 * from the source into the target's fields, and routes back button clicks to onClick; unbind sets
 * the same four fields back to null.
 */
package com.torlaria.teldalio.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.torlaria.teldalio.widget.MyPullToRefreshListView;

public class LongArticleListActivity$$ViewBinder<T extends com.torlaria.teldalio.activity.LongArticleListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.mRefreshListView = finder.castView((View) finder.findRequiredView(source, R.id.longarticle_list, "field 'mRefreshListView'"), R.id.longarticle_list, "field 'mRefreshListView'");
    view = finder.findRequiredView(source, R.id.longarticle_list_btn_back, "field 'mBtnBack' and method 'onClick'");
    // Assigned without castView because the field is a plain View; the empty view below is stored
    // the same way.
    target.mBtnBack = view;
    // The debouncing listener drops repeat clicks that arrive before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mProgressBar = finder.castView((View) finder.findRequiredView(source, R.id.longarticle_list_progressbar, "field 'mProgressBar'"), R.id.longarticle_list_progressbar, "field 'mProgressBar'");
    target.mEmptyView = finder.findRequiredView(source, R.id.longarticle_list_empty, "field 'mEmptyView'");
  }

  @Override public void unbind(T target) {
    target.mRefreshListView = null;
    target.mBtnBack = null;
    target.mProgressBar = null;
    target.mEmptyView = null;
  }
}
