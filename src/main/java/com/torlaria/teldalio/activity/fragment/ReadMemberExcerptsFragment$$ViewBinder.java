/*
 * Looks up the list, empty and progress views of the member excerpts layout by id and stores them
 * in the fragment; the empty view is kept as a plain View with no cast, and unbind clears all
 * three fields.
 */
package com.torlaria.teldalio.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.widget.LoadProgressBar;

public class ReadMemberExcerptsFragment$$ViewBinder<T extends ReadMemberExcerptsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout missing any of these ids fails at bind time with the
    // quoted field named.
    view = finder.findRequiredView(source, R.id.read_member_excerpts_list, "field 'mExcerptList'");
    target.mExcerptList = (RecyclerView) finder.castView(view, R.id.read_member_excerpts_list, "field 'mExcerptList'");
    view = finder.findRequiredView(source, R.id.read_member_excerpts_empty, "field 'mEmptyView'");
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.read_member_excerpts_progress, "field 'mProgressBar'");
    target.mProgressBar = (LoadProgressBar) finder.castView(view, R.id.read_member_excerpts_progress, "field 'mProgressBar'");
  }

  @Override public void unbind(T target) {
    target.mExcerptList = null;
    target.mEmptyView = null;
    target.mProgressBar = null;
  }
}
