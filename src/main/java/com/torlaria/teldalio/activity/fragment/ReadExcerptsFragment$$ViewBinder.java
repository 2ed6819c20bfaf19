/*
 * Looks up the three views of the read excerpts layout by id and stores them in the fragment's
 * list, empty-tips and progress fields, casting each to its widget type; unbind clears the same
 * three fields.
 */
package com.torlaria.teldalio.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.torlaria.teldalio.widget.TipsView;

public class ReadExcerptsFragment$$ViewBinder<T extends ReadExcerptsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ButterKnife's findRequiredView fails with an error naming the quoted field when the id is
    // absent, so the layout must contain all three ids.
    view = finder.findRequiredView(source, R.id.read_excerpts_list, "field 'mExcerptList'");
    target.mExcerptList = (RecyclerView) finder.castView(view, R.id.read_excerpts_list, "field 'mExcerptList'");
    view = finder.findRequiredView(source, R.id.read_excerpts_empty, "field 'mEmpty'");
    target.mEmpty = (TipsView) finder.castView(view, R.id.read_excerpts_empty, "field 'mEmpty'");
    view = finder.findRequiredView(source, R.id.read_excerpts_progress, "field 'mProgressBar'");
    target.mProgressBar = (LoadProgressBar) finder.castView(view, R.id.read_excerpts_progress, "field 'mProgressBar'");
  }

  @Override public void unbind(T target) {
    target.mExcerptList = null;
    target.mEmpty = null;
    target.mProgressBar = null;
  }
}
