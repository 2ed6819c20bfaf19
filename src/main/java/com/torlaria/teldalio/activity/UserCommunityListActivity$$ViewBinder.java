/*
 * Wires UserCommunityListActivity's views when ButterKnife binds it. bind finds each required view
 * by id in the source, casts it where the field is typed, stores it on the target, and gives the
 * back button a debouncing click listener that forwards to target.onClick. unbind clears the three
 * fields, while the back button keeps its listener.
 */
package com.torlaria.teldalio.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.widget.LoadProgressBar;

public class UserCommunityListActivity$$ViewBinder<T extends UserCommunityListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.mCommunityList = finder.castView((View) finder.findRequiredView(source, R.id.community_community_list, "field 'mCommunityList'"), R.id.community_community_list, "field 'mCommunityList'");
    view = (View) finder.findRequiredView(source, R.id.community_community_empty, "field 'mEmptyView'");
    target.mEmptyView = view;
    view = (View) finder.findRequiredView(source, R.id.progressbar_view, "field 'progressbarView'");
    target.progressbarView = finder.castView(view, R.id.progressbar_view, "field 'progressbarView'");
    // The description names the method rather than a field, because the back button is only a
    // click target and is not stored on the activity.
    view = (View) finder.findRequiredView(source, R.id.community_btn_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mCommunityList = null;
    target.mEmptyView = null;
    target.progressbarView = null;
  }
}
