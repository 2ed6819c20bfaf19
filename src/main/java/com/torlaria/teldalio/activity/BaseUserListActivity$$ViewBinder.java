/*
 * Binds the views of the user list screen into a BaseUserListActivity and clears them again. bind
 * looks up each required view by id in the source, casts it to the field's type and stores it on
 * the target. The back button also gets a debounced click listener that forwards to the target's
 * onClick. unbind nulls the same five fields so the activity stops holding the views.
 */
package com.torlaria.teldalio.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.torlaria.teldalio.widget.MyPullToRefreshListView;
import com.torlaria.teldalio.widget.TipsView;

public class BaseUserListActivity$$ViewBinder<T extends BaseUserListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The back button is kept as a plain View, so it needs no cast; the message names both the
    // field and the click method for the error raised when the id is missing.
    view = (View) finder.findRequiredView(source, R.id.user_list_btn_back, "field 'mBtnBack' and method 'onClick'");
    target.mBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mRefreshListView = (MyPullToRefreshListView) finder.castView((View) finder.findRequiredView(source, R.id.user_list, "field 'mRefreshListView'"), R.id.user_list, "field 'mRefreshListView'");
    target.mTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.user_list_title, "field 'mTitle'"), R.id.user_list_title, "field 'mTitle'");
    target.mEmptyView = (TipsView) finder.castView((View) finder.findRequiredView(source, R.id.user_list_empty, "field 'mEmptyView'"), R.id.user_list_empty, "field 'mEmptyView'");
    target.mProgressBar = (LoadProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.user_list_progressbar, "field 'mProgressBar'"), R.id.user_list_progressbar, "field 'mProgressBar'");
  }

  @Override
  public void unbind(T target) {
    target.mBtnBack = null;
    target.mRefreshListView = null;
    target.mTitle = null;
    target.mEmptyView = null;
    target.mProgressBar = null;
  }
}
