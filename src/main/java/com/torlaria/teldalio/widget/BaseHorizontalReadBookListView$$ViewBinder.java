/*
 * Connects a BaseHorizontalReadBookListView to the three views in its inflated layout and lets it
 * drop them again. The view calls ButterKnife.bind on itself after inflating, and that runs bind;
 * unbind only sets the same three fields back to null.
 */
package com.torlaria.teldalio.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlaria.teldalio.R;

public class BaseHorizontalReadBookListView$$ViewBinder<T extends com.torlaria.teldalio.widget.BaseHorizontalReadBookListView> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required: a missing id or a wrong view type makes ButterKnife fail, and the
   * quoted field name appears in its message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mCompleteList = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.view_horizontal_read_book_list, "field 'mCompleteList'"), R.id.view_horizontal_read_book_list, "field 'mCompleteList'");
    target.mTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.view_horizontal_read_book_title, "field 'mTitle'"), R.id.view_horizontal_read_book_title, "field 'mTitle'");
    target.mProgressBar = (LoadProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.view_horizontal_read_progressbar, "field 'mProgressBar'"), R.id.view_horizontal_read_progressbar, "field 'mProgressBar'");
  }

  @Override public void unbind(T target) {
    target.mCompleteList = null;
    target.mTitle = null;
    target.mProgressBar = null;
  }
}
