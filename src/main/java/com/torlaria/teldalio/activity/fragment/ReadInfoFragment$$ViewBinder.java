/*
 * Binds ReadInfoFragment's five view fields from a layout source and routes clicks on the about
 * container back to the fragment's onClick. bind must run before the fragment touches those
 * fields, and unbind clears them afterward.
 */
package com.torlaria.teldalio.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.torlaria.teldalio.widget.ReadInfoBottomBar;

public class ReadInfoFragment$$ViewBinder<T extends ReadInfoFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up by id as a required view and then cast to the field's type. The
   * description string names the field, and the finder uses it in its error when the view is
   * missing or the cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.read_info_list, "field 'mInfoList'");
    target.mInfoList = finder.<RecyclerView>castView(view, R.id.read_info_list, "field 'mInfoList'");
    view = finder.findRequiredView(source, R.id.read_info_bottom, "field 'mBottomBar'");
    target.mBottomBar = finder.<ReadInfoBottomBar>castView(view, R.id.read_info_bottom, "field 'mBottomBar'");
    view = finder.findRequiredView(source, R.id.read_info_progressbar, "field 'mProgressBar'");
    target.mProgressBar = finder.<LoadProgressBar>castView(view, R.id.read_info_progressbar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.read_about, "field 'mJoinLetUsReadAbout'");
    target.mJoinLetUsReadAbout = finder.<ImageView>castView(view, R.id.read_about, "field 'mJoinLetUsReadAbout'");
    view = finder.findRequiredView(source, R.id.read_about_container, "field 'mJoinLetUsReadAboutContainer' and method 'onClick'");
    target.mJoinLetUsReadAboutContainer = view;
    // Clicks go through a debouncing listener before they reach target.onClick, so a burst of
    // rapid taps does not reach the fragment one by one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Nulls every field that bind set, so the fragment keeps no view references. The click listener
   * stays on the container view itself.
   */
  @Override public void unbind(T target) {
    target.mInfoList = null;
    target.mBottomBar = null;
    target.mProgressBar = null;
    target.mJoinLetUsReadAbout = null;
    target.mJoinLetUsReadAboutContainer = null;
  }
}
